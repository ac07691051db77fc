/*
 * Builder.create sets the loading layout and makes the dialog non-cancelable, so back and outside
 * touches leave it showing until code calls dismiss. A LoadingDialog built with the constructor
 * alone has no content set.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.dorvolin.sdk.utils.ResUtils;

/**
 * The spinner shown while a request is on its way.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog create() {
            LoadingDialog dialog = new LoadingDialog(context);
            dialog.setContentView(ResUtils.getLayoutRes(context, "com_dorvolin_dialog_loading"));
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
