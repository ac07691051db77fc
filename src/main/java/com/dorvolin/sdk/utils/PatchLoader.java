/*
 * Fetches a patch by HTTP GET on a new thread and streams it to a file named sdk_patch in the
 * app's files dir. It reports progress, the saved path or an error through DownloadCallback on the
 * main thread. applyPatch then checks the file's MD5 and, on a match, writes the url and md5 to
 * the SDK preferences. The url it writes is the one kept by the latest download call on the same
 * instance, so download must come first.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvolin.sdk.constants.SdkConfig.PrefKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads the SDK's patch file into the app's files dir and applies it once its md5 matches:
 * the applied patch is recorded under PrefKey.HOT_FIX_FILE_URL and HOT_FIX_FILE_MD5.
 */
public class PatchLoader {

    private static final String FILE_NAME = "sdk_patch";

    public interface DownloadCallback {
        void onProgress(float progress);

        void onSuccess(String localPath);

        void onFail(String error);
    }

    /**
     * The application context, so the loader holds no activity while the thread runs.
     */
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by each download call and read by applyPatch; a later download replaces it.
     */
    private String url;

    public PatchLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads on a background thread; the callbacks come on the main thread.
     */
    public void download(final String url, final DownloadCallback callback) {
        this.url = url;
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream in = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("GET");
                    // Any status but 200 ends here with onFail; for example, a 404 reports "HTTP
                    // 404", and no file is opened.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        post(callback, null, "HTTP " + connection.getResponseCode(), 0);
                        return;
                    }
                    // -1 when the server sends no length, which turns off the progress reports
                    // below.
                    long total = connection.getContentLength();
                    File file = new File(context.getFilesDir(), FILE_NAME);
                    in = connection.getInputStream();
                    // Each download writes to the same file name, so a new download replaces an
                    // earlier file.
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        // Progress is the fraction done; for example, 4096 of 16384 bytes gives
                        // 0.25. One report is posted per buffer read.
                        if (total > 0) {
                            post(callback, null, null, (float) done / total);
                        }
                    }
                    out.flush();
                    // The main handler runs posts in order, so onSuccess comes after every
                    // onProgress.
                    post(callback, file.getAbsolutePath(), null, 1f);
                } catch (Exception e) {
                    // String.valueOf turns a null message into "null", so post sees a non-null
                    // error and calls onFail.
                    post(callback, null, String.valueOf(e.getMessage()), 0);
                } finally {
                    IoUtil.closeQuietly(in);
                    IoUtil.closeQuietly(out);
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /** Posts a path (success), an error (failure) or else the progress to the main thread. */
    private void post(final DownloadCallback callback, final String path, final String error,
            final float progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Path wins over error, and error over progress, so callers pass only one of them
                // non-null.
                if (path != null) {
                    callback.onSuccess(path);
                } else if (error != null) {
                    callback.onFail(error);
                } else {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * Applies the downloaded file when its md5 is the expected one (hex, any case); a file whose
     * md5 differs is deleted and nothing is recorded.
     */
    public boolean applyPatch(String localPath, String md5) {
        File file = new File(localPath);
        if (!md5.equalsIgnoreCase(md5Of(file))) {
            Logger.e("patch md5 mismatch: " + localPath);
            // Deletes the file before returning false; the preferences keep whatever they held.
            file.delete();
            return false;
        }
        PreferenceUtil.getPreferences(context).edit()
                .putString(PrefKey.HOT_FIX_FILE_URL, url)
                .putString(PrefKey.HOT_FIX_FILE_MD5, md5)
                .apply();
        return true;
    }

    private static String md5Of(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; for
            // example, a digest starting with byte 0x0a prints as 0a rather than a.
            return String.format("%032x", new BigInteger(1, digest.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable file then fails the check against any non-empty expected md5.
            return "";
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
