/*
 * Checks CryptoUtil's MD5 digests against fixed values and its AES round trip. It also checks
 * DesFileCipher's file round trip, and that three Base64 codecs round-trip strings, with
 * Base64Variant also matching java.util.Base64 output.
 */
package com.android.sns.sdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CryptoEncodingTest {

    @Test
    public void md5AesAndDesRoundTrips() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
        assertEquals("D41D8CD98F00B204E9800998ECF8427E", CryptoUtil.md5Upper(""));
        // The short digest is characters 8 to 23 of the full one:
        // "900150983cd24fb0d6963f7d28e17f72" gives "3cd24fb0d6963f7d".
        assertEquals("3cd24fb0d6963f7d", CryptoUtil.md5Short("abc"));
        String secret = CryptoUtil.aesEncrypt("游戏 data 42", "0123456789abcdef");
        assertNotEquals("游戏 data 42", secret);
        assertEquals("游戏 data 42", CryptoUtil.aesDecrypt(secret, "0123456789abcdef"));

        File dir = Files.createTempDirectory("des").toFile();
        File plain = new File(dir, "p"), enc = new File(dir, "e"), dec = new File(dir, "d");
        byte[] data = new byte[3000];
        // i * 7 cast to byte wraps past 127, so the data includes negative byte values.
        for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 7);
        Files.write(plain.toPath(), data);
        assertTrue(new DesFileCipher("a long des key").encryptFile(plain, enc));
        // Decryption uses a different key string that shares the first eight characters with the
        // encryption key, and the test expects the bytes back unchanged.
        assertTrue(new DesFileCipher("a long dXX").decryptFile(enc, dec));
        assertArrayEquals(data, Files.readAllBytes(dec.toPath()));
    }

    @Test
    public void codecsRoundTrip() {
        // Lengths 1, 2 and 3 leave 2, 1 and 0 Base64 padding characters, and the last string adds
        // multi-byte characters.
        for (String s : new String[]{"a", "ab", "abc", "公司名称 Ltd."}) {
            byte[] b = s.getBytes();
            assertEquals(java.util.Base64.getEncoder().encodeToString(b), Base64Variant.encode(b));
            assertEquals(s, Base64Variant.decode(Base64Variant.encode(b)));
            assertEquals(s, Base64Codec.decode(Base64Codec.encode(b)));
            assertEquals(s, Base64Codec2.decode(Base64Codec2.encode(b)));
        }
    }
}
