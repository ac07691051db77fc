package com.dorvolin.sdk.module.event;

import android.content.Context;

import com.dorvolin.sdk.net.bean.request.EventRequest;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;

import java.util.Map;

/**
 * Sends the SDK's analytics events to the game's server, quietly: no dialog, no toast.
 */
public class EventManager {

    private static volatile EventManager instance;

    private EventManager() {
    }

    public static EventManager getInstance() {
        if (instance == null) {
            synchronized (EventManager.class) {
                if (instance == null) {
                    instance = new EventManager();
                }
            }
        }
        return instance;
    }

    public void report(Context context, String event, Map<String, Object> values) {
        send(context, new EventRequest(context, event, values));
    }

    private void send(Context context, EventRequest request) {
        new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
            }
        }).setShowLoading(false).setShowErrorToast(false).execute();
    }
}
