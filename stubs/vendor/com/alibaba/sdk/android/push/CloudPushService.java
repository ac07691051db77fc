// Stand-in for the Aliyun push SDK: called members only.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, String appKey, String appSecret, CommonCallback callback);

    String getDeviceId();
}
