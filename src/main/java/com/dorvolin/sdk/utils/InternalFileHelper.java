/*
 * Reads, writes and deletes UTF-8 text files in the app's private files directory. Failures are
 * swallowed after the stack trace is printed: writeFile reports one as false, readFile as an empty
 * string, and clearFile by doing nothing.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 内部文件操作工具类
 */

public class InternalFileHelper {

    /**
     * 写文件
     *
     * @param mContext 上下文
     * @param fileName 文件名
     * @param content  文件内容
     * @return 是否写成功
     */
    public static boolean writeFile(Context mContext, String fileName, String content) {
        // Empty content is rejected as well, so an empty file is never written. A null context is
        // not checked here, but its NullPointerException lands in the catch below and gives false.
        if (null == content || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(content)) {
            return false;
        }

        FileOutputStream fileOut = null;
        boolean flag = false;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
            fileOut = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
            fileOut.write(content.getBytes("utf-8"));
            fileOut.flush();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fileOut);
        }
        return flag;
    }

    /**
     * 读文件内容
     *
     * @param mContext 上下文
     * @param fileName 文件名
     * @return 文件内容
     */
    public static String readFile(Context mContext, String fileName) {
        if (null == mContext || TextUtils.isEmpty(fileName)) {
            return "";
        }

        String res = "";
        FileInputStream fileIn = null;
        try {
            fileIn = mContext.openFileInput(fileName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            while (true) {
                int c = fileIn.read(buffer);
                // The bytes are decoded only once the whole file is buffered, so a multi-byte
                // character split across two 512-byte reads stays intact. A missing file throws
                // and yields "".
                if (c <= -1) {
                    res = bytes.toString("utf-8");
                    break;
                } else {
                    bytes.write(buffer, 0, c);
                }
            }
        } catch (Exception e) {
            res = "";
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(fileIn);
        }
        return res;
    }

    public static void clearFile(Context mContext, String path){
        Logger.error("clear content from app file called");
        // The path is built before the emptiness check, so a null context throws here. An empty
        // path is skipped, which keeps the files directory itself from being deleted.
        String filePath = mContext.getFilesDir().getAbsolutePath() + File.separator + path;
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    boolean result = file.delete();
                    Logger.error("clear content from app file path = " + filePath + ", result :" + result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
