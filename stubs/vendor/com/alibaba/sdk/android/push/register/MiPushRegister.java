// Stand-in for the Aliyun push SDK's Xiaomi channel: called members only; records its calls for the tests.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MiPushRegister {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void register(Context context, String appId, String appKey) {
        calls.add("register " + appId + " " + appKey);
    }
}
