/*
 * An AsyncTask that performs one request. onPreExecute may show a LoadingDialog on the UI thread,
 * and doInBackground calls HttpUtil.send with the AuthState on a worker thread. onPostExecute
 * passes the result string to onResponse, which closes the dialog, shows toasts for empty or
 * failed replies and then calls the callback. sendRequest ignores its arguments and is protected,
 * so a subclass can change how the request is sent.
 */
package com.dorvolin.sdk.net.request;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.widget.dialog.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestTask extends AsyncTask {
    protected static final String METHOD_POST = "POST";
    protected static final String METHOD_PUT = "PUT";
    protected static final String METHOD_GET = "GET";

    private boolean showLoading = true;
    private boolean showErrorToast = true;

    private ResponseCallback callback;
    private Context mContext;
    private AuthState requestParams;

    /**
     * Created at most once per task, then dismissed and cleared in onResponse.
     */
    private LoadingDialog loadingDialog;

    public HttpRequestTask(Context context, AuthState requestParams, ResponseCallback callback) {
        this.requestParams = requestParams;
        this.callback = callback;
        mContext = context;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    @Override
    protected void onPreExecute() {
        // The dialog needs an Activity context, and it is skipped when one is already showing.
        if (showLoading && loadingDialog == null && mContext != null && mContext instanceof Activity) {
            try {
                loadingDialog = new LoadingDialog.Builder(mContext)
                        .create();
                loadingDialog.show();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    protected String sendRequest(String... params) {
        return HttpUtil.send(requestParams);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // HttpRequestSender passes new String[0], so the cast holds.
        return sendRequest((String[])objects);
    }

    protected void onResponse(String responseData) {
        // The dialog is closed before any toast or callback, so it is gone even when parsing fails
        // below.
        if (loadingDialog != null && mContext != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        // A null or empty reply shows a connection-failure toast but does not return early.
        if (TextUtils.isEmpty(responseData)) {
            Logger.e("response == null");
            ToastUtil.show(mContext, ResUtils.getStringRes(mContext, "com_dorvolin_connection_fail"));
        }
        if (callback != null) {
            try {
                // The callback runs whatever the state value is, and for a reply that is no JSON
                // at all; the message toast is only an extra when state is not 1 and error toasts
                // are on.
                JSONObject jsonObject = new JSONObject(responseData);
                // A reply with no state field counts as -1, a failure. For example,
                // {"state":0,"msg":"x"} toasts "x", while {"state":1} shows no toast.
                int state = jsonObject.optInt("state", -1);
                if (1 != state && isShowErrorToast()) {
                    String msg = jsonObject.optString("msg", "");
                    ToastUtil.show(mContext, msg);
                }
            } catch (JSONException | NullPointerException e) {
                // A parse failure is only printed, and the callback still receives the unchanged
                // reply.
                e.printStackTrace();
            }
            callback.onResponse(responseData);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the String from sendRequest.
        onResponse((String)result);
    }

    public void setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    public boolean isShowErrorToast() {
        return showErrorToast;
    }
}
