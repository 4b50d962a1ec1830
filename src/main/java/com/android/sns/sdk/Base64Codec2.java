/*
 * Encodes bytes to Base64-style text and decodes it back, with an alphabet ordered uppercase,
 * digits, lowercase, then '+' and '/', so its output differs from standard Base64 wherever a digit
 * or lowercase index occurs. encode walks the input three bytes at a time through encodeChunk,
 * which maps each 24-bit group to four characters with indexToChar; decode reverses this with
 * charToIndex and returns the bytes as a String in the platform default charset.
 */
package com.android.sns.sdk;

/**
 * base64编解码
 */
public class Base64Codec2 {

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz+/";
    private static String alphabetTable = "";

    static {
        alphabetTable = ALPHABET.substring(0) + ALPHABET.substring(0, 0);
    }

    /**
     * base64编码
     */
    public static String encode(byte[] content) {
        StringBuffer result = new StringBuffer();
        int off = 0;
        while (off < content.length) {
            result.append(encodeChunk(content, off));
            off += 3;
        }
        return result.toString();
    }

    public static char indexToChar(int i) {
        return alphabetTable.charAt(i);
    }


    public static char[] encodeChunk(byte[] data, int off) {
        // remain is the index of the last byte in this group (0, 1 or 2). Example: a single byte
        // 'M' (77) gives chunk 77<<16, indexes 19 and 16 for 'T' and 'Q', then "==" padding.
        int remain = data.length - off - 1;
        if (remain >= 2) {
            remain = 2;
        }

        int chunk = 0;
        for (int i = 0; i <= remain; i++) {
            int b = data[(off + i)];
            if (b < 0) {
                b += 256;
            }
            chunk += (b << (2 - i) * 8);
        }

        char[] cdata = new char[4];

        for (int i = 0; i < cdata.length; i++) {
            int index = chunk >>> (3 - i) * 6 & 0x3F;
            cdata[i] = indexToChar(index);
        }

        if (remain < 1) {
            cdata[2] = '=';
        }

        if (remain < 2) {
            cdata[3] = '=';
        }

        return cdata;
    }

    /**
     * 解码
     */
    public static String decode(String data) {
        int index = data.length() - 1;
        int remain = 0;
        while (data.charAt(index) == '=') {
            remain++;
            index--;
        }

        // Every 4 characters carry 3 bytes, less one per trailing '='; "TQ==" gives 4*6/8 - 2 = 1
        // byte.
        byte[] content = new byte[data.length() * 6 / 8 - remain];

        int off = 0;
        for (int i = 0; i < data.length(); i += 4) {
            int c = (charToIndex(data.charAt(i)) << 18) + (charToIndex(data.charAt(i + 1)) << 12) + (charToIndex(data.charAt(i + 2)) << 6) + charToIndex(data.charAt(i + 3));

            for (int j = 0; j < 3; j++) {
                // Keeps the last group from writing bytes that stand for padding.
                if (off + j >= content.length) {
                    break;
                }
                content[(off + j)] = ((byte) (c >> (2 - j) * 8 & 0xFF));
            }

            off += 3;
        }

        return new String(content);
    }

    public static int charToIndex(char ch) {
        // '=' contributes zero bits; the padding bytes are then cut off by the content length.
        if (ch == '=') {
            return 0;
        }
        return alphabetTable.indexOf(ch);
    }

}
