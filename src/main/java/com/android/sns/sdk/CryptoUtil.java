/*
 * Static helpers for hex MD5 digests and for AES-CBC encryption that carries the IV inside its
 * output. md5 returns the 32 lowercase hex characters of the string's UTF-8 bytes, and md5Upper
 * and md5Short are built from it. aesEncrypt and aesDecrypt share one format: URL-safe Base64,
 * without padding or line breaks, of a 16-byte IV followed by the cipher text. A string from one
 * is therefore valid input for the other when the same key is used.
 */
package com.android.sns.sdk;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provides MD5 hashing and AES helpers
 */
public final class CryptoUtil {
    public static final String md5Upper(String str) {
        return md5(str).toUpperCase(Locale.US);
    }

    public static final String md5Short(String str) {
        // Keeps hex characters 8 to 23, the middle 16 of the 32, which is the middle 8 bytes of
        // the digest.
        return md5(str).substring(8, 24);
    }

    public static final String md5(String str) {
        MessageDigest digester = null;
        try {
            digester = MessageDigest.getInstance("MD5");
            digester.reset();
            digester.update(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] dataBytes = digester.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < dataBytes.length; i++) {
            // toHexString drops leading zeros, so a byte such as 0x0a gives "a" and is padded to
            // "0a". That keeps two characters per byte and 32 in all.
            if (Integer.toHexString(0xFF & dataBytes[i]).length() == 1) {
                sb.append("0").append(Integer.toHexString(0xFF & dataBytes[i]));
            } else {
                sb.append(Integer.toHexString(0xFF & dataBytes[i]));
            }
        }

        return sb.toString();
    }

    public static String aesEncrypt(String str, String key)
            throws NoSuchAlgorithmException, NoSuchPaddingException,
            UnsupportedEncodingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
        // The key's UTF-8 bytes are used directly as the AES key, so they must be 16, 24 or 32
        // bytes long or init throws InvalidKeyException.
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        // No IV is passed, so the cipher generates a random one, read back with getIV below.
        ecipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] code = ecipher.doFinal(str.getBytes("utf-8"));
        // The random IV of this encryption goes before the cipher text, where aesDecrypt reads it.
        byte[] ivCode = new byte[16 + code.length];
        System.arraycopy(ecipher.getIV(), 0, ivCode, 0, 16);
        System.arraycopy(code, 0, ivCode, 16, code.length);
        // Example: a 5-byte plain text pads to one 16-byte block, giving 32 bytes with the IV,
        // which encode to 43 characters without padding.
        byte[] code64 = Base64.encode(ivCode, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return new String(code64, "utf-8");
    }

    public static String aesDecrypt(String str, String key)
            throws UnsupportedEncodingException, NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidAlgorithmParameterException,
            InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException {
        byte[] encrypted1 =
                Base64.decode(str, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);

        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");

        // The first 16 decoded bytes are the IV and the rest is the cipher text, so the key must
        // match the one used by aesEncrypt.
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(encrypted1, 0, 16));
        byte[] original = cipher.doFinal(encrypted1, 16, encrypted1.length - 16);

        return new String(original, "utf-8");
    }
}
