// Stand-in for the UC Gism SDK: called members only; records what it was given for the tests.
package com.gism.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GismSDK {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    public static void init(GismConfig config) {
        calls.add("init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onLaunchApp() {
        calls.add("onLaunchApp");
    }

    public static void onExitApp() {
        calls.add("onExitApp");
    }

    public static void onEvent(GismEvent event) {
        calls.add("onEvent " + event);
    }
}
