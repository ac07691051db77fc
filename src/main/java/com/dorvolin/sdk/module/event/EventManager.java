/*
 * A singleton that turns analytics calls into requests and sends each one through
 * HttpRequestSender. Loading indicators and error toasts are turned off, and the response callback
 * ignores the reply. Purchase, login and logout build a value map and go out through report as
 * named events. Play start and play time send PlayRequests to two different API entries. No result
 * or failure ever reaches the caller.
 */
package com.dorvolin.sdk.module.event;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.request.EventRequest;
import com.dorvolin.sdk.net.bean.request.PlayRequest;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the SDK's analytics events to the game's server, quietly: no dialog, no toast.
 */
public class EventManager {

    /**
     * volatile is needed for the double-checked lock in getInstance, so no thread sees a partly
     * built instance.
     */
    private static volatile EventManager instance;

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                // The second check under the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void report(Context context, String event, Map<String, Object> values) {
        send(context, new EventRequest(context, event, values));
    }

    /**
     * The player enters the game.
     */
    public void startPlay(Context context, String uid, String token) {
        send(context, new PlayRequest(context, Api.SERVER_LOGIN, uid, token));
    }

    /**
     * The player is still playing: the server counts the play time.
     */
    public void reportPlayTime(Context context, String uid, String token) {
        send(context, new PlayRequest(context, Api.ROLE_ONLINE, uid, token));
    }

    public void recordPurchase(Context context, String uid, String price, String transactionId) {
        // The transaction id is stored under the order key and the price under the money key.
        Map<String, Object> values = new HashMap<>();
        values.put(ParamKey.USER_ID, uid);
        values.put(ParamKey.MONEY, price);
        values.put(ParamKey.ORDER_SN, transactionId);
        report(context, "purchase", values);
    }

    public void reportLogin(Context context, String uid) {
        Map<String, Object> values = new HashMap<>();
        values.put(ParamKey.USER_ID, uid);
        report(context, "login", values);
    }

    public void reportLogout(Context context, String uid, String token) {
        Map<String, Object> values = new HashMap<>();
        values.put(ParamKey.USER_ID, uid);
        values.put(ParamKey.TOKEN, token);
        report(context, "logout", values);
    }

    /**
     * The parameter is typed as AuthState so that both EventRequest and PlayRequest can pass
     * through the same sender setup.
     */
    private void send(Context context, AuthState request) {
        new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }
}
