package com.dorvolin.sdk.net.bean.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.dorvolin.sdk.BuildConfig;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;
import com.dorvolin.sdk.utils.DeviceChecker;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.SdkConfig;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * The base of every request: the endpoint it is posted to and its form, which starts with the
 * device and app params that every call carries. Subclasses add their own values with put.
 */
public class AuthState {

    /**
     * The device's OAID, once the identifier library has given it.
     */
    public static String oaid = "";
    /**
     * True while the OAID is still to come from the identifier library.
     */
    public static boolean isSupportOaid = false;
    /**
     * The token of the logged-in account, sent with every request.
     */
    public static String TOKEN = "";

    private String url;
    private final TreeMap<String, String> params = new TreeMap<>();

    public AuthState(Context context, String url) {
        this.url = url;
        put(ParamKey.APP_ID, SdkConfig.getAppId(context));
        put(ParamKey.APP_CHANNEL, SdkConfig.getChannelId(context));
        put(ParamKey.SDK_VERSION, BuildConfig.VERSION_NAME);
        put(ParamKey.PACKAGE_NAME, context.getPackageName());
        put(ParamKey.ANDROID_ID, Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        put(ParamKey.OAID, oaid);
        put(ParamKey.DEVICE_ID, PreferenceUtil.getDeviceId(context));
        put(ParamKey.MODEL, Build.MODEL);
        put(ParamKey.BRAND, Build.BRAND);
        put(ParamKey.SYSTEM_VERSION, Build.VERSION.RELEASE);
        put(ParamKey.PLATFORM, "android");
        put(ParamKey.IS_ROOT, DeviceChecker.isRoot);
        put(ParamKey.TOKEN, TOKEN);
        put(ParamKey.TIME, String.valueOf(System.currentTimeMillis() / 1000));
    }

    protected void put(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    protected void putAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Every request is a form POST.
     */
    public String getRequestMethod() {
        return "POST";
    }

    public String getRequestUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The form, url-encoded: key=value pairs joined by "&".
     */
    public String getRequestParams() {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                builder.append(entry.getKey()).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
