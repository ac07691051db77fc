package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The reply to an ID card submission: the age the card gives and whether that is underage.
 */
public class IdCardResponse extends BaseResponse {

    private int age;
    private int underage;

    public IdCardResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        age = data.optInt("age", -1);
        underage = data.optInt("underage", -1);
    }

    public int getAge() {
        return age;
    }

    public int getUnderage() {
        return underage;
    }
}
