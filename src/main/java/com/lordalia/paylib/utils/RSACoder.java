/*
 * Encrypts a string with an RSA public key given as Base64 X.509 text and returns the ciphertext
 * as one unwrapped Base64 line.
 */
package com.lordalia.paylib.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with a Base64 X.509 public key (RSA/ECB/PKCS1Padding), the result Base64 coded.
 */
public class RSACoder {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The text is encoded as UTF-8 first. PKCS#1 v1.5 padding limits the input to the key
            // size in bytes minus 11, for example 245 bytes for a 2048-bit key. A longer input
            // fails in doFinal and surfaces as the IllegalStateException below.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
