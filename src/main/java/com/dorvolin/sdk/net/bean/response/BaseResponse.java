package com.dorvolin.sdk.net.bean.response;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A server reply: {state, code, msg, data}. State 1 is success; code and msg tell why not. data is
 * kept as its JSON text, which subclasses read their own fields from.
 */
public class BaseResponse implements Serializable {

    private int state;
    private int code;
    private String msg = "";
    private String data = "";

    public BaseResponse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            state = object.optInt("state");
            code = object.optInt("code");
            msg = object.optString("msg");
            Object value = object.opt("data");
            data = value == null || value == JSONObject.NULL ? "" : value.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The data as an object; empty when the reply has none, or a list.
     */
    protected JSONObject getDataObject() {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
