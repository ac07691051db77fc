package com.dorvolin.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.response.BaseResponse;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * What a server call's callback got, for the tests; and the wait for it on the main looper.
 */
public class Reply implements LoginCallback {

    public BaseResponse response;
    public int code;
    public String msg;

    public void onSuccess(BaseResponse response) {
        this.response = response;
    }

    public void onFailure(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** Makes the call and waits until its callback has the answer. */
    public static Reply call(Consumer<LoginCallback> call) {
        Reply reply = new Reply();
        call.accept(reply);
        waitFor(() -> reply.response != null || reply.msg != null);
        return reply;
    }

    /** Runs the main looper until done, for 10 s at most. */
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
