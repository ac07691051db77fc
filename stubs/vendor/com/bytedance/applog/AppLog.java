// Stand-in for the ByteDance AppLog SDK: called members only; records what it was given for the tests.
package com.bytedance.applog;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLog {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void setEnableLog(boolean enable) {
        calls.add("setEnableLog " + enable);
    }

    public static void init(Context context, InitConfig config) {
        calls.add("init " + config.aid + " " + config.channel + " " + config.uriConfig + " " + config.enablePlay);
    }
}
