package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.dorvolin.sdk.utils.ResUtils;

/**
 * The age-rating notice: a title, its text and an OK button that closes it.
 */
public class AgeDialog extends Dialog {

    public AgeDialog(Activity activity) {
        super(activity);
        setContentView(ResUtils.getLayoutRes(activity, "com_dorvolin_dialog_age"));
        findViewById(ResUtils.getIdRes(activity, "btn_ok")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
