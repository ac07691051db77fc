/*
 * Fetches user-center data in the background and reports it to a LoginCallback. State 1 on the
 * parsed UserCenterResponse means success; any other state passes the server's code and message to
 * onFailure. One lazily created instance serves every caller.
 */
package com.dorvolin.sdk.module.usercenter;

import android.content.Context;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.request.UserCenterRequest;
import com.dorvolin.sdk.net.bean.response.UserCenterResponse;
import com.dorvolin.sdk.net.request.HttpRequestSender;
import com.dorvolin.sdk.net.request.ResponseCallback;

public class UserCenterManager {

    /**
     * volatile keeps the double-checked creation in getInstance from publishing a half-built
     * object.
     */
    private static volatile UserCenterManager instance;

    private UserCenterManager() {
    }

    public static UserCenterManager getInstance() {
        if (instance == null) {
            synchronized (UserCenterManager.class) {
                if (instance == null) {
                    instance = new UserCenterManager();
                }
            }
        }
        return instance;
    }

    public void fetchUserCenter(final Context context , final LoginCallback callback) {
        UserCenterRequest request = new UserCenterRequest(context);
        // No loading indicator is shown, so the call can run in the background while
        // FloatWindowManager opens its menu.
        new HttpRequestSender(context, request, new ResponseCallback() {
            @Override
            public void onResponse(String result) {
                UserCenterResponse response = new UserCenterResponse(result);
                if (1 == response.getState()){
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response.getCode() , response.getMsg());
                }
            }
        }).setShowLoading(false).execute();
    }
}
