/*
 * Callbacks for a countdown: its start, each tick with the time left, and its end.
 */
package com.dorvolin.sdk.callback;

public interface CountDownCallback {

    void onStart();

    void onTick(long millisUntilFinished);

    void onFinish();
}
