/*
 * Writes and reads whole UTF-8 text files at a path relative to the external storage root. Both
 * methods print and swallow any exception, returning false or an empty string, and they close
 * their stream in every case.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Files under the shared external storage, which outlive the app's own data.
 */
public class ExternalFileHelper {

    public static boolean writeFile(Context context, String path, String content) {
        // Empty path or content is refused with false, so this method never writes an empty file.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(content)) {
            return false;
        }
        FileOutputStream out = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            // Creates any missing folders; for example, a path of a/b/c.txt creates a/b first. The
            // write then replaces any old content.
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(content.getBytes("utf-8"));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtil.closeQuietly(out);
        }
    }

    public static String readFile(Context context, String path) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        if (TextUtils.isEmpty(path) || !file.isFile()) {
            return "";
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop keeps filling from the offset
            // reached until the buffer, sized by the file's length, is full.
            while (read < buffer.length) {
                read += in.read(buffer, read, buffer.length - read);
            }
            return new String(buffer, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
