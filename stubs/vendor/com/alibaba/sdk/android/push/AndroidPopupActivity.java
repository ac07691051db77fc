// Stand-in for the Aliyun push SDK: called members only. onCreate hands over the tapped
// notification from the intent extras: "title", "summary", and every other string extra.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;
import java.util.Map;
import java.util.TreeMap;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        String title = null;
        String summary = null;
        Map<String, String> extraMap = new TreeMap<>();
        if (extras != null) {
            title = extras.getString("title");
            summary = extras.getString("summary");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.equals("title") && !key.equals("summary")) {
                    extraMap.put(key, (String) value);
                }
            }
        }
        onSysNoticeOpened(title, summary, extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String content, Map<String, String> extraMap);
}
