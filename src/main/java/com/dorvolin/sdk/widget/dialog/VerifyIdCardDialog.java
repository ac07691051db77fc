/*
 * The submit handler trims both fields, stops with a toast if either is empty, and sends them
 * through LoginManager.submitIdCard. On success it writes IS_VERIFIED, AGE, UNDERAGE and the ID
 * card number in one apply, then closes and hands a VerifyInfo to the callback. clearLoginInfo
 * removes the first three of these keys, and getIdCardNum reads the last.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.core.bean.VerifyInfo;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.IdCardResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;

/**
 * Real-name check: the player's name and ID card number go to the server. On success the
 * real-name state, age and underage are stored for the SDK and the callback gets them; the server's
 * answer, either way, closes the dialog.
 */
public class VerifyIdCardDialog extends Dialog {

    /**
     * onFail receives the server's message from onFailure.
     */
    public interface Callback {
        void onSuccess(VerifyInfo info);

        void onFail(String error);
    }

    public VerifyIdCardDialog(final Activity activity, final Callback callback) {
        super(activity);
        setContentView(ResUtils.getLayoutRes(activity, "com_dorvolin_dialog_verify_idcard"));
        final EditText etName = (EditText) findViewById(ResUtils.getIdRes(activity, "et_name"));
        final EditText etIdCard = (EditText) findViewById(ResUtils.getIdRes(activity, "et_idcard"));
        findViewById(ResUtils.getIdRes(activity, "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString().trim();
                // Final because the success callback stores it.
                final String idCard = etIdCard.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idCard)) {
                    ToastUtil.show(activity, ResUtils.getStringRes(activity, "com_dorvolin_input_name_idcard"));
                    return;
                }
                LoginManager.getInstance().submitIdCard(activity, name, idCard, new LoginCallback() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The cast throws ClassCastException if submitIdCard passes any other
                        // response type.
                        IdCardResponse card = (IdCardResponse) response;
                        SharedPreferences preferences = PreferenceUtil.getPreferences(activity);
                        // Because apply updates the in-memory values at once, the getInt below
                        // reads from the same preferences object.
                        preferences.edit()
                                .putInt(PrefKey.IS_VERIFIED, 1)
                                .putInt(PrefKey.AGE, card.getAge())
                                .putInt(PrefKey.UNDERAGE, card.getUnderage())
                                .putString(PrefKey.USERINFO_IDCARD, idCard)
                                .apply();
                        // The dialog closes before the callback runs.
                        dismiss();
                        // PLAY_TIME is not written by this dialog, so it is -1 unless earlier code
                        // stored it.
                        callback.onSuccess(new VerifyInfo(1, card.getAge(), card.getUnderage(),
                                preferences.getInt(PrefKey.PLAY_TIME, -1)));
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure also closes the dialog, so the player must reopen it to try
                        // again.
                        dismiss();
                        callback.onFail(msg);
                    }
                });
            }
        });
    }
}
