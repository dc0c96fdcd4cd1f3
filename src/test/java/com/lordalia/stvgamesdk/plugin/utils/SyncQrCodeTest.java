/*
 * Runs the sync text through the full round trip and back. The encrypted text is URL-encoded into
 * a query parameter, drawn, scanned with ZXing, cut out of the URL and decrypted, and each step
 * must give back exactly what went in. A second test pins Encrypt.encryptToMD5 to fixed digests
 * and to its null case.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.EnumMap;
import java.util.Map;

/**
 * The account-sync QR code: the account text is DES-encrypted (DesUtil), carried in a URL that
 * QRCodeUtil draws as a QR code, and read back by the phone that scans it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncQrCodeTest {

    /**
     * Reads a QR code the way a scanner would: the ARGB pixels are copied row by row into a
     * luminance source, HybridBinarizer turns them into black and white, and QRCodeReader decodes
     * the result.
     */
    private static String scan(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // UTF-8 so that non-ASCII characters in the content decode correctly. TRY_HARDER trades
        // speed for a more thorough search.
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels))), hints).getText();
    }

    @Test
    public void theSyncTextSurvivesEncryptionAndTheQrCodeBothWays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // key:value pairs are joined with #, and the text includes Chinese, spaces and & to show
        // that any characters survive.
        String account = "uname:test001#loginType:1#bindFlag:1#mac:" + Encrypt.encryptToMD5("02:00:00:00:00:00")
                + "#uuid:9f2c#appName:测试游戏#nk:小明 & 朋友#autoLoginName:test111";

        String encrypted = new DesUtil().encrypt(account);
        assertFalse("no line breaks in what goes into the URL", encrypted.contains("\n"));
        // The plain user name must not show through the ciphertext.
        assertFalse(encrypted.contains("test001"));
        // URL-encoding protects any characters of the ciphertext that have a meaning in a query
        // string.
        String url = "http://" + LocalHost.NAME + "/sync?info=" + URLEncoder.encode(encrypted, "UTF-8") + "&eventId=e1";

        Bitmap logo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);
        Bitmap qr = QRCodeUtil.generateQrCodeBitmap(context, url, logo);
        assertNotNull(qr);
        // The generated picture is square.
        assertEquals(qr.getWidth(), qr.getHeight());

        String scanned = scan(qr);
        assertEquals(url, scanned);
        // Adding 5 skips the five characters of info=. The value runs up to &eventId and is
        // URL-decoded before decryption.
        String info = URLDecoder.decode(scanned.substring(scanned.indexOf("info=") + 5, scanned.indexOf("&eventId")), "UTF-8");
        assertEquals(account, new DesUtil().decrypt(info));

        // another key cannot read it
        String other;
        // A wrong key may throw or return other text. A thrown exception counts as null, and
        // either way the result must differ from the account text.
        try {
            other = new DesUtil("otherkey").decrypt(info);
        } catch (Exception e) {
            other = null;
        }
        assertNotEquals(account, other);

        // nothing to encode: no picture
        assertNull(QRCodeUtil.generateQrCodeBitmap(context, "", logo));
    }

    @Test
    public void md5IsTheLowerCaseHexDigestOfTheUtf8Text() {
        // Even the empty string has a 32-character digest, in lower-case hex.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Encrypt.encryptToMD5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Encrypt.encryptToMD5("abc"));
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                Encrypt.encryptToMD5("The quick brown fox jumps over the lazy dog"));
        // the UTF-8 bytes, whatever the platform's default charset
        assertEquals("a7bac2239fcdcb3a067903d8077c4a07", Encrypt.encryptToMD5("中文"));
        // Null gives an empty string instead of an exception.
        assertEquals("", Encrypt.encryptToMD5(null));
    }

    /** A host name for the URL only; nothing is fetched. */
    private static final class LocalHost {
        static final String NAME = "sync.local";
    }
}
