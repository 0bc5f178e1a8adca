/*
 * Encrypts and decrypts with AES in ECB mode with PKCS5 padding, using one fixed key built from a
 * constant string's bytes. The string helpers wrap the byte methods with Base64 and turn every
 * failure into an empty string. So decryptString(encryptString(s)) gives back s, but an error
 * cannot be told apart from empty input.
 */
package com.youku.analytics.utils;

import android.util.Base64;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Used both as the Cipher transformation and as the SecretKeySpec algorithm name.
     */
    private static final String algorithm = "AES/ECB/PKCS5Padding";

    private static Key makeAesKey(byte[] keyBytes) throws Exception {
        return new SecretKeySpec(keyBytes, algorithm);
    }

    /**
     * With ECB and a fixed key, equal plaintexts always give equal ciphertexts.
     */
    private static byte[] encryptWithKey(byte[] data, byte[] keyBytes) throws Exception {
        Key secretKey = makeAesKey(keyBytes);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        return cipher.doFinal(data);
    }

    public static byte[] encrypt(byte[] data) throws Exception {
        return encryptWithKey(data, "YOUR_32_CHAR_AES_KEY_PLACEHOLDER".getBytes());
    }

    /**
     * A null str throws inside the try and comes back as "". Bytes come from the default charset,
     * and Base64.DEFAULT inserts line breaks into the output.
     */
    public static String encryptString(String str) {
        String encryptedString = "";
        try {
            byte[] encryptedBytes = encrypt(str.getBytes());
            encryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encryptedString;
    }

    private static byte[] decryptWithKey(byte[] encrypted, byte[] keyBytes) throws Exception {
        Key secretKey = makeAesKey(keyBytes);
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        return cipher.doFinal(encrypted);
    }

    public static byte[] decrypt(byte[] encrypted) throws Exception {
        return decryptWithKey(encrypted, "YOUR_32_CHAR_AES_KEY_PLACEHOLDER".getBytes());
    }

    /**
     * Decoding with Base64.DEFAULT accepts the line breaks that encryptString adds. Wrong key
     * bytes, bad padding or malformed Base64 all end in "".
     */
    public static String decryptString(String encryptedStr) {
        String decryptedStr = "";
        try {
            byte[] encryptedBytes = Base64.decode(encryptedStr, Base64.DEFAULT);
            byte[] decryptedBytes = decrypt(encryptedBytes);
            decryptedStr = new String(decryptedBytes);
        } catch (Exception e) {
        }
        return decryptedStr;
    }
}
