// Stand-in for the Aliyun push SDK's Vivo channel: called members only; records its calls for the tests.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VivoRegister {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void register(Context context) {
        calls.add("register");
    }
}
