/*
 * Sends pay-order and order-status requests and passes the parsed server reply to a LoginCallback.
 * State 1 counts as success; any other state goes to onFailure with the server's code and message.
 * pay first gives the goods and amount to three analytics trackers and then posts the order.
 * queryOrder reports the purchase to the same trackers only after the server confirms it. The
 * single instance remembers the last confirmed order number, and a repeat query for that order is
 * skipped.
 */
package com.dorvolin.sdk.module.pay;

import android.content.Context;
import android.text.TextUtils;

import com.dorvolin.sdk.analytics.GdtTracker;
import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.request.PayOrderRequest;
import com.dorvolin.sdk.net.bean.request.QueryOrderRequest;
import com.dorvolin.sdk.net.bean.response.PayResponse;
import com.dorvolin.sdk.net.bean.response.QueryOrderResponse;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;
import com.dorvolin.sdk.utils.Logger;

import java.util.Map;

public class PayManager {

    /**
     * Lazily created singleton; volatile keeps the double-checked creation in getInstance from
     * publishing a half-built object.
     */
    private volatile static PayManager instance;
    /**
     * Order number last confirmed by queryOrder; it is set only on success, so an order whose
     * query failed can be queried again.
     */
    private String mOrderSn;

    private PayManager(){
    }

    public static PayManager getInstance(){
        if (instance == null){
            synchronized (PayManager.class){
                if (instance == null){
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public void pay(final Context context, Map<String, String> params, String money, String cp_trade_sn,
                    String gameRoleId, String gameRoleName, String gameGoodsName, String gameGoodsDesc,
                    String currency, String productId, String extInfo, String serverName, final LoginCallback callback) {
        // This tracker gets the amount truncated to whole units: "12.50" gives 12, "30" gives 30,
        // and an empty or null money gives 0.
        TodayTopReport.setGoodsInfo(gameGoodsName , gameRoleName ,
                !TextUtils.isEmpty(money) ? (money.indexOf(".") != -1 ? (int) Float.parseFloat(money) : Integer.parseInt(money)) : 0);
        GdtTracker.setPurchaseAmount(!TextUtils.isEmpty(money) ? Float.valueOf(money) : 0);
        UcReport.setGoodsInfo(gameRoleName , gameGoodsName);
        PayOrderRequest request = new PayOrderRequest(context, params, money, cp_trade_sn, gameRoleId, gameRoleName,
                gameGoodsName, gameGoodsDesc, currency, productId, extInfo, serverName);
        new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                PayResponse payResponse = new PayResponse(result);
                // Only state 1 reaches onSuccess; every other value is reported as a failure with
                // the reply's code and message.
                if (1 == payResponse.getState()) {
                    callback.onSuccess(payResponse);
                } else {
                    callback.onFailure(payResponse.getCode(), payResponse.getMsg());
                }
            }
        }).execute();
    }

    public void queryOrder(final Context context, final String orderSN, final LoginCallback callback) {
        // Sends a request only when orderSN is non-empty and differs from the last confirmed
        // order. For example, after "A" succeeded, a second query for "A" only logs, and the
        // callback is not called.
        if ((TextUtils.isEmpty(mOrderSn) || !mOrderSn.equals(orderSN)) && !TextUtils.isEmpty(orderSN)){
            QueryOrderRequest request = new QueryOrderRequest(context, orderSN);
            new HttpRequestSender(context, request, new ResponseCallback() {
                @Override
                public void onResponse(String result) {
                    QueryOrderResponse response = new QueryOrderResponse(result);
                    if (1 == response.getState()) {
                        mOrderSn = orderSN;
                        // Purchase reports go out only after the server confirms the order, and
                        // they use the amount from its reply rather than the amount passed to pay.
                        TodayTopReport.reportPurchase(context , response.getAmount());
                        GdtTracker.reportPurchase(context , Float.valueOf(response.getAmount()));
                        UcReport.reportPay(context , Float.valueOf(response.getAmount()) , true);
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.getCode(), response.getMsg());
                    }
                }
            }).execute();
        } else {
            Logger.e("queryRechargeResult mOrderSn = null");
        }

    }
}
