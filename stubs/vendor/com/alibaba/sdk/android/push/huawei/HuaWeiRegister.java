// Stand-in for the Aliyun push SDK's Huawei channel: called members only; records its calls for the tests.
package com.alibaba.sdk.android.push.huawei;

import android.app.Application;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HuaWeiRegister {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void register(Application application) {
        calls.add("register");
    }
}
