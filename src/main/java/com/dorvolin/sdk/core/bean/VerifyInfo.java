/*
 * An immutable real-name state set once in the constructor; isVerified and underage are ints, not
 * booleans.
 */
package com.dorvolin.sdk.core.bean;

/**
 * The user's real-name state: verified or not, age, underage and play time.
 */
public class VerifyInfo {

    private final int isVerified;
    private final int age;
    private final int underage;
    private final int playTime;

    public VerifyInfo(int isVerified, int age, int underage, int playTime) {
        this.isVerified = isVerified;
        this.age = age;
        this.underage = underage;
        this.playTime = playTime;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public int getAge() {
        return age;
    }

    public int getUnderage() {
        return underage;
    }

    public int getPlayTime() {
        return playTime;
    }
}
