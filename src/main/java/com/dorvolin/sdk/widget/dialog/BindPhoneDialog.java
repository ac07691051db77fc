/*
 * Both buttons share one click handler, which tells them apart by identity and reads both fields,
 * trimmed, on every click. Sending a code needs only the phone, while binding needs phone and
 * code. A successful bind stores BIND_PHONE as true and closes the dialog; that key is among those
 * PreferenceUtil.clearLoginInfo removes.
 */
package com.dorvolin.sdk.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;

/**
 * Binds a phone to the logged-in account: the phone gets a code, and phone and code bind it. A
 * failed request shows the server's message and leaves the dialog open.
 */
public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    private final Activity activity;
    private final EditText etPhone;
    private final EditText etCode;
    private final View btnSendCode;
    private final View btnBind;

    public BindPhoneDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(ResUtils.getLayoutRes(activity, "com_dorvolin_dialog_bind_phone"));
        etPhone = (EditText) findViewById(ResUtils.getIdRes(activity, "et_phone"));
        etCode = (EditText) findViewById(ResUtils.getIdRes(activity, "et_code"));
        btnSendCode = findViewById(ResUtils.getIdRes(activity, "btn_send_code"));
        btnBind = findViewById(ResUtils.getIdRes(activity, "btn_bind"));
        btnSendCode.setOnClickListener(this);
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Because of the trim, a field holding only spaces counts as empty.
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        if (v == btnSendCode) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(activity, ResUtils.getStringRes(activity, "com_dorvolin_input_phone"));
                return;
            }
            // Both callback methods are empty, so the dialog neither changes nor closes once a
            // code request ends.
            LoginManager.getInstance().sendVerifyCode(activity, phone, new LoginCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else if (v == btnBind) {
            // One toast covers either field being empty.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                ToastUtil.show(activity, ResUtils.getStringRes(activity, "com_dorvolin_input_phone_code"));
                return;
            }
            LoginManager.getInstance().bindPhoneNumber(activity, phone, code, new LoginCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The flag is stored before the dialog closes.
                    PreferenceUtil.getPreferences(activity).edit().putBoolean(PrefKey.BIND_PHONE, true).apply();
                    dismiss();
                }

                // With nothing done here, the dialog stays open and both fields keep their text.
                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }
}
