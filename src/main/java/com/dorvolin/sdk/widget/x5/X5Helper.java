package com.dorvolin.sdk.widget.x5;

import android.app.Application;
import android.webkit.WebView;

import com.dorvolin.sdk.utils.DebugUtils;

/**
 * Prepares the WebView engine that shows the SDK's H5 pages (the system WebView).
 */
public class X5Helper {

    /**
     * Lets a debuggable build of the game inspect the SDK's pages from a desktop browser.
     */
    public static void init(Application application) {
        WebView.setWebContentsDebuggingEnabled(DebugUtils.isDebugEnabled(application));
    }
}
