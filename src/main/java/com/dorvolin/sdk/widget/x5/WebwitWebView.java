/*
 * Both constructors call init, which turns on JavaScript and installs a WebViewClient and a
 * WebChromeClient that pass five events on to the callback. The field is read at each event, so
 * setCallback works before or after a load and can swap the receiver. While no callback is set,
 * events are dropped. Setting another client on this view replaces these ones and stops the
 * forwarding.
 */
package com.dorvolin.sdk.widget.x5;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvolin.sdk.callback.WebViewCallback;

/**
 * A WebView with JavaScript on that hands its page events to one WebViewCallback.
 */
public class WebwitWebView extends WebView {

    /**
     * Null until setCallback is called, and null again if null is passed.
     */
    private WebViewCallback callback;

    public WebwitWebView(Context context) {
        super(context);
        init();
    }

    public WebwitWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) {
                    callback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callback != null) {
                    callback.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) {
                    callback.onReceivedTitle(view, title);
                }
            }
        });
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }
}
