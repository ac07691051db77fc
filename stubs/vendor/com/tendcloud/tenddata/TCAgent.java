// Stand-in for the TalkingData SDK: called members only; records what it was given for the tests.
package com.tendcloud.tenddata;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public static boolean LOG_ON;

    public static void init(Context context, String appId, String channelId) {
        calls.add("init " + appId + " " + channelId);
    }

    /**
     * Only records the flag; TalkingData's call turns on crash reporting, which this stub skips.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        calls.add("setReportUncaughtExceptions " + report);
    }

    public static void onPageStart(Context context, String pageName) {
        calls.add("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        calls.add("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent " + eventId);
    }
}
