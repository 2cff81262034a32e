/*
 * Decrypts a hex-encoded AES ciphertext with a key derived from a password. decrypt gets the key
 * from deriveKey, parses the hex into bytes, runs aesDecrypt and builds a String from the result
 * with the default charset.
 */
package com.garvolor.mini.log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    public static String decrypt(final String password, final String cipherHex)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        final byte[] key = deriveKey(password.getBytes());
        final byte[] cipher = hexToBytes(cipherHex);
        return new String(aesDecrypt(key, cipher));
    }
    public static byte[] hexToBytes(final String hex) {
        // Two hex digits make one byte, and an odd trailing digit is ignored. For "0aff" the array
        // has two bytes: "0a" gives 10 and "ff" gives 255, which byteValue turns into -1.
        final byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();
        }
        return bytes;
    }
    private static byte[] deriveKey(final byte[] passwordBytes)
            throws NoSuchAlgorithmException {
        final KeyGenerator kgen = KeyGenerator.getInstance("AES");
        // The password seeds SHA1PRNG, and the generator draws a 128-bit key from it, so the same
        // seed must yield the same output for decryption to match.
        final SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(passwordBytes);
        kgen.init(128, random);
        final SecretKey key = kgen.generateKey();
        return key.getEncoded();
    }
    private static byte[] aesDecrypt(final byte[] key, final byte[] cipher)
            throws InvalidKeyException, NoSuchAlgorithmException,
            NoSuchPaddingException {
        byte[] decrypted = null;
        final SecretKey skeySpec = new SecretKeySpec(key, "AES");
        final Cipher cipherObj = Cipher.getInstance("AES");
        cipherObj.init(Cipher.DECRYPT_MODE, skeySpec);
        try {
            // If doFinal fails, the trace is printed and null is returned.
            decrypted = cipherObj.doFinal(cipher);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return decrypted;
    }
}
