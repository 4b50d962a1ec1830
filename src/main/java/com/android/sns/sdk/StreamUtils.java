/*
 * Two helpers drain an InputStream in chunks of NetConstants.BUFFER_SIZE bytes. readString gathers
 * the bytes in memory and decodes them as UTF-8. writeToFile copies them into a file. Both close
 * the input stream when they finish, so a caller must not read from it afterwards.
 */
package com.android.sns.sdk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流读写工具
 */
public final class StreamUtils {

    private static final String TAG = "StreamUtils";

    private StreamUtils() {
    }

    /**
     * Reads the whole stream as UTF-8 and closes it; "" when it cannot be read.
     */
    public static String readString(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[NetConstants.BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding runs once, after all bytes are gathered, so a multi-byte UTF-8 character
            // split across two reads still decodes correctly.
            return out.toString(NetConstants.CHARSET_UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            // This sits in finally, so the stream is closed both after a good read and after a
            // failed one; a failure to close is only printed.
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the stream into the file, making its folders first, and closes the stream.
     */
    public static void writeToFile(InputStream in, String filePath) throws IOException {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[NetConstants.BUFFER_SIZE];
            int read;
            // read returns -1 only at the end of the stream, and the loop writes just the bytes
            // filled by each read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
