/*
 * Wraps TCAgent. init turns on TCAgent logging, starts it with the app id and channel id from
 * SdkConfig, enables uncaught-exception reporting, and then sets the initialized flag. The page
 * and event methods do nothing while that flag is false, and each catches and prints its own
 * exceptions.
 */
package com.dorvolin.sdk.analytics;

import android.content.Context;

import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.SdkConfig;
import com.tendcloud.tenddata.TCAgent;

/**
 * 基于TalkingData数据统计分析
 */
public class TalkingDataTracker {
    /**
     * Public and writable from outside. It is set to false whenever init throws.
     */
    public static boolean initialized = false;

    /**
     * SDK初始化
     */
    public static void init(Context context) {
        try {
            Logger.d("TalkingData 初始化");
            TCAgent.LOG_ON = true;
            TCAgent.init(context, SdkConfig.getTalkingDataAppId(context), SdkConfig.getTalkingDataChannelId(context));
            TCAgent.setReportUncaughtExceptions(true);
            // Set last, so a throw from setReportUncaughtExceptions leaves it false even though
            // TCAgent.init has already run.
            initialized = true;
        } catch (Throwable t) {
            // Catching Throwable also catches Errors such as NoClassDefFoundError raised when
            // TCAgent classes cannot be loaded.
            t.printStackTrace();
            initialized = false;
            Logger.d("TalkingData jar没有打进去");
        }
    }

    /**
     * 追踪进入的页面路径
     */
    public static void trackPageStart(Context context, String pageName) {
        try {
            if (!initialized) return;
            Logger.d("TalkingData onPageStart：pageName = " + pageName);
            TCAgent.onPageStart(context, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 追踪退出的页面路径
     */
    public static void trackPageEnd(Context context, String pageName) {
        try {
            if (!initialized) return;
            Logger.d("TalkingData onPageEnd：pageName = " + pageName);
            TCAgent.onPageEnd(context, pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在应用中跟踪事件，可以进行自定义事件的设置
     */
    public static void trackEvent(Context context, String eventName) {
        try {
            if (!initialized) return;
            Logger.d("TalkingData onEvent：eventName = " + eventName);
            TCAgent.onEvent(context, eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
