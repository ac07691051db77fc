/*
 * Sends the SDK's server calls for login, payment order creation, payment notice, configuration
 * fetch, verification code check and state query. Each method builds a request object from its
 * arguments, hands it to an HttpRequestSender with a ResponseCallback, and calls execute. The
 * callback parses the JSON into the matching response type and treats state 1 as success, passing
 * the response to onSuccess, and otherwise passes the server's code and message to onFailure.
 * Login also keeps the returned token in AuthState.TOKEN and persists credentials through
 * PreferenceUtil. A confirmed payment notice triggers purchase reports to three analytics
 * trackers, while payByChannel does no HTTP itself and defers to PayManager.
 */
package com.dorvolin.sdk.module.api;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.analytics.GdtTracker;
import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.request.ConfigRequest;
import com.dorvolin.sdk.net.bean.request.LoginRequest;
import com.dorvolin.sdk.net.bean.request.PayNotifyRequest;
import com.dorvolin.sdk.net.bean.request.PayRequest;
import com.dorvolin.sdk.net.bean.request.QueryStateRequest;
import com.dorvolin.sdk.net.bean.request.VerifyCodeRequest;
import com.dorvolin.sdk.net.bean.response.ConfigResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.PayNotifyResponse;
import com.dorvolin.sdk.net.bean.response.PayResponse;
import com.dorvolin.sdk.net.bean.response.QueryStateResponse;
import com.dorvolin.sdk.net.bean.response.VerifyCodeResponse;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;
import com.dorvolin.sdk.utils.PreferenceUtil;

import java.util.Map;
import java.util.TreeMap;

public class ApiClient {

    /**
     * volatile pairs with the double-checked lock in getInstance, so a thread that sees a non-null
     * instance also sees it fully built.
     */
    private static volatile ApiClient instance;

    private ApiClient() {

    }

    public static ApiClient getInstance() {
        // The outer check skips locking once the instance exists; the inner one stops two threads
        // that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public void login(final Context context, TreeMap<String, String> params, final LoginCallback callback) {
        // Like pay, login calls the callback without a null check, so callback must be non-null
        // here, unlike the later methods.
        new HttpRequestSender(context, new LoginRequest(context, params), new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                LoginResponse response = new LoginResponse(resultJson);
                // On state 1 the token goes into AuthState.TOKEN even when empty, replacing any
                // earlier value; each save below runs only when the values it needs are non-empty,
                // so a partial response persists just part of the data.
                if (1 == response.getState()) {

                    //保存令牌
                    AuthState.TOKEN = response.getToken();

                    String userName = response.getUserName();
                    if (!TextUtils.isEmpty(AuthState.TOKEN) && !TextUtils.isEmpty(userName)) {
                        //保存token和用户名
                        PreferenceUtil.saveToken(context, userName, AuthState.TOKEN);
                    }

                    if (!TextUtils.isEmpty(response.getUserId())) {
                        PreferenceUtil.saveUserId(context, response.getUserId());//保存用户ID
                    }

                    String sessionKey = response.getSessionKey();
                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(sessionKey)) {
                        //保存session key
                        PreferenceUtil.saveSessionKey(context, userName, sessionKey);
                    }

                    // Only a login that the server marks as a new registration, with isRegister
                    // equal to 1, is reported to GdtTracker, together with the returned user id.
                    if (1 == response.getIsRegister()) {
                        //注册成功
                        //上报广点通
                        GdtTracker.reportRegister(context, response.getUserId());
                    }

                    // AuthState.TOKEN is already set, and the tracker call made, by the time
                    // onSuccess runs.
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }

            }
        }).execute();
    }

    /**
     * 支付
     *
     * @param amount    订单金额
     * @param cpTradeSn 订单id
     * @param goodsId   商品id
     * @param goodsName 商品名称
     */
    public void pay(Context context,
                    Map<String, String> params,
                    String amount,
                    String server,
                    String cpTradeSn,
                    String goodsId,
                    String goodsDesc,
                    String goodsName,
                    String gameRoleId,
                    String gameRoleName,
                    String gameRoleLevel,
                    String extInfo,
                    final LoginCallback callback) {

        // Text with a dot is truncated through Float.parseFloat, so "30.5" becomes 30; other text
        // must be a plain integer, or Integer.parseInt throws and pay ends before any request is
        // built.
        int iAmount = 0;

        if (!TextUtils.isEmpty(amount)) {
            if (amount.indexOf(".") != -1) {
                iAmount = (int) Float.parseFloat(amount);
            } else {
                iAmount = Integer.parseInt(amount);
            }
        }

        // The amount reaches PayRequest as the original text, not as the parsed whole number.
        PayRequest payRequest = new PayRequest(context, params, amount, server, cpTradeSn, goodsId, goodsDesc, goodsName, gameRoleId, gameRoleName, gameRoleLevel, extInfo);

        new HttpRequestSender(context, payRequest, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                PayResponse response = new PayResponse(resultJson);
                if (1 == response.getState()) {
                    // pay itself reports no analytics; purchase reports wait for a confirmed
                    // notifyPayResult.
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    /**
     * 通知服务器支付结果
     */
    public void notifyPayResult(Context context, String orderSn, final LoginCallback callback) {
        // callback may be null here; in that case the server result is dropped after the analytics
        // run.
        PayNotifyRequest notifyRequest = new PayNotifyRequest(context, orderSn);

        // This sender and the one in fetchConfig call setShowLoading(false), while login, pay,
        // verifyCode and queryState leave the sender's default.
        new HttpRequestSender(context, notifyRequest, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                PayNotifyResponse response = new PayNotifyResponse(resultJson);
                // Purchase analytics fire as soon as the server takes the notice, before the callback
                // runs and whether or not it is null. The same amount goes to all three trackers.
                // TodayTopReport parses its string form, so a value with a dot is truncated there.
                if (1 == response.getState()) {
                    //今日头条
                    TodayTopReport.reportPurchase(context, String.valueOf(response.getPayAmount()));
                    //广点通
                    GdtTracker.reportPurchase(context, response.getPayAmount());
                    //uc sdk
                    UcReport.reportPay(context, response.getPayAmount(), true);
                    if (callback != null)
                        callback.onSuccess(response);
                } else {
                    if (callback != null)
                        callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }

    public void fetchConfig(Context context, final LoginCallback callback) {
        // The request is built from the Context alone, and a null callback is allowed.
        ConfigRequest fetchConfigRequest = new ConfigRequest(context);

        new HttpRequestSender(context, fetchConfigRequest, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                ConfigResponse response = new ConfigResponse(resultJson);
                if (1 == response.getState()) {
                    if (callback != null)
                        callback.onSuccess(response);
                } else {
                    if (null != callback)
                        callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).setShowLoading(false).execute();

    }

    public void verifyCode(Context context, String name, String code
            , final LoginCallback callback) {
        // name and code are passed unchanged to VerifyCodeRequest, and a null callback is allowed.
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(context, name, code);
        new HttpRequestSender(context, verifyCodeRequest, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                VerifyCodeResponse response = new VerifyCodeResponse(resultJson);
                if (1 == response.getState()) {
                    if (null != callback)
                        callback.onSuccess(response);
                } else {
                    if (null != callback)
                        callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }

    public void payByChannel(Context context, String orderSn, LoginCallback callback) {
        // No request is sent here: the order number and callback go straight to
        // PayManager.queryOrder, which decides when and how the callback is used.
        PayManager.getInstance().queryOrder(context, orderSn, callback);
    }


    /**
     * 查询订单状态
     */
    public void queryState(Context context, final LoginCallback callback) {
        // Like fetchConfig, this query carries only what QueryStateRequest draws from the Context,
        // so no order number is passed in.
        QueryStateRequest queryStateRequest = new QueryStateRequest(context);

        new HttpRequestSender(context, queryStateRequest, new ResponseCallback() {
            @Override
            public void onResponse(String resultJson) {
                QueryStateResponse response = new QueryStateResponse(resultJson);
                if (1 == response.getState()) {
                    if (callback != null)
                        callback.onSuccess(response);
                } else {
                    if (callback != null)
                        callback.onFailure(response.getCode(), response.getMsg());
                }
            }
        }).execute();
    }


}
