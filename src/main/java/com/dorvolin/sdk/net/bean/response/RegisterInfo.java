/*
 * Reads four text fields, username, phone, password and idcard, from the reply's data object in
 * the constructor, and each getter returns what was read. A missing key, or data that is not an
 * object, leaves the field as an empty string.
 */
package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * The account last registered on this device, which prefills the register page.
 */
public class RegisterInfo extends BaseResponse {

    private String userName;
    private String phone;
    private String password;
    private String idCard;

    public RegisterInfo(String json) {
        super(json);
        JSONObject data = getDataObject();
        userName = data.optString("username");
        phone = data.optString("phone");
        password = data.optString("password");
        idCard = data.optString("idcard");
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public String getIdCard() {
        return idCard;
    }
}
