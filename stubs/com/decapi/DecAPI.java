// Stand-in for the outside native cipher library com.decapi (not served): AES encryption of the
// analytics cache. Its key is made at random on first use and kept in the app's temporary folder,
// so what this install wrote it can read back; each message has its own IV in front.
package com.decapi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DecAPI {

    private static final int IV_LENGTH = 16;
    private static byte[] key;

    private DecAPI() {
    }

    private static synchronized byte[] key() throws IOException {
        if (key != null) {
            return key;
        }
        File f = new File(System.getProperty("java.io.tmpdir"), "decapi.key");
        byte[] k = new byte[16];
        if (f.length() == k.length) {
            try (FileInputStream in = new FileInputStream(f)) {
                if (in.read(k) == k.length) {
                    return key = k;
                }
            }
        }
        new SecureRandom().nextBytes(k);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(k);
        }
        return key = k;
    }

    /** The data encrypted, IV first; null on failure. */
    public static byte[] aesEncodeForAnalytics(byte[] data) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(), "AES"), new IvParameterSpec(iv));
            byte[] body = c.doFinal(data);
            byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }

    /** The data that aesEncodeForAnalytics encrypted; null when it cannot be decrypted. */
    public static byte[] aesDecodeForAnalytics(byte[] data) {
        if (data == null || data.length <= IV_LENGTH) {
            return null;
        }
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(), "AES"),
                    new IvParameterSpec(data, 0, IV_LENGTH));
            return c.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException | IOException e) {
            return null;
        }
    }
}
