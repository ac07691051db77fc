/*
 * Starts one request. The constructor holds the context weakly, along with the AuthState and the
 * callback, and the chained setters adjust the loading and error-toast flags. execute either
 * answers at once with a built network-unavailable JSON string, or hands an HttpRequestTask to a
 * thread pool shared by all instances. In both cases the callback receives a raw string.
 */
package com.dorvolin.sdk.net.request;

import android.app.Activity;
import android.content.Context;

import com.dorvolin.sdk.constants.SdkConfig.ResponseKey;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.utils.NetworkUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestSender {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 8 CPUs the core size is max(2, min(7, 4)) = 4 and the maximum is 17. With 1 CPU the
     * core size is max(2, min(0, 4)) = 2 and the maximum is 3.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    private static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private static final int KEEP_ALIVE_SECONDS = 30;

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpRequestAsyncTask #" + mCount.getAndIncrement());
        }
    };

    /**
     * The queue holds at most 128 tasks. Threads beyond the core count start only once the queue
     * is full, and with all threads busy and the queue full, ThreadPoolExecutor's default policy
     * throws RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue =
            new LinkedBlockingQueue<Runnable>(128);

    private static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);

    /**
     * Held weakly, so get() can return null once the context has been collected; that null is then
     * passed on to the utilities and to the task.
     */
    private WeakReference<Context> contextRef;
    private boolean showLoading = true;
    private boolean showErrorToast = true;

    private ResponseCallback callback;
    private AuthState requestParams;

    public HttpRequestSender(Context context, AuthState requestParams, ResponseCallback callback) {
        contextRef = new WeakReference<>(context);
        this.requestParams = requestParams;
        this.callback = callback;
    }

    public void execute() {
        // The offline shortcut applies only while showLoading is true. With showLoading false, the
        // request is queued even when no network is available.
        if (!NetworkUtil.isNetworkAvailable(contextRef.get()) && showLoading) {
            if (contextRef.get() instanceof Activity) {
                ToastUtil.show(contextRef.get(), ResUtils.getStringRes(contextRef.get(), "com_dorvolin_toast_network_unavailable"));
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // The callback is called synchronously on the calling thread with state
                // NETWORK_UNAVAILABLE, code -1 and the localized message.
                jsonObject.put("state", ResponseKey.NETWORK_UNAVAILABLE);
                jsonObject.put("code", -1);
                jsonObject.put("msg", ResUtils.getStringRes(contextRef.get(), "com_dorvolin_toast_network_unavailable"));
                callback.onResponse(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        HttpRequestTask task = new HttpRequestTask(contextRef.get(), requestParams, callback);
        task.setShowLoading(showLoading);
        task.setShowErrorToast(showErrorToast);
        // executeOnExecutor runs the task on this class's pool rather than on AsyncTask's default
        // executor, passing an empty String array as parameters.
        task.executeOnExecutor(threadPoolExecutor, new String[0]);
    }

    /**
     * Returns this so the flags can be chained before execute.
     */
    public HttpRequestSender setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    public HttpRequestSender setShowErrorToast(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
        return this;
    }
}
