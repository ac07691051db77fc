package com.dorvolin.sdk.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * What a WebwitWebView's page does: loading, progress, title and failure.
 */
public interface WebViewCallback {

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedTitle(WebView view, String title);
}
