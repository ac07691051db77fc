package com.dorvolin.sdk.net.bean.response;

/**
 * The app's config value from the partner host.
 */
public class ConfigResponse extends BaseResponse {

    private String configValue;

    public ConfigResponse(String json) {
        super(json);
        configValue = getDataObject().optString("value");
    }

    public String getConfigValue() {
        return configValue;
    }
}
