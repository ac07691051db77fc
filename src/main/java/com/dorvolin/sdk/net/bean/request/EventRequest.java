/*
 * Posts one event to the analytics endpoint: the event name under TYPE and its values as a JSON
 * string.
 */
package com.dorvolin.sdk.net.bean.request;

import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.constants.SdkConfig.ParamKey;

import java.util.Map;

import org.json.JSONObject;

/**
 * One analytics event: its name and its values as JSON.
 */
public class EventRequest extends AuthState {

    public EventRequest(Context context, String event, Map<String, Object> values) {
        super(context, Api.AD_POST_DATA);
        put(ParamKey.TYPE, event);
        // A null map is sent as "{}"; the key "data" is a literal here, not a ParamKey constant.
        put("data", values == null ? "{}" : new JSONObject(values).toString());
    }
}
