/*
 * Tests HttpRequestSender and HttpUtil against GameServer. A sender built from an activity, a
 * request and a ResponseCallback posts the request and hands the reply string to the callback,
 * which here stores the reply and the thread it ran on. awaitReply polls for that reply while
 * running the main looper. The remaining tests cover the form fields sent, failed and non-JSON
 * replies, the offline path, the retry in HttpUtil.send and the decoding of unicode escapes.
 */
package com.dorvolin.sdk.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dorvolin.sdk.constants.SdkConfig.ResponseKey;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.request.EventRequest;

import java.util.Collections;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    /**
     * Set by the callback; null means no reply has arrived yet, which is the condition awaitReply
     * polls on.
     */
    private String reply;
    private Thread replyThread;

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onResponse(String response) {
            reply = response;
            // The thread is kept so a test can check that the reply was delivered on the main
            // looper.
            replyThread = Thread.currentThread();
        }
    };

    private void awaitReply() throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds in all; each round idles the main looper so
        // that a reply posted there can run.
        for (int i = 0; i < 400 && reply == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull("no reply", reply);
    }

    @Test
    public void requestReachesTheServerAndItsReplyComesBackOnTheMainThread() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counting the posts first lets get(before) pick this request's form. The data map is sent
        // as JSON, with app id, channel and sdk version sent beside the event fields.
        int before = GameServer.posts("ad/postData").size();
        new HttpRequestSender(activity, new EventRequest(activity, "level_up", Collections.singletonMap("level", 7)), callback).execute();
        awaitReply();

        assertEquals(1, new JSONObject(reply).getInt("state"));
        assertSame(Looper.getMainLooper().getThread(), replyThread);
        Map<String, String> form = GameServer.posts("ad/postData").get(before);
        assertEquals("level_up", form.get("type"));
        assertEquals("{\"level\":7}", form.get("data"));
        assertEquals("10001", form.get("app_id"));
        assertEquals("1", form.get("app_channel"));
        assertEquals("v2.0.49", form.get("sdk_version"));
    }

    @Test
    public void failedReplyIsToastedAndStillReachesTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An unknown endpoint answers state 0; the server's message is shown as a toast, and the
        // reply still reaches the callback.
        new HttpRequestSender(activity, new AuthState(activity, "https://account.gamehost.example/?ct=index&ac=nothing"), callback).execute();
        awaitReply();

        assertEquals(0, new JSONObject(reply).getInt("state"));
        assertEquals("unknown endpoint index/nothing", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyThatIsNoJsonStillReachesTheCallback() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain HTML file body reaches the callback unchanged, even though it is not JSON.
        GameServer.table("files").put("/files/error.html", Map.of("body", "<html>error</html>"));
        new HttpRequestSender(activity, new AuthState(activity, "https://static.gamehost.example/files/error.html"), callback).execute();
        awaitReply();
        assertEquals("<html>error</html>", reply);
    }

    @Test
    public void offlineWithLoadingSendsNothingAndAnswersMinus404() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no active network, the reply is set during execute, so no awaitReply is needed. It
        // carries state NETWORK_UNAVAILABLE, code -1 and a message that is also toasted, and after
        // 200 ms no post has reached the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int before = GameServer.posts().size();
        new HttpRequestSender(activity, new EventRequest(activity, "offline", null), callback).execute();

        JSONObject json = new JSONObject(reply);
        assertEquals(ResponseKey.NETWORK_UNAVAILABLE, json.getInt("state"));
        assertEquals(-1, json.getInt("code"));
        assertEquals("网络不可用，请检查网络设置", json.getString("msg"));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(before, GameServer.posts().size());
    }

    @Test
    public void sendRetriesAfterAFailedStatusAndReturnsTheNextGoodReply() throws Exception {
        // The activity is only created, not set up, because the test needs nothing more than a
        // context. failNext(1) fails one request, and send returning a good reply no sooner than
        // 3000 ms later shows it waits before retrying.
        Context context = Robolectric.buildActivity(Activity.class).get();
        GameServer.failNext(1);
        long start = System.currentTimeMillis();
        String answer = HttpUtil.send(new EventRequest(context, "retry", null));

        assertTrue(System.currentTimeMillis() - start >= 3000);
        assertEquals(1, new JSONObject(answer).getInt("state"));
    }

    @Test
    public void unicodeEscapesAreDecoded() {
        assertEquals("{\"msg\":\"登录\"}", HttpUtil.decodeUnicodeEscapes("{\"msg\":\"\\u767b\\u5f55\"}"));
    }
}
