/*
 * An immutable value: the constructor sets every field and only getters follow.
 */
package com.dorvolin.template.bean;

/**
 * The login the game gets: the token and code its server checks, the user, and what is known of
 * the player's age (-1 when unknown).
 */
public class LoginResult
{
    private String token;

    private String code;

    private String userId;

    private String userName;

    private String gameUrl;

    private int underage;

    private int age;

    public LoginResult(String token, String code, String userId, String userName, String gameUrl, int underage, int age)
    {
        this.token = token;
        this.code = code;
        this.userId = userId;
        this.userName = userName;
        this.gameUrl = gameUrl;
        this.underage = underage;
        this.age = age;
    }

    public String getToken()
    {
        return token;
    }

    public String getCode()
    {
        return code;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getUserName()
    {
        return userName;
    }

    public String getGameUrl()
    {
        return gameUrl;
    }

    /**
     * 1 underage, 0 adult, -1 unknown.
     */
    public int getUnderage()
    {
        return underage;
    }

    public int getAge()
    {
        return age;
    }

    @Override
    public String toString()
    {
        // Prints the token and code in full, so logging this writes them out.
        return "LoginResult{token='" + token + "', code='" + code + "', userId='" + userId + "', userName='" + userName
                + "', gameUrl='" + gameUrl + "', underage=" + underage + ", age=" + age + "}";
    }
}
