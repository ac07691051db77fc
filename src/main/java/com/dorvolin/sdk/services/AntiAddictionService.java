/*
 * Runs a per-minute countdown on a main-looper Handler, started through onStartCommand with the
 * player's uid and remaining minutes. Each tick reports play time and decrements the count. It
 * then either schedules the next tick or, at zero, shows the time-up toast, logs out through
 * SswlSdk and stops the service. onDestroy removes any pending tick.
 */
package com.dorvolin.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dorvolin.sdk.core.SswlSdk;
import com.dorvolin.sdk.core.lifecycle.ActivityTracker;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;

/**
 * Counts an underage player's time: each minute it reports the play time and counts down the
 * minutes left ("limit_total_play_time"); when none are left it tells the player and logs out.
 */
public class AntiAddictionService extends Service {

    private static final long MINUTE = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String uid;
    private int minutesLeft;

    /**
     * Reports first and decrements after. A start with 3 minutes sends 3 reports, at 1, 2 and 3
     * minutes, and logs out right after the third.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            EventManager.getInstance().reportPlayTime(AntiAddictionService.this, uid, AuthState.TOKEN);
            minutesLeft--;
            countDown();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            uid = intent.getStringExtra("uid");
            // A missing extra gives 0, which makes countDown log out at once.
            minutesLeft = intent.getIntExtra("limit_total_play_time", 0);
        }
        // Drops a tick already pending, so a second start restarts the count from the new value
        // instead of running two chains.
        handler.removeCallbacks(tick);
        countDown();
        return START_NOT_STICKY;
    }

    private void countDown() {
        if (minutesLeft > 0) {
            handler.postDelayed(tick, MINUTE);
            return;
        }
        ToastUtil.show(this, ResUtils.getStringRes(this, "com_dorvolin_toast_play_time_up"));
        SswlSdk.getInstance().logout(ActivityTracker.curActivityRef.get());
        stopSelf();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
