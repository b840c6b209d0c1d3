package org.vv.business;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The card pictures under assets/card are stored AES-encrypted with this key and IV.
 */
public class FileEncryptUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = "vv.cognize.cards".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] IV = "org.vv.baby.card".getBytes(StandardCharsets.US_ASCII);

    /**
     * A new cipher in decrypt mode on each call, since a CipherInputStream uses one up.
     */
    public static Cipher getDecodeAESCipher() throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
