/*
 * Round-trips values through RSACoder.encryptByPublicKey with a freshly generated 1024-bit key
 * pair, decrypting them with an RSA/ECB/PKCS1Padding cipher. It also checks that the output is a
 * single line and that one short value under the API's fixed key gives a single ciphertext block.
 * The decrypt helper fixes the padding and charset that RSACoder's output must match.
 */
package com.lordalia.paylib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSACoder as Api's real-name calls use it: the name and id number encrypted with a Base64 X.509
 * public key, to be read by the holder of the private key.
 */
@RunWith(RobolectricTestRunner.class)
public class RSACoderTest {

    /** The public key Api's real-name calls carry. */
    private static final String API_KEY = "MIGfMA0GCSqISOk2HZSPKZSCH7JOKSQYoAVQaQQ+0ApXNeTrw7tFeWutRS06FFFUof2iG5+GLfqiH86jhtND2fbPb9LoRRe5o/TCN50t7E7RIxxtJiVapMuhzIG3o1MW/ME7A26Fp2fdjzjv9fvhdHOGK4UTaTcb3tzKGsdLjOzTukcn3wSQLMROonJs0CNGelbFLkn95MKhV/aH3MOUQIBI";

    @Test
    public void whatThePublicKeyEncryptsThePrivateKeyDecrypts() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // getEncoded on an RSA public key gives the X.509 SubjectPublicKeyInfo bytes, which is the
        // form RSACoder takes once they are Base64-encoded.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());

        String name = RSACoder.encryptByPublicKey("张三", publicKey);
        String idCard = RSACoder.encryptByPublicKey("11010119900307001X", publicKey);
        assertEquals("张三", decrypt(name, keys.getPrivate()));
        assertEquals("11010119900307001X", decrypt(idCard, keys.getPrivate()));
        // Some Base64 encoders wrap their output into lines; this asserts the ciphertext has no
        // newline in it.
        assertFalse("one line, for a form field", name.contains("\n"));

        // Api's own key: one 1024-bit block per value
        assertEquals(128, Base64.getDecoder().decode(RSACoder.encryptByPublicKey("张三", API_KEY)).length);
    }

    private static String decrypt(String base64, PrivateKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        // The decrypted bytes are read as UTF-8, so the round trip holds only if RSACoder encodes
        // the text as UTF-8 too.
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
