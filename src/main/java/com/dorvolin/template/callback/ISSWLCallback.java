package com.dorvolin.template.callback;

import com.dorvolin.template.bean.LoginResult;

/**
 * The game's callback: what the template tells it.
 */
public interface ISSWLCallback
{
    void onInitSuccess();

    void onInitFail(String msg);

    void onLoginSuccess(LoginResult result);

    void onLoginFail(String msg);

    /**
     * @param auto true when the channel logged out by itself, not on the player's request
     */
    void onLogout(boolean auto);

    /**
     * The channel's exit dialog was confirmed: the game quits.
     */
    void onChannelExit();

    /**
     * The channel has no exit dialog: the game asks the player itself.
     */
    void onGameExit();

    void onPaySuccess();

    void onPayFail(String msg);
}
