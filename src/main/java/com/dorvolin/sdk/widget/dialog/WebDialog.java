package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorvolin.sdk.constants.SdkConfig.ParamKey;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

/**
 * Shows one of the SDK's H5 pages over the game, with a close button. The type tells the page
 * what to show (for the user-info page, what the player still has to complete).
 */
public class WebDialog extends Dialog {

    public WebDialog(Activity activity, String url, int type) {
        super(activity);
        setContentView(ResUtils.getLayoutRes(activity, "com_dorvolin_dialog_web"));
        WebwitWebView webView = (WebwitWebView) findViewById(ResUtils.getIdRes(activity, "wv_content"));
        webView.loadUrl(url + "&" + ParamKey.TYPE + "=" + type);
        findViewById(ResUtils.getIdRes(activity, "btn_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
