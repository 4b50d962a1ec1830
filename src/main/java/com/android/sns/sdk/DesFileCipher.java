/*
 * Encrypts and decrypts whole files with DES, using a key built from a string. The constructor
 * derives the key, then prepares one cipher for each direction. encryptFile pulls plaintext
 * through a cipher input stream. decryptFile pushes ciphertext through a cipher output stream.
 * Both report success as a boolean instead of throwing.
 */
package com.android.sns.sdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class DesFileCipher {
    private static DesFileCipher instance;
    private Cipher encryptCipher;
    private Cipher decryptCipher;
    private Key key;
    private final String transformation = "DES";

    /**
     * setKey must run before initCiphers, because the ciphers are initialised with the key it
     * stores.
     */
    public DesFileCipher(String keyStr) {
        this.setKey(keyStr);
        this.initCiphers();
    }

    /**
     * Creates or overwrites outputFile. Returns false on any I/O failure, which can leave a partly
     * written output file behind.
     */
    public boolean encryptFile(File inputFile, File outputFile) {
        FileInputStream in = null;
        OutputStream out = null;
        CipherInputStream cin = null;

        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);
            cin = new CipherInputStream(in, encryptCipher);

            byte[] buffer = new byte[1024];
            int n;
            // The cipher stream returns -1 at end of input, so the loop stops once everything has
            // been read and encrypted.
            while ((n = cin.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException io) {
            io.printStackTrace();
            return false;
        } finally {
            // Closing the cipher stream also closes the file input it wraps, so the later close of
            // in has nothing left to do.
            closeQuietly(cin);
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Output is written only through cout. Bytes of the final block stay buffered in the cipher
     * until the stream is closed.
     */
    public boolean decryptFile(File inputFile, File outputFile) {
        InputStream in = null;
        OutputStream out = null;
        CipherOutputStream cout = null;

        try {
            in = new FileInputStream(inputFile);
            out = new FileOutputStream(outputFile);
            cout = new CipherOutputStream(out, decryptCipher);

            int n;
            byte[] buffer = new byte[1024];
            while ((n = in.read(buffer)) > 0) {
                cout.write(buffer, 0, n);
            }
            // Closing writes the final block, so a failure to write it returns false.
            cout.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException io) {
            io.printStackTrace();
            return false;
        } finally {
            // cout was already closed on success; this call covers the exception paths.
            closeQuietly(cout);
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Bytes come from the platform default charset. A 12-character ASCII string keeps only its
     * first 8 bytes. A 3-character string fills bytes 0 to 2, and the remaining 5 stay zero.
     */
    private void setKey(String keyStr) {
        byte[] bytes = keyStr.getBytes();
        // DES keys are 8 bytes: truncate or zero-pad the given string
        byte[] keyBytes = new byte[8];
        int i;
        for (i = 0; i < bytes.length && i < keyBytes.length; ++i) {
            keyBytes[i] = bytes[i];
        }

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, transformation);

        try {
            // If the algorithm or key spec is rejected, key stays null and initCiphers will then
            // fail too.
            key = SecretKeyFactory.getInstance(transformation).generateSecret(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both ciphers share the same key and random source. On any exception the exception is printed
     * and initialisation stops, so a cipher not yet initialised stays unusable.
     */
    private void initCiphers() {
        try {
            SecureRandom random = new SecureRandom();

            // Create Ciphers ready for encryption and decryption
            encryptCipher = Cipher.getInstance(transformation);
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, random);

            decryptCipher = Cipher.getInstance(transformation);
            decryptCipher.init(Cipher.DECRYPT_MODE, key, random);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips nulls, so it is safe to call for streams that were never opened. Close failures are
     * printed, not thrown.
     */
    private void closeQuietly(Closeable c) {
        try {
            if (c != null)
                c.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
