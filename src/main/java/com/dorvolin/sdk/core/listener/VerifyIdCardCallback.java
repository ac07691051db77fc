package com.dorvolin.sdk.core.listener;

import com.dorvolin.sdk.core.bean.VerifyInfo;

/**
 * The result of the real-name check.
 */
public interface VerifyIdCardCallback {

    void onSuccess(VerifyInfo info);

    void onFail(String error);
}
