/*
 * Forwards a CountDownTimer's ticks and its finish to a CountDownCallback, and keeps the last
 * remaining time it was given.
 */
package com.dorvolin.sdk.utils;

import android.content.Context;
import android.os.CountDownTimer;

import com.dorvolin.sdk.callback.CountDownCallback;

/**
 * 包装android.os.CountDownTimer ，使其可以高级回调点控制
 *
 */
public class CallbackCountDownTimer extends CountDownTimer {

  private CountDownCallback callback;
  private long millisUntilFinished;
  private Context mContext;

  public CallbackCountDownTimer(Context context,long millisInFuture, long countDownInterval, CountDownCallback callback) {
    super(millisInFuture, countDownInterval);
    this.mContext = context;
    this.callback = callback;
    // onStart fires here in the constructor, before start() is called, and callback must be
    // non-null.
    this.callback.onStart();
  }

  @Override
  public void onTick(long millisUntilFinished) {
    this.millisUntilFinished = millisUntilFinished;
    this.callback.onTick(millisUntilFinished);
  }

  @Override
  public void onFinish() {
    this.callback.onFinish();
  }

  /**
   * Returns 0 until the first onTick arrives.
   */
  public long getMillisUntilFinished() {
    return this.millisUntilFinished;
  }
}
