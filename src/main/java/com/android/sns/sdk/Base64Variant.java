/*
 * Same scheme as Base64Codec2 but with the standard Base64 alphabet (uppercase, lowercase, digits,
 * '+', '/'). encode feeds three-byte groups to encodeChunk, which builds a 24-bit value and emits
 * four characters through indexToChar, padding with '=' when the group is short; decode takes the
 * '=' count off the byte length, rebuilds each 24-bit value with charToIndex and returns the bytes
 * as a String in the platform default charset.
 */
package com.android.sns.sdk;

public class Base64Variant {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static String alphabetTable = "";

    static {
        alphabetTable = ALPHABET.substring(0) + ALPHABET.substring(0, 0);
    }

    private Base64Variant() {
    }

    public static String encode(byte[] content) {
        StringBuffer result = new StringBuffer();
        int off = 0;
        while (off < content.length) {
            result.append(encodeChunk(content, off));
            off += 3;
        }
        return result.toString();
    }

    public static char indexToChar(int index) {
        return alphabetTable.charAt(index);
    }


    public static char[] encodeChunk(byte[] data, int off) {
        int remain = data.length - off - 1;
        if (remain >= 2) {
            remain = 2;
        }

        int chunk = 0;
        for (int i = 0; i <= remain; ++i) {
            int b = data[off + i];
            // Java bytes are signed; adding 256 turns -1 into 255 so the shift does not spread
            // sign bits into the chunk.
            if (b < 0) {
                b += 256;
            }
            chunk += b << (2 - i) * 8;
        }

        char[] cdata = new char[4];
        for (int i = 0; i < cdata.length; ++i) {
            cdata[i] = indexToChar(chunk >>> (3 - i) * 6 & 0x3F);
        }
        // Two bytes "Ma" give remain 1, chunk 0x4D6100 and indexes 19, 22, 4, with the fourth
        // character replaced, yielding "TWE=".
        if (remain < 1) {
            cdata[2] = '=';
        }
        if (remain < 2) {
            cdata[3] = '=';
        }
        return cdata;
    }

    public static String decode(String b64) {
        int index = b64.length() - 1;
        int remain = 0;
        while (b64.charAt(index) == '=') {
            remain++;
            index--;
        }
        // 6*len/8 is 3 bytes per 4 characters; subtracting the '=' count drops the padding bytes.
        byte[] content = new byte[6 * b64.length() / 8 - remain];

        int off = 0;
        for (int i = 0; i < b64.length(); i += 4) {
            int c = (charToIndex(b64.charAt(i)) << 18) + (charToIndex(b64.charAt(i + 1)) << 12) + (charToIndex(b64.charAt(i + 2)) << 6) + charToIndex(b64.charAt(i + 3));

            for (int j = 0; j < 3; ++j) {
                if (off + j >= content.length) {
                    break;
                }
                content[off + j] = ((byte) (c >> (2 - j) * 8 & 0xFF));
            }

            off += 3;
        }

        return new String(content);
    }

    public static int charToIndex(char ch) {
        // '=' contributes zero bits to its group.
        if (ch == '=') {
            return 0;
        }
        return alphabetTable.indexOf(ch);
    }

}
