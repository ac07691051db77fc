/*
 * Wraps the GDTAction tracking library. init reads the action id and key from SdkConfig and starts
 * GDTAction only when both are non-empty, then records success in the static initialized flag.
 * onLauncherResume, reportRegister and reportPurchase each return at once until that flag is true,
 * so init has to run first. Each of them logs an action to GDTAction and then sends the same data
 * to EventManager under an event name with a "gdt_" prefix.
 */
package com.dorvolin.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广点通数据接入
 */
public class GdtTracker {
    /**
     * Set to true only on the last line of a successful init. Any early return or throw inside
     * init sets it back to false, so calling init again after a failure tries once more.
     */
    private static boolean initialized = false;

    /**
     * Written only by setPurchaseAmount, and the value stored there is already multiplied by 100.
     */
    private static float purchaseAmount = 0f;

    private static boolean enabled;

    public static void init(Context context) {
        Logger.i("广点通初始化...");
        try {
            String actionId = SdkConfig.getGdtActionId(context);
            String actionKey = SdkConfig.getGdtActionKey(context);
            // A null or empty id or key skips GDTAction.init entirely and sends nothing to
            // EventManager.
            if (TextUtils.isEmpty(actionId) || TextUtils.isEmpty(actionKey)) {
                initialized = false;
                return;
            }
            GDTAction.init(context, actionId, actionKey);

            // The id and key go to EventManager as "gdt_init" only after GDTAction.init has
            // returned without throwing.
            Map<String, Object> params = new HashMap<>();
            params.put("actionId", actionId);
            params.put("actionKey", actionKey);
            EventManager.getInstance().report(context, "gdt_init", params);
            Logger.i("广点通初始化成功...");
            initialized = true;
        } catch (Throwable t) {
            // Catching Throwable rather than Exception also catches Errors such as
            // NoClassDefFoundError, which are raised when GDTAction classes cannot be loaded.
            initialized = false;
            t.printStackTrace();
        }

    }

    public static void onLauncherResume(Context context) {
        if (!initialized) {
            return;
        }
        Logger.i("广点通callOnLauncherResume");
        // This logs a bare START_APP with no JSON payload, and the event sent to EventManager
        // carries an empty map.
        GDTAction.logAction("START_APP");

        HashMap<String, Object> params = new HashMap<>();
        EventManager.getInstance().report(context, "gdt_START_APP", params);
    }

    /**
     * 判断天数是否等于该年的总天数
     */
    private static boolean isValidDayOfYear(int dayOfYear, int year) {
        // True only when the day count equals the length of that year: 366 with year 400 is true,
        // 366 with year 100 is false, 365 with year 100 is true, and any other count is false.
        return (dayOfYear == 366 && isLeapYear(year)) || (dayOfYear == 365 && !isLeapYear(year));
    }

    /**
     * 判断是否为闰年
     */
    private static boolean isLeapYear(int year) {
        // Year 8 is a leap year (divisible by 4, not by 100). Year 100 is not (divisible by 100
        // but not by 400). Year 400 is a leap year again.
        return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
    }

    /**
     * The one-time flag lives in PreferenceUtil. The first call logs START_APP with length_of_stay
     * 1 and claim_type 4, sets the flag and sends the same values to EventManager. Every later
     * call logs a bare START_APP and sends nothing to EventManager. Unlike the public methods,
     * this one does not check initialized.
     */
    private static void reportNextDayRetention(Context context) {
        if (!PreferenceUtil.isNextDayRetentionReported(context)) {
            JSONObject jsonObject;
            try {
                Logger.i("广点通上报次日留存");
                jsonObject = new JSONObject();
                jsonObject.put("length_of_stay", 1);
                jsonObject.put("claim_type", 4);
                GDTAction.logAction("START_APP", jsonObject);
                // The flag is written only after the action is logged. A JSONException while
                // building the object therefore leaves the flag unset, and the next call tries
                // again.
                PreferenceUtil.setNextDayRetentionReported(context);

                Map<String, Object> params = new HashMap<>();
                params.put("length_of_stay", 1);
                params.put("claim_type", 4);
                EventManager.getInstance().report(context, "gdt_START_APP", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            GDTAction.logAction("START_APP");
        }
    }

    /**
     * @param outerActionId 注册账号ID
     */
    public static void reportRegister(Context context, String outerActionId) {
        if (!initialized) {
            return;
        }
        try {
            Logger.i("广点通ActionType.REGISTER...");
            JSONObject jsonObject = new JSONObject();
            // The account id is handed to GDTAction before REGISTER is logged with an empty JSON
            // object. The same id goes to EventManager as outer_action_id.
            GDTAction.setUserUniqueId(outerActionId);
            GDTAction.logAction("REGISTER", jsonObject);

            Map<String, Object> params = new HashMap<>();
            params.put("outer_action_id", outerActionId);
            EventManager.getInstance().report(context, "gdt_REGISTER", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportPurchase(Context context, float amount) {
        if (!initialized) {
            return;
        }
        try {
            Logger.i("广点通ActionType.PURCHASE...");
            JSONObject jsonObject = new JSONObject();
            // The amount is scaled by 100 before use, so 6.0 becomes 600.0. Both GDTAction and
            // EventManager receive the scaled float.
            amount = amount * 100;
            jsonObject.put("value", amount);
            GDTAction.logAction("PURCHASE", jsonObject);

            Map<String, Object> params = new HashMap<>();
            params.put("value", amount);
            EventManager.getInstance().report(context, "gdt_PURCHASE", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPurchaseAmount(float purchaseAmount) {
        // Stores the scaled value, so 12.5 is kept as 1250.0.
        GdtTracker.purchaseAmount = purchaseAmount * 100;
    }

}
