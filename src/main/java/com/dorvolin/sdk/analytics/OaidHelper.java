/*
 * Gets the device OAID through the MdidSdkHelper library. init calls JLibrary.InitEntry and
 * swallows any Throwable it raises. requestOaid starts the lookup with a listener that passes the
 * id, or a failure, to the caller's OaidCallback, and it turns the returned code into an immediate
 * onFail for the listed failure codes. It returns true only for code 1008614, where the result
 * arrives later through the listener.
 */
package com.dorvolin.sdk.analytics;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.dorvolin.sdk.utils.Logger;

public class OaidHelper {

    /**
     * A null callback is allowed; every call site checks for null before calling it.
     */
    public interface OaidCallback {
        void onSuccess(String oaid);

        void onFail(String error);
    }

    public static void init(Context context) {
        try {
            JLibrary.InitEntry(context);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static boolean requestOaid(Context context, OaidCallback callback) {
        // code starts at 0, so if InitSdk throws, no branch below fires, no callback is made from
        // this method, and the result is false.
        int code = 0;
        try {
            code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean supported, IdSupplier idSupplier) {
                    // onSuccess runs only when the supplier is present and the support flag is
                    // true; otherwise the caller gets onFail.
                    if (idSupplier != null && supported) {
                        String oaid = idSupplier.getOAID();
                        if (callback != null) {
                            callback.onSuccess(oaid);
                        }
                    } else if (callback != null) {
                        callback.onFail("不支持的设备");
                    }
                }
            });
            // Codes 1008611, 1008612, 1008613 and 1008615 each call onFail synchronously with
            // their own message and log it. A code not listed here gets no callback from this
            // method.
            if (code == 1008612) {
                if (callback != null) {
                    callback.onFail("不支持的设备");
                }
                Logger.e("不支持的设备");
            } else if (code == 1008613) {
                if (callback != null) {
                    callback.onFail("加载配置文件出错");
                }
                Logger.e("加载配置文件出错");
            } else if (code == 1008611) {
                if (callback != null) {
                    callback.onFail("不支持的设备厂商");
                }
                Logger.e("不支持的设备厂商");
            } else if (code == 1008614) {
                // Per this branch's own message, the id comes later through the listener,
                // possibly on a worker thread: the listener calls back, not this branch.
                Logger.e("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            } else if (code == 1008615) {
                if (callback != null) {
                    callback.onFail("反射调用出错");
                }
                Logger.e("反射调用出错");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // This logs the numeric result code, not the OAID itself.
        Logger.i("oaid value = " + code);
        // True means the caller should wait for the listener. False covers the listed failure
        // codes, unlisted codes and a throw from InitSdk.
        return code == 1008614;
    }
}
