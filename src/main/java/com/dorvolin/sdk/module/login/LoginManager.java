/*
 * Holds a singleton that sends the SDK's account, login, registration, real-name, config and
 * update requests through HttpRequestSender and hands each parsed reply to a LoginCallback. Most
 * public methods follow one path: build a request bean from the Context and arguments, send it,
 * parse the raw reply string into a response bean, then call onSuccess when getState() is 1, or
 * onFailure with getCode() and getMsg() otherwise. The class keeps no state besides the instance.
 * Persistent values go to SharedPreferences through PreferenceUtil: activation stores
 * active_state, and loadGlobalConfig stores server config keys. The account-login,
 * phone-registration and guest-login replies also send outcome reports to TodayTopReport and, in
 * some branches, UcReport.
 */
package com.dorvolin.sdk.module.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.request.AccountListRequest;
import com.dorvolin.sdk.net.bean.request.AccountLoginRequest;
import com.dorvolin.sdk.net.bean.request.AccountQueryRequest;
import com.dorvolin.sdk.net.bean.request.AccountRegisterRequest;
import com.dorvolin.sdk.net.bean.request.ActiveStateRequest;
import com.dorvolin.sdk.net.bean.request.AnnouncementRequest;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.request.BindAccountRequest;
import com.dorvolin.sdk.net.bean.request.ChangePasswordRequest;
import com.dorvolin.sdk.net.bean.request.GameListRequest;
import com.dorvolin.sdk.net.bean.request.GlobalConfigRequest;
import com.dorvolin.sdk.net.bean.request.GuestLoginRequest;
import com.dorvolin.sdk.net.bean.request.IdCardCheckRequest;
import com.dorvolin.sdk.net.bean.request.IdCardSubmitRequest;
import com.dorvolin.sdk.net.bean.request.LoginSessionRequest;
import com.dorvolin.sdk.net.bean.request.PatchRequest;
import com.dorvolin.sdk.net.bean.request.PhoneBindRequest;
import com.dorvolin.sdk.net.bean.request.PhoneRegisterRequest;
import com.dorvolin.sdk.net.bean.request.PlayerInfoRequest;
import com.dorvolin.sdk.net.bean.request.PlayerStateRequest;
import com.dorvolin.sdk.net.bean.request.RealNameInfoRequest;
import com.dorvolin.sdk.net.bean.request.RealNameRequest;
import com.dorvolin.sdk.net.bean.request.RealNameStatusRequest;
import com.dorvolin.sdk.net.bean.request.ResetPasswordRequest;
import com.dorvolin.sdk.net.bean.request.ServiceStatusRequest;
import com.dorvolin.sdk.net.bean.request.ThirdPartyLoginRequest;
import com.dorvolin.sdk.net.bean.request.TokenLoginRequest;
import com.dorvolin.sdk.net.bean.request.UnbindPhoneRequest;
import com.dorvolin.sdk.net.bean.request.UpdateRequest;
import com.dorvolin.sdk.net.bean.request.UserAgreementRequest;
import com.dorvolin.sdk.net.bean.request.UserRecordRequest;
import com.dorvolin.sdk.net.bean.request.VerifyCodeRequest;
import com.dorvolin.sdk.net.bean.response.ActiveStateResponse;
import com.dorvolin.sdk.net.bean.response.AccountQueryResponse;
import com.dorvolin.sdk.net.bean.response.AnnouncementResponse;
import com.dorvolin.sdk.net.bean.response.AuthInfo;
import com.dorvolin.sdk.net.bean.response.ChangePasswordResponse;
import com.dorvolin.sdk.net.bean.response.GameListResponse;
import com.dorvolin.sdk.net.bean.response.GlobalConfigResponse;
import com.dorvolin.sdk.net.bean.response.IdCardCheckResponse;
import com.dorvolin.sdk.net.bean.response.IdCardResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.LoginSessionResponse;
import com.dorvolin.sdk.net.bean.response.PatchResponse;
import com.dorvolin.sdk.net.bean.response.PlayerInfoResponse;
import com.dorvolin.sdk.net.bean.response.RealNameInfoResponse;
import com.dorvolin.sdk.net.bean.response.RealNameResponse;
import com.dorvolin.sdk.net.bean.response.RealNameStatusResponse;
import com.dorvolin.sdk.net.bean.response.RegisterInfo;
import com.dorvolin.sdk.net.bean.response.ThirdPartyLoginResponse;
import com.dorvolin.sdk.net.bean.response.TokenLoginResponse;
import com.dorvolin.sdk.net.bean.response.UnbindPhoneResponse;
import com.dorvolin.sdk.net.bean.response.UpdateResponse;
import com.dorvolin.sdk.net.bean.response.UserAgreementResponse;
import com.dorvolin.sdk.net.bean.response.UserRecordResponse;
import com.dorvolin.sdk.net.bean.response.VerifyCodeResponse;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;
import com.dorvolin.sdk.utils.PreferenceUtil;

/**
 * Stateless entry point for the SDK's server calls. Each method creates its own request and
 * sender, so calls don't share data, and several may be in flight at once.
 */
public class LoginManager {

    /**
     * Marked volatile so that a thread taking the unlocked path in getInstance cannot see a
     * reference to a LoginManager that is not fully constructed, which double-checked locking
     * needs under the Java memory model.
     */
    private volatile static LoginManager instance;

    public static final String UPDATE_TAG = "udpate";
    public static final String CANCEL_TAG = "cancel";

    /**
     * Private so that the only way to get an instance is getInstance.
     */
    private LoginManager() {

    }

    /**
     * Lazily creates the one shared instance on first use, from any thread.
     */
    public static LoginManager getInstance() {
        // The first null test skips the lock once the instance exists, so later calls cost only a
        // volatile read.
        if (instance == null) {
            synchronized (LoginManager.class) {
                // Checked again under the lock because two threads can both pass the outer test.
                // Without this second test, each would build its own LoginManager.
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }

        return instance;
    }

    /**
     * Sends the device activation request unless a previous reply already stored state 1. The
     * decision rests only on the stored preference, so it is safe to call on every start.
     */
    public void activateIfNeeded(final Context context) {

        // Any stored value other than 1 leads to a request, including whatever
        // PreferenceUtil.getInt returns for a key never written. For example, a stored 0 from an
        // earlier reply means another attempt.
        if (PreferenceUtil.getInt(context, "active_state") != 1) {
            // There are three outcomes. With an identifier already present, the request goes out
            // now. With an empty identifier and isSupportOaid true, it is delayed. With an empty
            // identifier and no support, it goes out now.
            if (TextUtils.isEmpty(AuthState.oaid)) {
                // 标识为空且需要等待时，延迟2秒再激活
                if (AuthState.isSupportOaid) {
                    // The delayed run is posted to the main looper, so the caller's thread does
                    // not need a Looper. AuthState.oaid is not checked again after the 2000
                    // ms wait, so the request is sent even if the identifier is still empty.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestActivation(context);
                        }
                    }, 2000);
                } else {
                    // When isSupportOaid is false, the request is sent at once even though
                    // AuthState.oaid is empty.
                    requestActivation(context);
                }
            } else {
                // An identifier is already set, so no delay is needed.
                requestActivation(context);
            }
        }
    }

    /**
     * Does the actual activation call. The caller gets no callback, and the only lasting effect is
     * the stored active_state.
     */
    private void requestActivation(final Context context) {
        ActiveStateRequest request = new ActiveStateRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // No empty-reply check is made here, unlike loadGlobalConfig. Whatever
                // ActiveStateResponse parses from the reply is used as is.
                ActiveStateResponse activeStateResponse = new ActiveStateResponse(response);
                // Stores the server's state verbatim. Only a stored 1 makes activateIfNeeded stop
                // sending, so any other value returned here leads to a retry on the next call.
                PreferenceUtil.putInt(context, "active_state", activeStateResponse.getState());
            }
        });
        // setShowLoading(false) is applied before execute, as with every other background query in
        // this class.
        sender.setShowLoading(false).execute();
    }

    /**
     * Fetches server configuration and copies it into SharedPreferences before notifying the
     * caller. Other code can then read the keys without another request.
     */
    public void loadGlobalConfig(final Context context, final LoginCallback callback) {
        GlobalConfigRequest request = new GlobalConfigRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply calls neither onSuccess nor onFailure. The caller gets no signal,
                // and earlier stored values stay as they were.
                if (!TextUtils.isEmpty(response)) {
                    GlobalConfigResponse cfgResponse = new GlobalConfigResponse(response);
                    // Nothing is written unless state is 1. A failed reply keeps the previous
                    // config in place.
                    if (1 == cfgResponse.getState()) {
                        // All keys share one editor, so the single apply() below stores them
                        // together rather than one by one.
                        SharedPreferences.Editor editor = PreferenceUtil.getPreferences(context).edit();
                        editor.putString("safe_app_url", cfgResponse.getSafeAppUrl());
                        editor.putString("customer_service_tel", cfgResponse.getCustomerServiceTel());

                        editor.putString("login_before_notice",cfgResponse.getLoginBeforeNotice());
                        editor.putString("login_after_notice",cfgResponse.getLoginAfterNotice());
                        editor.putString("login_after_notice_list",cfgResponse.getLoginAfterNoticeList());

                        editor.putString("service", cfgResponse.getService());
                        editor.putString("bbs", cfgResponse.getBbs());
                        editor.putString("account", cfgResponse.getAccount());
                        editor.putString("exit_show_game_list", cfgResponse.getExitShowGameList());
                        editor.putString("gift", cfgResponse.getGift());

                        // These six booleans are stored exactly as the response bean reports them,
                        // one pair each for registration, login and payment.
                        editor.putBoolean("reg_idcard_check", cfgResponse.isRegIdcardCheck());
                        editor.putBoolean("reg_idcard_force", cfgResponse.isRegIdcardForce());
                        editor.putBoolean("login_idcard_check", cfgResponse.isLoginIdcardCheck());
                        editor.putBoolean("login_idcard_force", cfgResponse.isLoginIdcardForce());
                        editor.putBoolean("pay_idcard_check", cfgResponse.isPayIdcardCheck());
                        editor.putBoolean("pay_idcard_force", cfgResponse.isPayIdcardForce());
                        // The server value is an int, and only 1 maps to true. For example, 0 or 2
                        // both store false.
                        editor.putBoolean("is_open_complete_user_info", cfgResponse.getIsOpenCompleteUserInfo() == 1);

                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background. Code inside onSuccess that reads these keys therefore
                        // already sees the new values.
                        editor.apply();

                        // onSuccess receives the whole GlobalConfigResponse, not just the stored
                        // keys. The callback must be non-null because it is called without a
                        // check.
                        callback.onSuccess(cfgResponse);
                    } else {
                        // On failure the stored config is left untouched, so readers keep seeing
                        // the values from the last successful load.
                        callback.onFailure(cfgResponse.getCode(), cfgResponse.getMsg());
                    }
                }
            }
        });
        // Sent with setShowLoading(false).
        sender.setShowLoading(false).execute();
    }

    /**
     * Asks for service status. The reply is parsed as RegisterInfo, so onSuccess receives a
     * RegisterInfo. The callback is called without a null check and must be non-null.
     */
    public void fetchServiceStatus(Context context, final LoginCallback callback) {
        ServiceStatusRequest request = new ServiceStatusRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RegisterInfo register = new RegisterInfo(response);
                if (1 == register.getState()) {
                    callback.onSuccess(register);
                } else {
                    callback.onFailure(register.getCode(), register.getMsg());
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * Fetches real-name info. Unlike most methods here, a null callback is allowed: the reply is
     * still parsed, but nobody is notified.
     */
    public void fetchRealNameInfo(Context context, final LoginCallback callback) {
        RealNameInfoRequest request = new RealNameInfoRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RealNameInfoResponse infoResponse = new RealNameInfoResponse(response);
                if (1 == infoResponse.getState()) {
                    // The null check sits inside each branch, so parsing always happens even when
                    // there is no listener.
                    if (callback != null) {
                        callback.onSuccess(infoResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(infoResponse.getCode(), infoResponse.getMsg());
                    }
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * Sends username and password in a BindAccountRequest. The reply is read with the same
     * RealNameInfoResponse bean as fetchRealNameInfo, so onSuccess receives that type, and a null
     * callback is tolerated in the same way.
     */
    public void bindAccount(Context context, String username, String password, final LoginCallback callback) {
        BindAccountRequest request = new BindAccountRequest(context, username, password);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RealNameInfoResponse infoResponse = new RealNameInfoResponse(response);
                if (1 == infoResponse.getState()) {
                    if (callback != null) {
                        callback.onSuccess(infoResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(infoResponse.getCode(), infoResponse.getMsg());
                    }
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * Queries bind state through RealNameRequest and RealNameResponse. A null callback is ignored.
     */
    public void queryBindState(Context context, final LoginCallback callback) {
        RealNameRequest request = new RealNameRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RealNameResponse infoResponse = new RealNameResponse(response);
                if (1 == infoResponse.getState()) {
                    if (callback != null) {
                        callback.onSuccess(infoResponse);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(infoResponse.getCode(), infoResponse.getMsg());
                    }
                }
            }
        });
        // Besides setShowLoading(false), this sender calls setShowErrorToast(false). It is one of
        // three methods here that do so, along with fetchPlayerState and resetPassword.
        sender.setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * Reads the player's state as an AuthInfo bean. A null callback is ignored.
     */
    public void fetchPlayerState(Context context, final LoginCallback callback) {
        PlayerStateRequest request = new PlayerStateRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // AuthInfo is built from the raw reply before the state test, so getCode() and
                // getMsg() come from the same parsed object on failure.
                AuthInfo authInfo = new AuthInfo(response);
                if (1 == authInfo.getState()) {
                    if (callback != null) {
                        callback.onSuccess(authInfo);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(authInfo.getCode(), authInfo.getMsg());
                    }
                }
            }
        });
        // Uses the same sender settings as queryBindState: no loading and
        // setShowErrorToast(false).
        sender.setShowLoading(false).setShowErrorToast(false).execute();
    }

    /**
     * Looks up an account by username.
     */
    public void queryAccountByName(Context context, String username, final LoginCallback login) {
        AccountQueryRequest request = new AccountQueryRequest(context, username);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The null check wraps the parsing as well, so with a null callback the reply is
                // not even parsed.
                if (login != null) {
                    AccountQueryResponse queryResponse = new AccountQueryResponse(response);
                    if (1 == queryResponse.getState()) {
                        login.onSuccess(queryResponse);
                    } else {
                        login.onFailure(queryResponse.getCode(), queryResponse.getMsg());
                    }
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * isPlatform is a String passed unchanged to TokenLoginRequest. A null callback is tolerated,
     * as in queryAccountByName.
     */
    public void loginByToken(Context context, String token, String isPlatform, final LoginCallback login) {
        TokenLoginRequest request = new TokenLoginRequest(context, token, isPlatform);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                if (login != null) {
                    TokenLoginResponse loginResponse = new TokenLoginResponse(response);
                    if (1 == loginResponse.getState()) {
                        login.onSuccess(loginResponse);
                    } else {
                        login.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                    }
                }
            }
        });
        // Neither setShowLoading nor setShowErrorToast is called, so the sender's defaults apply.
        // The same holds for every other sender that calls execute() directly.
        sender.execute();
    }

    /**
     * data and type go into AccountLoginRequest. type is also read in onResponse to pick the
     * report labels, which is why it is final. The callback is called without a check and must be
     * non-null.
     */
    public void loginWithAccount(final Context context, String username, String password, String data, final String type, final LoginCallback callback) {
        AccountLoginRequest request = new AccountLoginRequest(context, username, password, data, type);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    // The callback runs before any report. If onSuccess or onFailure throws, the
                    // reports below are skipped.
                    callback.onSuccess(loginResponse);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                }
                // type 为 "1" 时按手机账号上报，否则按普通账号上报
                if ("1".equals(type)) {
                    // In this branch only TodayTopReport is told, with the state-1 test giving the
                    // success flag. For example, type "1" with state 0 reports false under the
                    // phone-account label.
                    if (1 == loginResponse.getState()) {
                        TodayTopReport.reportRegister(context, "手机账号", true);
                    } else {
                        TodayTopReport.reportRegister(context, "手机账号", false);
                    }
                } else {
                    // Reached for any type other than "1", including null, because equals is
                    // called on the literal. This is the only branch of the method that also
                    // reports to UcReport.
                    if (1 == loginResponse.getState()) {
                        TodayTopReport.reportRegister(context, "普通账号", true);
                        UcReport.reportRegister(context, "账号注册", true);
                    } else {
                        TodayTopReport.reportRegister(context, "普通账号", false);
                        UcReport.reportRegister(context, "账号注册", false);
                    }
                }
            }
        });
        sender.execute();
    }

    /**
     * Registers a username and password and parses the reply as LoginResponse, like the login
     * methods. Unlike loginWithAccount, it sends no reports.
     */
    public void registerAccount(final Context context, String username, String password, final LoginCallback callback) {
        AccountRegisterRequest request = new AccountRegisterRequest(context, username, password);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Registers or signs in with a phone number and verification code. The reply is parsed as
     * LoginResponse.
     */
    public void registerByPhone(final Context context, String phone, String verifyCode, final LoginCallback callback) {
        PhoneRegisterRequest request = new PhoneRegisterRequest(context, phone, verifyCode);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);

                    // Reports depend on getIsRegister() being 1. Any other value, such as 0, sends
                    // no report even when state is 1.
                    if (loginResponse.getIsRegister() == 1) {
                        TodayTopReport.reportRegister(context, "手机账号", true);
                        UcReport.reportRegister(context, "手机注册", true);
                    }
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());

                    // The same getIsRegister() test applies on failure, so a failed reply reports
                    // false only if it also carries isRegister 1.
                    if (loginResponse.getIsRegister() == 1) {
                        TodayTopReport.reportRegister(context, "手机账号", false);
                        UcReport.reportRegister(context, "手机注册", false);
                    }
                }
            }
        });
        sender.execute();
    }

    /**
     * Creates or resumes a guest session with no credentials from the caller. The request bean is
     * built from the Context alone.
     */
    public void guestLogin(final Context context, final LoginCallback callback) {
        GuestLoginRequest request = new GuestLoginRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);

                    // Guest outcomes go only to TodayTopReport. UcReport is not called anywhere in
                    // this method.
                    TodayTopReport.reportRegister(context, "游客账号", true);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());

                    TodayTopReport.reportRegister(context, "游客账号", false);
                }
            }
        });
        sender.execute();
    }

    /**
     * Sends a ThirdPartyLoginRequest built from sdkKey and token, and parses the reply as
     * ThirdPartyLoginResponse.
     */
    public void loginByThirdParty(final Context context, String sdkKey, String token, final LoginCallback callback) {
        // sdkKey and token are passed straight into the request. The callback is called without a
        // null check and must be non-null.
        ThirdPartyLoginRequest request = new ThirdPartyLoginRequest(context, sdkKey, token);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ThirdPartyLoginResponse loginResponse = new ThirdPartyLoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                }
            }
        });
        // Runs with the sender's defaults, since no setter is called.
        sender.execute();
    }

    /**
     * Binds a phone number using a verification code. The reply is parsed as LoginResponse, the
     * same bean used by login and registration, and the callback must be non-null.
     */
    public void bindPhoneNumber(Context context, String phone, String verifyCode, final LoginCallback callback) {
        PhoneBindRequest request = new PhoneBindRequest(context, phone, verifyCode);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Takes only phone and verifyCode. No new password is part of this request.
     */
    public void resetPassword(Context context, String phone, String verifyCode, final LoginCallback callback) {
        ResetPasswordRequest request = new ResetPasswordRequest(context, phone, verifyCode);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginResponse loginResponse = new LoginResponse(response);
                if (1 == loginResponse.getState()) {
                    callback.onSuccess(loginResponse);
                } else {
                    callback.onFailure(loginResponse.getCode(), loginResponse.getMsg());
                }
            }
        });
        // Only setShowErrorToast(false) is called here, so loading keeps the sender's default
        // while the error toast setting is changed.
        sender.setShowErrorToast(false).execute();
    }

    /**
     * Requests a verification code for phone. The result bean is VerifyCodeResponse, and the
     * callback must be non-null.
     */
    public void sendVerifyCode(Context context, String phone, final LoginCallback callback) {
        VerifyCodeRequest request = new VerifyCodeRequest(context, phone);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                VerifyCodeResponse codeResponse = new VerifyCodeResponse(response);
                if (1 == codeResponse.getState()) {
                    callback.onSuccess(codeResponse);
                } else {
                    callback.onFailure(codeResponse.getCode(), codeResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * username is final because onResponse uses it as well as the request.
     */
    public void fetchUserRecord(Context context, final String username, final LoginCallback callback) {
        UserRecordRequest request = new UserRecordRequest(context, username);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The username is passed into the response constructor together with the raw
                // reply, so the bean is tied to the account that was asked for.
                UserRecordResponse recordResponse = new UserRecordResponse(response, username);
                if (1 == recordResponse.getState()) {
                    callback.onSuccess(recordResponse);
                } else {
                    callback.onFailure(recordResponse.getCode(), recordResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Queries real-name status in the background with setShowLoading(false). The callback must be
     * non-null.
     */
    public void queryRealNameStatus(Context context, final LoginCallback callback) {
        RealNameStatusRequest request = new RealNameStatusRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                RealNameStatusResponse statusResponse = new RealNameStatusResponse(response);
                if (1 == statusResponse.getState()) {
                    callback.onSuccess(statusResponse);
                } else {
                    callback.onFailure(statusResponse.getCode(), statusResponse.getMsg());
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * Submits a real name and ID number through IdCardSubmitRequest and parses the reply as
     * IdCardResponse. checkIdCard takes the same two arguments but uses different request and
     * response types.
     */
    public void submitIdCard(Context context, String realname, String idcard, final LoginCallback callback) {
        IdCardSubmitRequest request = new IdCardSubmitRequest(context, realname, idcard);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                IdCardResponse cardResponse = new IdCardResponse(response);
                if (1 == cardResponse.getState()) {
                    callback.onSuccess(cardResponse);
                } else {
                    callback.onFailure(cardResponse.getCode(), cardResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    public void queryUserAgreement(Context context, final LoginCallback callback) {
        UserAgreementRequest request = new UserAgreementRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                UserAgreementResponse agreementResponse = new UserAgreementResponse(response);
                if (1 == agreementResponse.getState()) {
                    callback.onSuccess(agreementResponse);
                } else {
                    callback.onFailure(agreementResponse.getCode(), agreementResponse.getMsg());
                }
            }
        });
        sender.setShowLoading(false).execute();
    }

    /**
     * Checks a real name and ID number through IdCardCheckRequest. The reply is parsed as
     * IdCardCheckResponse, separate from the submitIdCard bean.
     */
    public void checkIdCard(Context context, String realname, String idcard, final LoginCallback callback) {
        IdCardCheckRequest request = new IdCardCheckRequest(context, realname, idcard);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                IdCardCheckResponse cardResponse = new IdCardCheckResponse(response);
                if (1 == cardResponse.getState()) {
                    callback.onSuccess(cardResponse);
                } else {
                    callback.onFailure(cardResponse.getCode(), cardResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Fetches player info as PlayerInfoResponse. This is a different request and bean from
     * fetchPlayerState, and unlike that method it needs a non-null callback.
     */
    public void queryPlayerInfo(Context context, final LoginCallback callback) {
        PlayerInfoRequest request = new PlayerInfoRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                PlayerInfoResponse infoResponse = new PlayerInfoResponse(response);
                if (1 == infoResponse.getState()) {
                    callback.onSuccess(infoResponse);
                } else {
                    callback.onFailure(infoResponse.getCode(), infoResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Sends token and curSdkKey to list accounts. The callback must be non-null.
     */
    public void queryAccountList(Context context, String token, String curSdkKey, final LoginCallback callback) {
        AccountListRequest request = new AccountListRequest(context, token, curSdkKey);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                // The account list reply is parsed with GameListResponse, the same bean
                // queryGameList uses, so both hand that type to onSuccess.
                GameListResponse listResponse = new GameListResponse(response);
                if (1 == listResponse.getState()) {
                    callback.onSuccess(listResponse);
                } else {
                    callback.onFailure(listResponse.getCode(), listResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Unbinds phone after a code check and parses the reply as UnbindPhoneResponse.
     */
    public void unbindPhone(Context context, String phone, String verifyCode, final LoginCallback callback) {
        UnbindPhoneRequest request = new UnbindPhoneRequest(context, phone, verifyCode);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                UnbindPhoneResponse phoneResponse = new UnbindPhoneResponse(response);
                if (1 == phoneResponse.getState()) {
                    callback.onSuccess(phoneResponse);
                } else {
                    callback.onFailure(phoneResponse.getCode(), phoneResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Fetches the announcement and parses it as AnnouncementResponse.
     */
    public void queryAnnouncement(Context context, final LoginCallback callback) {
        AnnouncementRequest request = new AnnouncementRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                AnnouncementResponse announcementResponse = new AnnouncementResponse(response);
                if (1 == announcementResponse.getState()) {
                    callback.onSuccess(announcementResponse);
                } else {
                    callback.onFailure(announcementResponse.getCode(), announcementResponse.getMsg());
                }
            }
        });
        // This is the only sender in the class that passes true to setShowLoading explicitly.
        sender.setShowLoading(true).execute();
    }

    /**
     * loginType is passed unchanged to GameListRequest, and the reply uses the same
     * GameListResponse bean as queryAccountList.
     */
    public void queryGameList(Context context, String loginType, final LoginCallback callback) {
        GameListRequest request = new GameListRequest(context, loginType);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                GameListResponse listResponse = new GameListResponse(response);
                if (1 == listResponse.getState()) {
                    callback.onSuccess(listResponse);
                } else {
                    callback.onFailure(listResponse.getCode(), listResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Exchanges token and platName for a session parsed as LoginSessionResponse. The callback must
     * be non-null.
     */
    public void getLoginSession(Context context, String token, String platName, final LoginCallback callback) {
        LoginSessionRequest request = new LoginSessionRequest(context, token, platName);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                LoginSessionResponse sessionResponse = new LoginSessionResponse(response);
                if (1 == sessionResponse.getState()) {
                    callback.onSuccess(sessionResponse);
                } else {
                    callback.onFailure(sessionResponse.getCode(), sessionResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Sends token, oldPassword and newPassword together in one ChangePasswordRequest. The reply is
     * parsed as ChangePasswordResponse.
     */
    public void changePassword(Context context, String token, String oldPassword, String newPassword, final LoginCallback callback) {
        ChangePasswordRequest request = new ChangePasswordRequest(context, token, oldPassword, newPassword);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                ChangePasswordResponse passwordResponse = new ChangePasswordResponse(response);
                if (1 == passwordResponse.getState()) {
                    callback.onSuccess(passwordResponse);
                } else {
                    callback.onFailure(passwordResponse.getCode(), passwordResponse.getMsg());
                }
            }
        });
        sender.execute();
    }

    /**
     * Asks for the SDK's current patch file, with no loading indicator. The reply is parsed as
     * PatchResponse; its url is empty when there is no patch.
     */
    public void requestPatch(Context context, final LoginCallback callback) {
        PatchRequest request = new PatchRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                PatchResponse patchResponse = new PatchResponse(response);
                if (1 == patchResponse.getState()) {
                    callback.onSuccess(patchResponse);
                } else {
                    callback.onFailure(patchResponse.getCode(), patchResponse.getMsg());
                }
            }
        });
        // Shares its shape with checkUpdate: no loading, state-1 test, and a non-null callback.
        // Only the request and response types differ.
        sender.setShowLoading(false).execute();
    }

    /**
     * Asks for the app's newest apk, with no loading indicator. The reply is parsed as
     * UpdateResponse; its url is empty when there is no update.
     */
    public void checkUpdate(Context context, final LoginCallback callback) {
        // Built from the Context alone, with no version argument from the caller.
        UpdateRequest request = new UpdateRequest(context);
        HttpRequestSender sender = new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                UpdateResponse updateResponse = new UpdateResponse(response);
                if (1 == updateResponse.getState()) {
                    callback.onSuccess(updateResponse);
                } else {
                    callback.onFailure(updateResponse.getCode(), updateResponse.getMsg());
                }
            }
        });
        // setShowLoading(false) keeps this check in the background, as requestPatch does.
        sender.setShowLoading(false).execute();
    }
}
