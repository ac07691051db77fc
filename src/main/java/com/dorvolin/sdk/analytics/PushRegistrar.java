/*
 * Sets up push delivery. initAliyunPush returns early unless SdkConfig supplies both a push app
 * key and a secret. It then initialises PushServiceFactory, registers CloudPushService with those
 * credentials, and calls the MiPush, HuaWei, Oppo, Meizu and Vivo register classes with their own
 * SdkConfig values. On Android O and later it also creates a notification channel named from
 * getAppName. The CloudPushService result arrives later through CommonCallback, and on success the
 * push device id is saved with PreferenceUtil. Any Throwable inside the block is caught and
 * printed, which skips every step after the one that failed.
 */
package com.dorvolin.sdk.analytics;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.dorvolin.sdk.utils.ProcessUtil;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.SdkConfig;

/**
 * 阿里云推送及各厂商推送通道初始化
 *
 */
public class PushRegistrar {

    public static void initAliyunPush(Context context) {
        Logger.e("devuser","初始化阿里云推送,当前进程：" + ProcessUtil.getProcessName(context));
        // If either the key or the secret is empty, no push service is started and no notification
        // channel is created.
        if (TextUtils.isEmpty(SdkConfig.getAlipushAppKey(context)) || TextUtils.isEmpty(SdkConfig.getAlipushAppSecret(context))) {
            Logger.d("没配置阿里云推送...");
            return;
        }
        try {
            PushServiceFactory.init(context);
            // Declared final so the anonymous callback can read the device id from it.
            final CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
            cloudPushService.register(context, SdkConfig.getAlipushAppKey(context), SdkConfig.getAlipushAppSecret(context), new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Logger.d("init cloudchannel success");
                    Logger.d("pushService.getDeviceId() = " + cloudPushService.getDeviceId());
                    // The device id is saved only when non-empty. The onFailed branch only logs,
                    // so nothing is stored on failure.
                    if (!TextUtils.isEmpty(cloudPushService.getDeviceId())){
                        PreferenceUtil.saveDeviceId(context,cloudPushService.getDeviceId());
                    }

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Logger.e("init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
                }
            });
            // The per-vendor registrations run right after register returns, without waiting for
            // its callback.
            MiPushRegister.register(context,SdkConfig.getXiaomiPushAppId(context),SdkConfig.getXiaomiPushAppKey(context));
            // The cast means context must be the Application object. Any other Context throws
            // ClassCastException, which the catch below handles, so the later registrations and
            // the channel are skipped.
            HuaWeiRegister.register((Application) context);
            OppoRegister.register(context,SdkConfig.getOppoPushAppKey(context),SdkConfig.getOppoPushAppSecret(context));
            MeizuRegister.register(context,SdkConfig.getMeizuPushAppId(context),SdkConfig.getMeizuPushAppKey(context));
            VivoRegister.register(context);


            // NotificationChannel exists only from API 26 (O), so older versions skip this block.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel id is fixed at "1". Calling createNotificationChannel again with the
                // same id reuses that channel instead of adding a second one.
                String channelId = "1";
                String channelName = getAppName(context)+"通知";
                String channelDescription = getAppName(context)+"贴心小管家";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription(channelDescription);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                // Durations are in milliseconds and alternate between off and on, starting with a
                // 100 ms delay before the first 200 ms vibration.
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(channel);
            }

        }catch (Throwable t){
            // The message mentions a missing jar, but the catch covers any failure anywhere in the
            // block.
            Logger.d("阿里云推送jar没有打进去");
            t.printStackTrace();
        }

    }

    /**
     * 获取应用程序名称
     *
     */
    public static String getAppName(Context context) {
        // Returns the application label text, "" when the label is empty, and null if loadLabel
        // throws.
        String appName = null;
        try {
            CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
            if (!TextUtils.isEmpty(name)) {
                appName = name.toString();
            } else {
                appName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }
}
