/*
 * The calls a game makes on the official SDK. Setup starts with the Application and then init with
 * a listener. After that come login, pay and logout, the real-name checks and age dialog, and
 * play-time, purchase, login and logout reports. Each deprecated method names its replacement in
 * its own comment.
 */
package com.dorvolin.sdk.core.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dorvolin.sdk.core.listener.SdkListener;
import com.dorvolin.sdk.core.listener.UnderageCallback;
import com.dorvolin.sdk.core.listener.VerifyIdCardCallback;

/**
 * The calls a game makes on the official SDK.
 */
public interface SdkApi {

    void initApplication(Application application);

    void init(Activity activity, SdkListener listener);

    void login(Activity activity);

    /**
     * Every value is passed as a String, including the role level and money.
     */
    void pay(Activity activity, String gameRoleId, String gameRoleName, String gameRoleLevel,
            String cpTradeSn, String money, String goodsId, String goodsName, String goodsDesc,
            String server, String extInfo);

    void logout(Activity activity);

    /**
     * Use verifyIdCard, which gives the whole VerifyInfo.
     */
    @Deprecated
    void verifyIdCardDeprecated(Activity activity, UnderageCallback callback);

    void verifyIdCard(Activity activity, VerifyIdCardCallback callback);

    void openAgeDialog(Activity activity);

    /**
     * Takes both the user id and the token, unlike the deprecated form below.
     */
    void startPlayTimer(Context context, String uid, String token);

    /**
     * Use startPlayTimer with the user id.
     */
    @Deprecated
    void startPlayTimerDeprecated(Context context, String token);

    /**
     * Use recordPurchase with the user id.
     */
    @Deprecated
    void recordPurchaseDeprecated(Context context, String price, String transactionId);

    void recordPurchase(Context context, String uid, String price, String transactionId);

    void reportLogin(Context context, String uid);

    void reportLogout(Context context, String uid, String token);
}
