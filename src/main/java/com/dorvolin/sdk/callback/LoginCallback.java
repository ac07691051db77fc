package com.dorvolin.sdk.callback;

import com.dorvolin.sdk.net.bean.response.BaseResponse;

/**
 * The answer to one server call: the parsed reply on success, else the server's code and message.
 */
public interface LoginCallback {

    void onSuccess(BaseResponse response);

    void onFailure(int code, String msg);
}
