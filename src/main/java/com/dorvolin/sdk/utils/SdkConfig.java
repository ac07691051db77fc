/*
 * Serves SDK settings read from the asset sswl_config.json. getConfigJson reads the asset text and
 * caches it. Each getter returns a static field, and while that field is null or empty it calls
 * the loader for its JSON node; the loader parses the whole text again and fills every field of
 * that node at once. The init methods and loadPermissions write values straight into UcReport,
 * TodayTopReport and PermissionConfig. getChannelId resolves a separate channel file through
 * external storage, internal storage and assets.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;

/**
 * 配置类
 */

public class SdkConfig {


    /**
     * optString returns "" for a missing key, so a getter whose key is absent re-parses the JSON
     * on every call. A missing node or an unreadable asset leaves the fields null.
     */
    private static String urlScheme;
    private static String openPlatform;
    private static String appId;
    private static String appKey;
    private static String configJson;
    private static String talkingDataAppId;
    private static String talkingDataChannelId;
    private static String gdtActionId;
    private static String gdtActionKey;
    private static String alipushAppKey;
    private static String alipushAppSecret;
    private static String xiaomiPushAppId;
    private static String xiaomiPushAppKey;
    private static String oppoPushAppKey;
    private static String oppoPushAppSecret;
    private static String meizuPushAppId;
    private static String meizuPushAppKey;

    public static String getUrlScheme(Context mContext) {
        if (TextUtils.isEmpty(urlScheme)) {
            // loadSswlConfig fills appId, appKey, urlScheme and openPlatform together, so
            // whichever of these getters runs first loads the rest.
            loadSswlConfig(mContext);
        }
        return urlScheme;
    }


    public static String getOpenPlatform(Context mContext) {
        if (TextUtils.isEmpty(openPlatform)) {
            loadSswlConfig(mContext);
        }
        return openPlatform;
    }

    /**
     * 获取申请的appid
     *
     * @param mContext 上下文
     */

    public static String getAppId(Context mContext) {

        if (TextUtils.isEmpty(appId)) {
            loadSswlConfig(mContext);
        }
        return appId;
    }

    /**
     * 获取申请的appKey
     *
     * @param mContext 上下文
     */

    public static String getAppKey(Context mContext) {
        // The reload here depends on appId, not appKey. Once appId is non-empty no load happens,
        // and appKey is whatever the last loadSswlConfig set.
        if (TextUtils.isEmpty(appId)) {
            loadSswlConfig(mContext);

        }
        return appKey;

    }


    /**
     * 获取在TalkingData上面配置的AppId
     */
    public static String getTalkingDataAppId(Context context) {
        // loadTalkingDataConfig fills both talkingdata fields at once, from the appId and
        // channelId keys of that node.
        if (TextUtils.isEmpty(talkingDataAppId)) {
            loadTalkingDataConfig(context);
        }
        return talkingDataAppId;
    }

    /**
     * 获取在TalkingData上面配置的渠道号
     */
    public static String getTalkingDataChannelId(Context context) {
        if (TextUtils.isEmpty(talkingDataChannelId)) {
            loadTalkingDataConfig(context);
        }
        return talkingDataChannelId;
    }

    /**
     * 获取广点通上报的ActionId
     */
    public static String getGdtActionId(Context context) {
        // Both gdt fields come from a single loadGdtConfig call, which reads actionId and
        // actionKey.
        if (TextUtils.isEmpty(gdtActionId)) {
            loadGdtConfig(context);
        }
        return gdtActionId;
    }

    /**
     * 获取广点通上报的ActionKey
     */
    public static String getGdtActionKey(Context context) {
        if (TextUtils.isEmpty(gdtActionKey)) {
            loadGdtConfig(context);
        }
        return gdtActionKey;
    }

    /**
     * 获取阿里云推送的AppKey
     */
    public static String getAlipushAppKey(Context context) {
        if (TextUtils.isEmpty(alipushAppKey)) {
            loadAlipushConfig(context);
        }
        return alipushAppKey;
    }

    /**
     * 获取阿里云推送的AppSecret
     */
    public static String getAlipushAppSecret(Context context) {
        if (TextUtils.isEmpty(alipushAppSecret)) {
            loadAlipushConfig(context);
        }
        return alipushAppSecret;
    }

    /**
     * 获取小米推送的AppId
     */
    public static String getXiaomiPushAppId(Context context) {
        // The push keys for the other vendors sit in the same "alipush" node, so loadAlipushConfig
        // fills them too.
        if (TextUtils.isEmpty(xiaomiPushAppId)) {
            loadAlipushConfig(context);
        }
        return xiaomiPushAppId;
    }

    /**
     * 获取小米推送的AppKey
     */
    public static String getXiaomiPushAppKey(Context context) {
        if (TextUtils.isEmpty(xiaomiPushAppKey)) {
            loadAlipushConfig(context);
        }
        return xiaomiPushAppKey;
    }

    /**
     * 获取Oppo推送的AppKey
     */
    public static String getOppoPushAppKey(Context context) {
        if (TextUtils.isEmpty(oppoPushAppKey)) {
            loadAlipushConfig(context);
        }

        Logger.info("gamebox", " sOppoPushAppKey = " + oppoPushAppKey);
        return oppoPushAppKey;
    }

    /**
     * 获取Oppo推送的AppSecret
     */
    public static String getOppoPushAppSecret(Context context) {
        if (TextUtils.isEmpty(oppoPushAppSecret)) {
            loadAlipushConfig(context);
        }
        Logger.info("gamebox", " sOppoPushAppSecret = ***");
        return oppoPushAppSecret;
    }

    /**
     * 获取MeiZu推送的AppId
     */
    public static String getMeizuPushAppId(Context context) {
        if (TextUtils.isEmpty(meizuPushAppId)) {
            loadAlipushConfig(context);
        }
        Logger.info("gamebox", " sMeiZuPushAppId = " + meizuPushAppId);
        return meizuPushAppId;
    }

    /**
     * 获取MeiZu推送的AppKey
     */
    public static String getMeizuPushAppKey(Context context) {
        if (TextUtils.isEmpty(meizuPushAppKey)) {
            loadAlipushConfig(context);
        }
        Logger.info("gamebox", " sMeiZuPushAppKey = " + meizuPushAppKey);
        return meizuPushAppKey;
    }


    public static void loadSswlConfig(Context context) {
        try {

            // getConfigJson returns "" when the asset can't be read, and new JSONObject("") then
            // throws JSONException. The catch leaves the fields as they were.
            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("sswl");

            if (jsonObject != null) {
                appId = jsonObject.optString("appId");
                appKey = jsonObject.optString("appKey");
                urlScheme = jsonObject.optString("urlScheme");
                openPlatform = jsonObject.optString("openPlatform");
            } else {
                // A missing node only logs. The fields keep their previous values, normally null,
                // and the next getter call tries again.
                Logger.error("gamebox", "sswl_config.json没有sswl节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private static void loadTalkingDataConfig(Context context) {
        try {

            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("talkingdata");

            if (jsonObject != null) {
                talkingDataAppId = jsonObject.optString("appId");
                talkingDataChannelId = jsonObject.optString("channelId");
            } else {
                Logger.error("gamebox", "sswl_config.json没有talkingdata节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private static void loadGdtConfig(Context context) {
        try {

            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("gdt");

            if (jsonObject != null) {
                gdtActionId = jsonObject.optString("actionId");
                gdtActionKey = jsonObject.optString("actionKey");

            } else {
                Logger.error("gamebox", "sswl_config.json没有gdt节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills eight fields from one node. Each getter tests only its own field, so a single empty
     * key triggers a re-parse that rewrites all eight.
     */
    private static void loadAlipushConfig(Context context) {
        try {

            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("alipush");

            if (jsonObject != null) {
                alipushAppKey = jsonObject.optString("alipushAppKey");
                alipushAppSecret = jsonObject.optString("alipushAppSecret");

                xiaomiPushAppId = jsonObject.optString("xiaomiPushAppId");
                xiaomiPushAppKey = jsonObject.optString("xiaomiPushAppKey");

                oppoPushAppKey = jsonObject.optString("oppoPushAppKey");
                oppoPushAppSecret = jsonObject.optString("oppoPushAppSecret");


                meizuPushAppId = jsonObject.optString("meizuPushAppId");
                meizuPushAppKey = jsonObject.optString("meizuPushAppKey");

            } else {
                Logger.error("gamebox", "sswl_config.json没有alipush节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public static void initUcSdk(Context context) {
        try {
            // Class.forName throws ClassNotFoundException when the class is absent, so a missing
            // library disables UcReport in that catch.
            if (Class.forName("com.gism.sdk.GismSDK") != null) {
                JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("ucSDK");
                if (jsonObject != null) {
                    UcReport.appId = jsonObject.optString("appId");
                    UcReport.appName = jsonObject.optString("appName");
                    UcReport.channel = jsonObject.optString("channelId");
                    // UcReport is enabled only when appId, appName and channelId are all
                    // non-empty. The three values stay assigned even when it is disabled.
                    if (!TextUtils.isEmpty(UcReport.appId)
                            && !TextUtils.isEmpty(UcReport.appName)
                            && !TextUtils.isEmpty(UcReport.channel)) {
                        UcReport.enabled = true;
                    } else {
                        UcReport.enabled = false;
                    }

                } else {
                    UcReport.enabled = false;
                }
            } else {
                Logger.error("不存在ucSDK的aar包");
                UcReport.enabled = false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            UcReport.enabled = false;
            Logger.error("ucSDK_JSONObject转化失败");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            UcReport.enabled = false;
            Logger.error("没有UC_SDK的aar包,不初始化UcSDK.");
        }

    }

    public static void initTodayTop(Context context) {
        try {
            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("todayTop");
            if (jsonObject != null) {
                // The three TodayTopReport values are set before the class check, so they remain
                // set when Class.forName fails and enabled ends up false.
                TodayTopReport.appName = jsonObject.optString("appName");
                TodayTopReport.channel = jsonObject.optString("channelId");
                TodayTopReport.appId = jsonObject.optString("appId");
                Class.forName("com.bytedance.applog.AppLog");
                TodayTopReport.enabled = true;
            } else {
                TodayTopReport.enabled = false;
                Logger.error("gamebox", "sswl_config.json没有todayTop节点");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.error("gamebox", e.getMessage());
            TodayTopReport.enabled = false;
        }


    }

    public static void loadPermissions(Context context) {
        try {
            JSONObject jsonObject = new JSONObject(getConfigJson(context)).optJSONObject("permissions");
            if (jsonObject != null) {

                JSONArray allArray = jsonObject.optJSONArray("all");
                JSONArray forceArray = jsonObject.optJSONArray("force");
                // Each array is replaced only when it is present and non-empty; otherwise
                // PermissionConfig keeps its earlier value.
                if (allArray != null && allArray.length() > 0) {
                    PermissionConfig.allPermissions = new String[allArray.length()];
                    for (int i = 0; i < allArray.length(); i++) {
                        PermissionConfig.allPermissions[i] = allArray.getString(i);
                    }
                }
                // JSONArray.getString converts numbers and booleans to text, so entries that are
                // not strings still fill the array.
                if (forceArray != null && forceArray.length() > 0) {
                    PermissionConfig.forcePermissions = new String[forceArray.length()];
                    for (int i = 0; i < forceArray.length(); i++) {
                        PermissionConfig.forcePermissions[i] = forceArray.getString(i);
                    }
                }


            } else {
                Logger.error("gamebox", "sswl_config.json没有permissions节点");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error("gamebox", e.getMessage());
        }
    }

    /**
     * The text of sswl_config.json, read once (the cache every getter here reads).
     */
    public static String getConfigJson(Context context) {
        // An empty read is not cached, so while the asset is missing every call tries to read it
        // again.
        if (TextUtils.isEmpty(configJson)) {
            configJson = readAssetText(context, "sswl_config.json");
        }
        return configJson;
    }


    public static String readAssetText(Context mContext, String assetName) {

        String result = "";
        InputStream in = null;
        // A missing asset raises IOException and the method returns "". The 256-byte chunks are
        // decoded as UTF-8 only after the last read, so a character split across two chunks stays
        // whole.
        try {
            in = mContext.getAssets().open(assetName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            while (true) {
                int c = in.read(buffer);
                if (c <= -1) {
                    result = bytes.toString("utf-8");
                    break;
                } else {
                    bytes.write(buffer, 0, c);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.error("gamebox", "assets目录找不到：" + assetName);
        } finally {
            IoUtil.closeQuietly(in);
        }
        return result;
    }

    public static String getChannelId(Context context) {
        // The channel config is looked up in order: a file under an external, package-specific
        // path, then the internal file named channelKey, then the asset sdk_Channel.json.
        String channelKey = SdkMetaReader.read("channel_id");
        // With channelKey "abc" and package com.example.app, this gives
        // Android/min77/com.example.app/abc, passed as the path to ExternalFileHelper.
        String filePath = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator
                + channelKey;

        String channelConfig = ExternalFileHelper.readFile(context, filePath);

        // Whatever the fallbacks find is written back. An asset hit is copied to the internal
        // file, and any non-empty result from either fallback is copied to the external path, so
        // the next call can find it there first.
        if (TextUtils.isEmpty(channelConfig)) {
            channelConfig = InternalFileHelper.readFile(context, channelKey);
            if (TextUtils.isEmpty(channelConfig)) {
                channelConfig = readAssetText(context, "sdk_Channel.json");
                if (!TextUtils.isEmpty(channelConfig)) {
                    InternalFileHelper.writeFile(context, channelKey, channelConfig);
                }
            }
            if (!TextUtils.isEmpty(channelConfig)) {
                ExternalFileHelper.writeFile(context, filePath, channelConfig);
            }

        }
        // Returns "" when no source has content or the text isn't valid JSON, and the "" from
        // optString when CHANNEL_ID is absent.
        if (TextUtils.isEmpty(channelConfig)) {
            return "";
        } else {
            try {
                JSONObject json = new JSONObject(channelConfig);
                return json.optString("CHANNEL_ID");
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return "";
        }

    }
}
