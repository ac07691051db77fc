package com.dorvolin.sdk.utils;

import android.content.Context;

import com.dorvolin.sdk.constants.ServerUrl;
import com.dorvolin.sdk.net.bean.request.AuthState;

/**
 * The SDK's H5 pages: one page, opened at the index that names the screen, with the common
 * params of every request.
 */
public class UrlConfig {

    private static volatile UrlConfig instance;

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        if (instance == null) {
            synchronized (UrlConfig.class) {
                if (instance == null) {
                    instance = new UrlConfig();
                }
            }
        }
        return instance;
    }

    public String getUpdateUrl(Context context) {
        return getPageUrl(context, "update");
    }

    public String getUserInfoUrl(Context context) {
        return getPageUrl(context, "userinfo");
    }

    private String getPageUrl(Context context, String index) {
        AuthState state = new AuthState(context, ServerUrl.SDK_H5_URL);
        return state.getRequestUrl() + "?" + state.getRequestParams() + "&index=" + index;
    }
}
