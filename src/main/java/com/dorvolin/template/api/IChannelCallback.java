package com.dorvolin.template.api;

import com.dorvolin.sdk.core.bean.PayResult;

/**
 * A channel's events, as the template hears them.
 */
public interface IChannelCallback
{
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(ChannelLoginResult result);

    void onLoginFail(String msg);

    /**
     * @param auto true when the channel logged out by itself, not on the player's request
     */
    void onLogout(boolean auto);

    /**
     * The channel showed its own exit dialog and the player left.
     */
    void onChannelExit();

    /**
     * The channel has no exit dialog: the game asks the player itself.
     */
    void onGameExit();

    void onPayResult(PayResult result);

    void onPayFail(String msg);
}
