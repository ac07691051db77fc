package com.dorvolin.template.util;

import android.content.Context;

import com.dorvolin.sdk.utils.SdkConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The template's configuration: the channel id and how the game wants anti-addiction handled.
 */
public class ConfigUtil
{
    /**
     * @return the configured channel id; 0 when none is configured or it is not a number
     */
    public static int getChannelId(Context context)
    {
        try
        {
            return Integer.parseInt(SdkConfig.getChannelId(context));
        }
        catch (NumberFormatException e)
        {
            LogUtil.e("channel id: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Whether the game handles anti-addiction itself: "gameHandleAntiAddiction" in the "sswl" node
     * of sswl_config.json; false when absent.
     */
    public static boolean isGameHandleAntiAddiction(Context context)
    {
        try
        {
            JSONObject sswl = new JSONObject(SdkConfig.getConfigJson(context)).optJSONObject("sswl");
            return sswl != null && sswl.optBoolean("gameHandleAntiAddiction");
        }
        catch (JSONException e)
        {
            LogUtil.e("sswl_config.json: " + e.getMessage());
            return false;
        }
    }
}
