package com.android.sns.sdk;

/**
 * Base64 over an alphabet that puts digits before lowercase letters. Its output does not match
 * standard Base64 beyond the uppercase letters.
 */
public class Base64Codec {

    private static int counter;
    private static final String BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz+/";
    private static String alphabetCopy = "";

    static {
        // counter is still 0 here, so the appended substring is empty and alphabetCopy equals
        // BASE64_ALPHABET.
        alphabetCopy = BASE64_ALPHABET.substring(0) + BASE64_ALPHABET.substring(0, counter);
    }

    private Base64Codec() {
    }

    public static String encode(byte[] data) {

        //Create the string to return
        StringBuffer encoded = new StringBuffer();

        //Process data one group of three bytes at a time
        for (int index = 0; index < data.length; index += 3) {
            //Get the next group of characters and append to the buffer
            encoded.append(encodeGroup(data, index));
        }
        //Return the result
        return encoded.toString();
    }

    public static char[] encodeGroup(byte[] data,
                                     int pos) {
        // remaining is the number of bytes after pos. With 4 bytes and pos 3, remaining is 0: one
        // byte is read and chars 2 and 3 become '='.
        int remaining = data.length - pos - 1;
        int maxByte = 2;
        if (remaining < 2) {
            maxByte = remaining;
        }
        //Create a 24 bit value out of the next three bytes
        int value = 0;
        int curByte;
        for (int offset = 0; offset <= maxByte; offset++) {
            curByte = data[pos + offset];
            // Java bytes are signed. Adding 256 gives the unsigned 0–255 value.
            if (curByte < 0) {
                curByte += 256;
            }
            value += curByte << (2 - offset) * 8;
        }

        //Encode each 6-bit group into a character
        char[] chars = new char[4];
        for (int n = 0; n < 4; n++) {
            chars[n] = sextetToChar(value >>> (3 - n) * 6 & 63);
        }
        if (remaining < 1) {
            chars[2] = '=';
        }
        if (remaining < 2) {
            chars[3] = '=';
        }
        //Return the encoded group
        return chars;
    }

    public static String decode(String encoded) {
        //See if padding characters were used, one '=' for every
        //non-meaningful byte in the last group
        int padding = 0;
        // An empty string throws StringIndexOutOfBoundsException here.
        for (int ndx = encoded.length() - 1; encoded.charAt(ndx) == '='; ndx--) {
            padding++;
        }
        //Determine the size of the returned array
        int size = encoded.length() * 6 / 8 - padding;
        //Create the returned array
        byte[] dataBytes = new byte[size];
        //Counter for the number of bytes returned so far
        int dataNdx = 0;
        //Process the data one group of four encoding characters
        //at a time
        int value;
        for (int encodedNdx = 0; encodedNdx < encoded.length(); encodedNdx = encodedNdx + 4) {
            //convert the substring into a 24 bit value
            value = charToSextet(encoded.charAt(encodedNdx)) << 18;
            value = value + (charToSextet(encoded.charAt(encodedNdx + 1)) << 12);
            value = value + (charToSextet(encoded.charAt(encodedNdx + 2)) << 6);
            value = value + charToSextet(encoded.charAt(encodedNdx + 3));
            //Separate the value into bytes
            for (int count = 0; count < 3; count++) {
                //Skip any padding bytes
                if (dataNdx + count >= dataBytes.length) {
                    // Stops at the bytes that the padding does not carry.
                    break;
                }
                //Get a byte and add to array
                dataBytes[dataNdx + count] = (byte) (value >> (2 - count) * 8 & 0xFF);
            }
            //Update the dataNdx to reflect the number of bytes
            //processed so far
            dataNdx += 3;
        }
        //Return the decoded data
        return new String(dataBytes);
    }

    public static char sextetToChar(int sextet) {
        return alphabetCopy.charAt(sextet);
    }

    public static int charToSextet(char c) {
        if (c == '=') {
            return 0;
        }
        // A character outside the alphabet returns -1.
        return alphabetCopy.indexOf(c);
    }

}
