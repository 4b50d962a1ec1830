/*
 * Stores and reads back one string in the app's private files directory. writeFile replaces the
 * file's whole content and only prints errors. readFile returns just the first line, so a value
 * with line breaks does not come back whole. Any read failure, such as a missing file, gives "".
 */
package com.android.sns.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    public static void writeFile(Context ctx, String filename, String value) {
        BufferedWriter writer = null;
        try {
            // MODE_PRIVATE truncates an existing file rather than appending to it.
            FileOutputStream fos = ctx.openFileOutput(filename, Context.MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(value);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String readFile(Context ctx, String filename) {
        try {
            FileInputStream fis = ctx.openFileInput(filename);
            BufferedReader br = new BufferedReader(new
                    InputStreamReader(fis));
            // An empty file gives null here, not the "" returned on errors.
            String ret = br.readLine();
            fis.close();
            return ret;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }
}
