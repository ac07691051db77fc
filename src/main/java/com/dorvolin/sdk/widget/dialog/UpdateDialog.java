package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.utils.ResUtils;

/**
 * Offers the app's newer apk: its version and what is new; download opens the url in the
 * browser. A forced update cannot be dismissed: no close button, and back does nothing.
 */
public class UpdateDialog extends Dialog {

    /**
     * The update type of a forced update; any other type may be put off.
     */
    public static final int FORCE_UPDATE = 1;

    public UpdateDialog(final Activity activity, final String url, String versionName, String content,
            int updateType) {
        super(activity);
        final boolean forced = updateType == FORCE_UPDATE;
        setContentView(ResUtils.getLayoutRes(activity, "com_dorvolin_dialog_update"));
        ((TextView) findViewById(ResUtils.getIdRes(activity, "tv_version")))
                .setText(String.format(ResUtils.getStringRes(activity, "com_dorvolin_new_version"), versionName));
        ((TextView) findViewById(ResUtils.getIdRes(activity, "tv_content"))).setText(content);
        findViewById(ResUtils.getIdRes(activity, "btn_download")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                if (!forced) {
                    dismiss();
                }
            }
        });
        View btnClose = findViewById(ResUtils.getIdRes(activity, "btn_close"));
        btnClose.setVisibility(forced ? View.GONE : View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCancelable(!forced);
    }
}
