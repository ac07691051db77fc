/*
 * Sends the request described by an AuthState over HttpURLConnection and returns the body as a
 * string. send allows three attempts, and sendWithRetry picks a path by request method. The POST
 * path loops in postWithRetry, which calls doPost until it gets a non-empty body and sleeps
 * between attempts. doPost writes the form body, and readResponse returns the UTF-8 body only for
 * HTTP 200. On the POST path, network and I/O errors come back as an empty string rather than an
 * exception.
 */
package com.dorvolin.sdk.net.request;

import android.text.TextUtils;

import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.utils.IoUtil;
import com.dorvolin.sdk.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtil {
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final int MAX_RETRY_COUNT = 10;

    public static String send(AuthState requestParams) {
        return sendWithRetry(requestParams, DEFAULT_RETRY_COUNT);
    }

    public static String sendWithRetry(AuthState requestParams, int retryCount) {
        final String requestMethod = requestParams.getRequestMethod();
        // The method comparison is case-sensitive: "post", or any method other than "POST" or
        // "GET", returns "" without sending anything.
        return "POST".equals(requestMethod) ?
                postWithRetry(requestParams, retryCount) :
                "GET".equals(requestMethod) ?
                        getRequest(requestParams, retryCount) : "";
    }

    private static String postWithRetry(AuthState requestParams, int retryCount) {
        String response = "";
        // A retryCount of 0 or less makes no attempt at all and returns "".
        for (int i = 0; i < retryCount; i++) {
            try {
                response = doPost(requestParams);
                if (TextUtils.isEmpty(response)) {
                    // The wait is 3·(i+1)² seconds: 3 s after the first empty reply, 12 s after
                    // the second and 27 s after the third. With the default three attempts, this
                    // adds up to 42 s of sleeping on top of the timeouts.
                    Thread.sleep((i + 1) * 3 * (i + 1) * 1000);
                } else {
                    break;
                }
            } catch (InterruptedException e) {
                // An interrupt stops the retries and returns the last, empty, response. The
                // throwing sleep has already cleared the thread's interrupt status.
                e.printStackTrace();
                break;
            }
        }
        return response;
    }

    private static String getRequest(AuthState requestParams, int retryCount) {
        return null;
    }

    private static String doPost(AuthState requestParams) {
        String url = requestParams.getRequestUrl();
        String body = requestParams.getRequestParams();
        Logger.v("NetworkRequest----------> requestUrl : " + url + "&" + body);
        String response = "";
        HttpURLConnection connection = null;
        OutputStream out = null;
        DataOutputStream dout = null;
        try {
            URL requestUrl = new URL(url);
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            // The body must already be form-encoded, and getBytes() uses the platform default
            // charset.
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setUseCaches(false);

            out = connection.getOutputStream();
            dout = new DataOutputStream(out);
            dout.write(body.getBytes());
            dout.flush();

            // Calling getResponseCode inside readResponse is what completes the exchange and reads
            // the reply.
            response = readResponse(connection);
            Logger.i(connection.getURL().toString() + " response : " + decodeUnicodeEscapes(response));
        } catch (Exception e) {
            // Any exception leaves response as "", which postWithRetry treats as a failed attempt.
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(out);
            IoUtil.closeQuietly(dout);
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String readResponse(HttpURLConnection connection) {
        String response = "";
        int code = 0;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            code = connection.getResponseCode();
            // Any status other than 200, such as 201 or 500, yields "" and is retried like a
            // failure.
            if (code == HttpURLConnection.HTTP_OK) {
                is = connection.getInputStream();
                baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int hasRead = 0;
                while ((hasRead = is.read(buf)) > 0) {
                    baos.write(buf, 0, hasRead);
                }
                // The whole body is buffered before UTF-8 decoding, so a multi-byte character
                // split across two 1024-byte reads still decodes correctly.
                response = new String(baos.toByteArray(), "utf-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeQuietly(is);
            IoUtil.closeQuietly(baos);
        }

        return response;
    }

    public static String decodeUnicodeEscapes(String data) {
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(data);
        char ch;
        while (matcher.find()) {
            // "0041" parses to 65 and becomes 'A'. A surrogate pair arrives as two escapes, and
            // each one becomes one char of the pair.
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            data = data.replace(matcher.group(1), ch + "");
        }
        return data;
    }
}
