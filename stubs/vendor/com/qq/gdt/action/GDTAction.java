// Stand-in for the Tencent GDT action SDK: called members only; records what it was given for the tests.
package com.qq.gdt.action;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

public class GDTAction {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void init(Context context, String actionId, String actionKey) {
        calls.add("init " + actionId + " " + actionKey);
    }

    public static void logAction(String type) {
        calls.add("logAction " + type);
    }

    public static void logAction(String type, JSONObject params) {
        calls.add("logAction " + type + " " + params);
    }

    public static void setUserUniqueId(String id) {
        calls.add("setUserUniqueId " + id);
    }
}
