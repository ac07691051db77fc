/*
 * Shows the account login page, with both fields filled from the registration details stored in
 * preferences. A tap on the login button first checks that the trimmed account and the password
 * are not empty, then hands them to LoginManager. On success, that same account and password go to
 * the host activity's completeLogin. The guest button asks LoginManager for a guest login and, on
 * success, opens SaveGuestAccountFragment with the response in its arguments. Both flows need the
 * host to be a PageContainerActivity.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.LoginTag;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;

/**
 * The first login page: account and password, or a guest account. A failed login stays here, with
 * the server's message shown by the request.
 */
public class AccountLoginFragment extends BaseFragment {

    private EditText etAccount;
    private EditText etPwd;
    private View btnLogin;
    private View btnGuest;

    @Override
    protected int getLayoutId() {
        // Any call of this method also turns the back button off, besides naming the layout.
        setShowBackButton(false);
        return ResUtils.getLayoutRes(getContext(), "com_dorvolin_fragment_account_login");
    }

    @Override
    protected void initViews() {
        // Views are found by their id names in the layout, so these casts fail if the layout gives
        // a different view type.
        etAccount = (EditText) findView("et_account");
        etPwd = (EditText) findView("et_pwd");
        btnLogin = findView("btn_login");
        btnGuest = findView("btn_guest");
        // the account that this device registered, as init stored it
        SharedPreferences prefs = PreferenceUtil.getPreferences(getContext());
        // A key that is not stored gives "", so on a device without stored registration both
        // fields start empty.
        etAccount.setText(prefs.getString(PrefKey.USER_NAME_REG, ""));
        etPwd.setText(prefs.getString(PrefKey.PWD_REG, ""));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // Both buttons lead to this fragment's onClick, which tells them apart by comparing the
        // view with these fields.
        btnLogin.setOnClickListener(this);
        btnGuest.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "账号登录";
    }

    @Override
    public void onClick(View v) {
        // The cast throws if the host is some other activity; the callbacks below use this one
        // captured reference.
        final PageContainerActivity activity = (PageContainerActivity) getActivity();
        if (v == btnLogin) {
            // Only the account is trimmed; spaces in the password count as typed.
            final String account = etAccount.getText().toString().trim();
            final String password = etPwd.getText().toString();
            // An account of only spaces is empty after the trim, so it stops here with a toast and
            // no request.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtil.show(activity, ResUtils.getStringRes(activity, "com_dorvolin_input_account_pwd"));
                return;
            }
            // The literal "" and "0" are passed as they stand for the two extra arguments.
            LoginManager.getInstance().loginWithAccount(activity, account, password, "", "0", new LoginCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // The values sent to completeLogin are the trimmed account and the password as
                    // entered, not values from the response.
                    activity.completeLogin((LoginResponse) response, account, password, false);
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        } else if (v == btnGuest) {
            LoginManager.getInstance().guestLogin(activity, new LoginCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    SaveGuestAccountFragment page = new SaveGuestAccountFragment();
                    Bundle args = new Bundle();
                    // The response goes in as a Serializable under the key that
                    // SaveGuestAccountFragment itself declares, so that page reads it from its
                    // arguments.
                    args.putSerializable(SaveGuestAccountFragment.LOGIN_RESPONSE_KEY, response);
                    page.setArguments(args);
                    activity.showPage(page, LoginTag.SAVE_GUEST_ACCOUNT_TAG, true);
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }
}
