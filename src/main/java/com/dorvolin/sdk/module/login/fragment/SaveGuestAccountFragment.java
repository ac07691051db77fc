/*
 * Shows a newly issued guest account's user name and password, then hands the login result to the
 * hosting PageContainerActivity. That happens when a five-second countdown on the enter button
 * runs out or when the button is tapped, whichever comes first. The LoginResponse arrives in the
 * fragment arguments under LOGIN_RESPONSE_KEY, and initData must unpack it before initViews writes
 * it into the text views. The timer field is shared by the countdown, the click path and
 * onDestroy, and each of them cancels and clears it.
 */
package com.dorvolin.sdk.module.login.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.CountDownCallback;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.CallbackCountDownTimer;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ViewHelper;

public class SaveGuestAccountFragment extends BaseFragment {

    /**
     * Arguments key under which the caller stores the serialized LoginResponse that initData reads
     * back.
     */
    public static String LOGIN_RESPONSE_KEY = "loginResponse";
    private LoginResponse accountInfo;

    private String userName;
    private String password;
    private TextView tvAccount;
    private TextView tvPwd;
    private Button btnEnter;
    private CallbackCountDownTimer countDownTimer;

    @Override
    protected int getLayoutId() {
        // Hides the back button as a side effect of supplying the layout id.
        setShowBackButton(false);
        return ResUtils.getLayoutRes(getContext() , "com_dorvolin_fragment_save_guest_account");
    }

    @Override
    protected void initViews() {
        tvAccount = (TextView) findView("tv_account");
        tvPwd = (TextView) findView("tv_pwd");
        btnEnter = (Button) findView("btn_enter");

        tvAccount.setText("账号：" + accountInfo.getUserName());
        tvPwd.setText("密码：" + accountInfo.getPassword());

        // Seeds the label with 5 before the first tick, to match the 5000 ms total passed to the
        // timer below.
        String enterString = String.format(ResUtils.getStringRes(getContext() , "com_dorvolin_enter_game") , 5);
        btnEnter.setText(enterString);
        countDownTimer = new CallbackCountDownTimer(getContext(), 5000, 1000, new CountDownCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so a tick with 3400 ms left shows 3.
                String enterString = String.format(ResUtils.getStringRes(getContext() , "com_dorvolin_enter_game") , millisUntilFinished / 1000);
                btnEnter.setText(enterString);
            }

            @Override
            public void onFinish() {
                // Running out the countdown logs in the same way as tapping the button.
                enterGame();
            }
        });
        countDownTimer.start();
    }

    @Override
    protected void initData() {
        accountInfo = (LoginResponse) getArguments().getSerializable(LOGIN_RESPONSE_KEY);
        userName = accountInfo.getUserName();
        password = accountInfo.getPassword();
    }

    @Override
    protected void initListeners() {
        btnEnter.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return "游客账号保存";
    }

    @Override
    public void onClick(View v) {
        if (v == btnEnter){
            enterGame();
        }
    }

    /**
     * Both the timer's onFinish and a button tap end here. Cancelling the timer first stops a tap
     * from being followed by a second completeLogin when the countdown ends.
     */
    private void enterGame() {
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer or a tap can arrive after the activity has gone or begun finishing, and
        // completeLogin is skipped in that case.
        if (getActivity() == null || getActivity().isFinishing()){
            return;
        }
        // Closes the soft keyboard from the fragment's root view before control passes back to the
        // activity.
        ViewHelper.hideInputMethod(getActivity() , mView);
        ((PageContainerActivity)getActivity()).completeLogin(accountInfo , accountInfo.getUserName() , accountInfo.getPassword() , false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a countdown that is still running, so onFinish cannot reach enterGame after the
        // fragment is destroyed.
        if (countDownTimer != null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
