/*
 * Encrypts and decrypts text with DES. The constructor derives one key and initialises an
 * encrypting and a decrypting Cipher once, and encrypt and decrypt reuse them for every message.
 * Each call ends in doFinal, which resets its cipher for the next message.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of the account-sync QR protocol: the text's UTF-8 bytes are
 * encrypted with the protocol key and sent as Base64 (no line breaks); decrypt reverses it.
 */
public class DesUtil {

    private static final String DEFAULT_KEY = "stvsync8";
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Cipher encryptCipher;
    private final Cipher decryptCipher;

    public DesUtil() throws Exception {
        this(DEFAULT_KEY);
    }

    /**
     * The first 8 bytes of the key are used.
     */
    public DesUtil(String key) throws Exception {
        // DESKeySpec throws InvalidKeyException when the key has fewer than 8 UTF-8 bytes, and it
        // ignores bytes after the eighth.
        SecretKey secretKey = SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(UTF_8)));
        encryptCipher = Cipher.getInstance(TRANSFORMATION);
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);
        decryptCipher = Cipher.getInstance(TRANSFORMATION);
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);
    }

    public String encrypt(String text) throws Exception {
        byte[] bytes = encryptCipher.doFinal(text.getBytes(UTF_8));
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public String decrypt(String base64) throws Exception {
        // Input that is not Base64 makes Base64.decode throw IllegalArgumentException. A wrong key
        // or altered ciphertext normally fails the padding check with BadPaddingException.
        byte[] bytes = decryptCipher.doFinal(Base64.decode(base64, Base64.NO_WRAP));
        return new String(bytes, UTF_8);
    }
}
