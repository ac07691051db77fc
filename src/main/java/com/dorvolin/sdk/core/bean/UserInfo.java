/*
 * An immutable, serializable snapshot of a logged-in user as handed to the game. Every field is
 * set once in the constructor and only read through getters. PageContainerActivity.completeLogin
 * builds one from a login response.
 */
package com.dorvolin.sdk.core.bean;

import java.io.Serializable;

/**
 * The logged-in user as the game gets it.
 */
public class UserInfo implements Serializable {

    private final String userId;
    private final String userName;
    private final String token;
    /**
     * The login's one-time code; see getCode.
     */
    private final String code;
    private final int age;
    /**
     * Kept as an int, not a boolean.
     */
    private final int underage;
    /**
     * Filled from the response field of the same name, which completeLogin also stores under
     * PrefKey.PLAY_TIME.
     */
    private final int limitTotalPlayTime;
    private final String gameUrl;

    public UserInfo(String userId, String userName, String token, String code, int age, int underage,
            int limitTotalPlayTime, String gameUrl) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.code = code;
        this.age = age;
        this.underage = underage;
        this.limitTotalPlayTime = limitTotalPlayTime;
        this.gameUrl = gameUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    /**
     * The login's one-time code, which the game hands to its server.
     */
    public String getCode() {
        return code;
    }

    public int getAge() {
        return age;
    }

    public int getUnderage() {
        return underage;
    }

    public int getLimitTotalPlayTime() {
        return limitTotalPlayTime;
    }

    public String getGameUrl() {
        return gameUrl;
    }
}
