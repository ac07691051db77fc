/*
 * Forwards app launch and exit, registration, payment, role creation and level-up events to
 * GismSDK, and mirrors each to EventManager under a uc_ name. init must succeed first: it saves
 * the Application and sets initialized only after GismSDK.init and the uc_init report both finish
 * without throwing. Every report method returns silently while initialized is false. setGoodsInfo
 * stores the goods id and name that reportPay attaches to its EventManager copy.
 */
package com.dorvolin.sdk.analytics;

import android.app.Application;
import android.content.Context;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

public class UcReport {

    public static final String REGISTER_TYPE_PHONE = "手机注册";
    public static final String REGISTER_TYPE_ACCOUNT = "账号注册";

    /**
     * Kept from init so the events that take no Context can still report to EventManager.
     */
    private static Application application;
    private static String goodsId;
    private static String goodsName;

    public static boolean enabled = false;
    /**
     * Reporting is gated on this flag, not on enabled; it stays false when enabled is false or
     * when setup threw.
     */
    private static boolean initialized = false;

    public static String appId;
    public static String channel;
    public static String appName;

    public static void init(Application application) {
        UcReport.application = application;
        // enabled and the three ids are read after this call, so values it leaves in these static
        // fields are the ones GismSDK is built with.
        SdkConfig.initUcSdk(application.getApplicationContext());
        if (enabled) {
            try {

                GismSDK.init(GismConfig.newBuilder(application).appID(appId).appName(appName).appChannel(channel).build());

                Map<String, Object> map = new HashMap<>();
                map.put("appName", appName);
                map.put("channel", channel);
                map.put("aid", appId);
                EventManager.getInstance().report(application, "uc_init", map);

                // Set last, so a failure in either GismSDK.init or the uc_init report leaves every
                // later report switched off.
                initialized = true;


                Logger.info("uc_sdk初始化成功");
            } catch (Exception e) {
                initialized = false;
                Logger.error("init uc_sdk error:" + e.getMessage());
            }
        }
    }

    public static void onLaunchApp() {
        if (initialized) {
            Logger.info("uc_sdk上报启动App");
            // On launch GismSDK is told first and EventManager second.
            GismSDK.onLaunchApp();

            if (application != null) {
                EventManager.getInstance().report(application, "uc_launchApp", null);
            }

        }
    }

    public static void onExitApp() {
        if (initialized) {
            Logger.info("uc_sdk上报退出App");
            // On exit the EventManager event is sent before GismSDK.onExitApp, the reverse of the
            // order in onLaunchApp.
            if (application != null) {
                EventManager.getInstance().report(application, "uc_exitApp", null);
            }
            GismSDK.onExitApp();
        }
    }

    public static void reportRegister(Context context, String registerType, boolean isSuccess) {
        if (initialized) {
            // Exceptions from GismSDK or EventManager are caught and logged here, so a failed
            // registration report does not reach the caller; reportPay, reportCreateRole and
            // reportLevelUp have no such catch.
            try {
                Logger.info("uc_sdk注册上报类型：" + registerType + ", 是否注册成功：" + isSuccess);

                GismSDK.onEvent(GismEventBuilder.onRegisterEvent().registerType(registerType).isRegisterSuccess(isSuccess).build());

                Map<String, Object> map = new HashMap<>();
                map.put("isSuccess", isSuccess);
                map.put("registMethod", registerType);
                EventManager.getInstance().report(context, "uc_register", map);

            } catch (Exception e) {
                Logger.error("uc_sdk register error:" + e.getMessage());
            }
        }
    }

    public static void reportPay(Context context, float payAmount, boolean isPaySuccess) {
        if (initialized) {
            Logger.info("uc_sdk支付上报支付金额：" + payAmount + ", 是否支付成功：" + isPaySuccess);

            // Zero or negative amounts are only logged, and neither GismSDK nor EventManager
            // receives an event; isPaySuccess goes to GismSDK but is not put into the map.
            if (payAmount > 0) {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(payAmount).isPaySuccess(isPaySuccess).build());

                Map<String, Object> map = new HashMap<>();
                // goodsId and goodsName are null unless setGoodsInfo ran after a successful init.
                map.put("goodsId", goodsId);
                map.put("goodsName", goodsName);
                map.put("amount", payAmount);
                EventManager.getInstance().report(context, "uc_purchase", map);
            }
        }
    }

    public static void reportCreateRole() {
        if (initialized) {
            Logger.info("uc_sdk创建角色上报");

            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());

            if (application != null) {
                EventManager.getInstance().report(application, "uc_createRoleEvent", null);
            }

        }
    }

    public static void reportLevelUp(int level) {
        if (initialized) {
            Logger.info("uc_sdk角色升级上报级数：" + level);

            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());

            // The level is sent to GismSDK even when the EventManager copy is skipped.
            if (application != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("level", level);
                EventManager.getInstance().report(application, "uc_onUpgradeEvent", map);
            }
        }
    }

    public static void setGoodsInfo(String id, String name) {
        // Calls made before init succeeds are dropped, and the fields keep their earlier values.
        if (initialized) {
            UcReport.goodsId = id;
            UcReport.goodsName = name;
        }
    }


}
