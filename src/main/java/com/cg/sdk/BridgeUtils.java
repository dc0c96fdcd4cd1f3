/*
 * Helpers for a bridge service and a 12-byte packet header: a big-endian 2-byte type (3 marks a
 * valid packet), a 2-byte mask and an 8-byte timestamp, followed by the payload. isBridgeInstalled
 * reports whether a service with the bridge action and package resolves.
 */
package com.cg.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class BridgeUtils {
    public static boolean isBridgeInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent();
        intent.setAction("com.vrviu.ls.bridge.BIND_CREATE");
        intent.setPackage("com.vrviu.ls.bridge");
        ResolveInfo info = packageManager.resolveService(intent, PackageManager.GET_SERVICES);
        LpLogger.debug("Utils", "info: " + info);
        return info != null;
    }

    public static byte[] buildHeader(byte[] data) {
        // Copies the first 12 bytes, zero-padding shorter input, then sets the type to 3; only the
        // header is returned, not the payload.
        byte[] header = Arrays.copyOf(data, 12);
        header[0] = 0;
        header[1] = 3;
        return header;
    }

    public static boolean isValidHeader(byte[] packet) {
        // Because of the zero-padding, a packet under 2 bytes reads type 0 and fails.
        ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOf(packet, 12));
        bb.order(ByteOrder.BIG_ENDIAN);
        return bb.getShort() == 3;
    }

    public static String[] parsePacket(byte[] packet) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(packet);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        // skip the header type
        byteBuffer.getShort();
        short mask = byteBuffer.getShort();
        long ts = byteBuffer.getLong();
        // The short is sign-extended: mask 0x0005 with ts 0x1F gives "5-1f", but mask 0x8000 gives
        // "ffff8000-1f".
        String mid = Integer.toHexString(mask) + "-" + Long.toHexString(ts);
        byte[] data = new byte[packet.length - 12];
        byteBuffer.get(data);
        return new String[]{mid, new String(data)};
    }

    public static short mask = (short) 0b0011111111111111; // 0x3FFF
}
