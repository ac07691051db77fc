// Stand-in for the Aliyun push SDK: called members only; records what it was given for the tests.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class PushServiceFactory {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Set to a fresh UUID by each register; null before registering (a test may reset it). */
    public static volatile String deviceId;

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, String appKey, String appSecret, CommonCallback callback) {
            calls.add("register " + appKey + " " + appSecret);
            deviceId = UUID.randomUUID().toString();
            callback.onSuccess("success");
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }
    };

    public static void init(Context context) {
        calls.add("init");
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
