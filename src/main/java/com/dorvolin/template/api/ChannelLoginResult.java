package com.dorvolin.template.api;

import java.util.TreeMap;

/**
 * A channel's login. A verified one already carries the login data (token, code, userId, ...);
 * an unverified one carries what the partner server needs to verify it.
 */
public class ChannelLoginResult
{
    private boolean verified;

    private TreeMap<String, String> params;

    private String userName;

    public ChannelLoginResult(boolean verified, TreeMap<String, String> params, String userName)
    {
        this.verified = verified;
        this.params = params;
        this.userName = userName;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public TreeMap<String, String> getParams()
    {
        return params;
    }

    public String getUserName()
    {
        return userName;
    }

    @Override
    public String toString()
    {
        return "ChannelLoginResult{verified=" + verified + ", params=" + params + ", userName='" + userName + "'}";
    }
}
