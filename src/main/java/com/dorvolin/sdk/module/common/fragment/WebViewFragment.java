/*
 * Builds a web page screen from its arguments. It inflates the layout by resource name, colours
 * the title bar and text, adds the source to the user agent when one is given, and loads the URL.
 * A WebViewCallback drives the progress bar, the title text and the failure view from the page's
 * events. onClick compares against the close and failure views stored in onCreateView, so it
 * depends on that method having run.
 */
package com.dorvolin.sdk.module.common.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

/**
 * Shows the page at the URL in its arguments under a title bar with a close button. Close steps
 * back through the page's history before it leaves; a failed load shows a view that retries on tap.
 */
public class WebViewFragment extends Fragment implements View.OnClickListener {

    /**
     * onCreateView reads the arguments without a null check, so a Bundle with this key must be set
     * before the fragment is shown.
     */
    public static final String URL_KEY = "url";
    public static final String TITLE_BG_COLOR_KEY = "title_bg_color";
    public static final String TITLE_TEXT_COLOR_KEY = "title_text_color";
    /**
     * Who opens the page; added to the user agent so the page can tell.
     */
    public static final String SOURCE_KEY = "source";

    /**
     * Kept as fields so onClick can tell the two clickable views apart by identity.
     */
    private View ivClose;
    private View llFailure;
    private WebwitWebView wv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtils.getLayoutRes(getActivity(), "com_dorvolin_fragment_webview"), container, false);
        Bundle args = getArguments();
        final TextView tvTitle = (TextView) view.findViewById(ResUtils.getIdRes(getActivity(), "tv_title"));
        final ProgressBar pb = (ProgressBar) view.findViewById(ResUtils.getIdRes(getActivity(), "pb"));
        ivClose = view.findViewById(ResUtils.getIdRes(getActivity(), "iv_close"));
        llFailure = view.findViewById(ResUtils.getIdRes(getActivity(), "ll_failure"));
        wv = (WebwitWebView) view.findViewById(ResUtils.getIdRes(getActivity(), "wv"));

        view.findViewById(ResUtils.getIdRes(getActivity(), "rl_top"))
                .setBackgroundColor(args.getInt(TITLE_BG_COLOR_KEY, Color.WHITE));
        tvTitle.setTextColor(args.getInt(TITLE_TEXT_COLOR_KEY, Color.BLACK));
        String source = args.getString(SOURCE_KEY);
        if (!TextUtils.isEmpty(source)) {
            WebSettings settings = wv.getSettings();
            // Appended after a space, so the user agent reads as the default string plus " " plus
            // the source.
            settings.setUserAgentString(settings.getUserAgentString() + " " + source);
        }
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);
        wv.setCallback(new WebViewCallback() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Once shown, the failure view is hidden again only by a tap on it.
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar is visible from page start until onPageFinished hides it.
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        wv.loadUrl(args.getString(URL_KEY));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == ivClose) {
            // Each tap on close steps back one page in history; the activity closes only when
            // there is no history left.
            if (wv.canGoBack()) {
                wv.goBack();
            } else {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        } else if (v == llFailure) {
            // Reloads and then hides the view; if the reload fails again, onReceivedError shows it
            // again.
            wv.reload();
            llFailure.setVisibility(View.GONE);
        }
    }
}
