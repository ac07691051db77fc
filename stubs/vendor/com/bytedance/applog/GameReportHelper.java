// Stand-in for the ByteDance AppLog SDK: called members only; records what it was given for the tests.
package com.bytedance.applog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameReportHelper {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void onEventRegister(String method, boolean success) {
        calls.add("onEventRegister " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        calls.add("onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel + " "
                + currency + " " + success + " " + amount);
    }
}
