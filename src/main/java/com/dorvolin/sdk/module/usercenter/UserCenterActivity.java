/*
 * Hosts a WebViewFragment: onCreate copies the URL extra from the starting intent into the
 * fragment's arguments under the same key, then adds it under a fixed tag.
 */
package com.dorvolin.sdk.module.usercenter;

import android.os.Bundle;

import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;

/**
 * Shows the user-centre page at the URL it is given.
 */
public class UserCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // If the intent has no such extra, null is what gets stored.
        bundle.putString(WebViewFragment.URL_KEY, getIntent().getStringExtra(WebViewFragment.URL_KEY));
        webViewFragment.setArguments(bundle);
        addFragment(webViewFragment, "webview_tag", false);
    }
}
