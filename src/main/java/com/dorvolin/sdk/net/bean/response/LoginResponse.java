package com.dorvolin.sdk.net.bean.response;

import org.json.JSONObject;

/**
 * A login's account: who logged in, with which token, and what the anti-addiction rules know of
 * the player. Serializable, so a page can hand it to the next one.
 */
public class LoginResponse extends BaseResponse {

    private String token;
    private String loginCode;
    private String userId;
    private String userName;
    private String password;
    private String gameUrl;
    private String sessionKey;
    private int underage;
    private int age;
    private int limitTotalPlayTime;
    private int isRegister;
    private int isVerified;
    private int bindPhone;

    public LoginResponse(String json) {
        super(json);
        JSONObject data = getDataObject();
        token = data.optString("token");
        loginCode = data.optString("code");
        userId = data.optString("user_id");
        userName = data.optString("username");
        password = data.optString("password");
        gameUrl = data.optString("h5_game_url");
        sessionKey = data.optString("session_key");
        underage = data.optInt("underage", -1);
        age = data.optInt("age", -1);
        limitTotalPlayTime = data.optInt("limit_total_play_time");
        isRegister = data.optInt("is_register");
        isVerified = data.optInt("is_verified");
        bindPhone = data.optInt("bind_phone");
    }

    public String getToken() {
        return token;
    }

    /**
     * The login's own code, which the game hands to its server; getCode is the reply's result.
     */
    public String getLoginCode() {
        return loginCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getUnderage() {
        return underage;
    }

    public int getAge() {
        return age;
    }

    public int getLimitTotalPlayTime() {
        return limitTotalPlayTime;
    }

    /**
     * 1 when this login created the account.
     */
    public int getIsRegister() {
        return isRegister;
    }

    /**
     * 1 once the account has passed the real-name check.
     */
    public int getIsVerified() {
        return isVerified;
    }

    /**
     * 1 when the account has a phone bound.
     */
    public int getBindPhone() {
        return bindPhone;
    }
}
