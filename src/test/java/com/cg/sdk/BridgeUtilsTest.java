/*
 * Checks BridgeUtils' packet framing under Robolectric. A 12-byte header holds type 3, a two-byte
 * mask and an eight-byte timestamp, and the body follows it. The tests build packets with
 * ByteBuffer and parse them back, check the header builder and validator, and confirm the bridge
 * counts as absent when no service is registered.
 */
package com.cg.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BridgeUtilsTest {

    private static byte[] packet(short mask, long ts, String body) {
        byte[] data = body.getBytes();
        // Big-endian: short 3, short mask, long ts, then the body bytes; the body "hello" gives a
        // packet of 12 + 5 = 17 bytes.
        return ByteBuffer.allocate(12 + data.length).putShort((short) 3).putShort(mask).putLong(ts).put(data).array();
    }

    @Test
    public void parsesMidAndBodyOfAFramedPacket() {
        byte[] p = packet((short) 0x12, 0xABL, "hello");
        assertTrue(BridgeUtils.isValidHeader(p));
        // The mid is the mask and the timestamp in lower-case hex joined by a dash: 0x12 and 0xAB
        // give "12-ab".
        assertArrayEquals(new String[]{"12-ab", "hello"}, BridgeUtils.parsePacket(p));
    }

    @Test
    public void headerIsTypeThreeOverTheFirstTwelveBytes() {
        // The first two bytes become type 3, big-endian 0 then 3, and the third input byte is
        // kept; the result is 12 bytes long although the input has only 4.
        byte[] header = BridgeUtils.buildHeader(new byte[]{9, 9, 1, 2});
        assertEquals(12, header.length);
        assertEquals(0, header[0]);
        assertEquals(3, header[1]);
        assertEquals(1, header[2]);
        assertTrue(BridgeUtils.isValidHeader(header));
        // Type 4, and an array of a single byte, both fail validation.
        assertFalse(BridgeUtils.isValidHeader(new byte[]{0, 4}));
        assertFalse(BridgeUtils.isValidHeader(new byte[]{3}));
    }

    @Test
    public void bridgeIsAbsentWithoutTheDeviceService() {
        // Robolectric's package manager has no bridge service unless a test adds one.
        assertFalse(BridgeUtils.isBridgeInstalled(RuntimeEnvironment.getApplication()));
    }
}
