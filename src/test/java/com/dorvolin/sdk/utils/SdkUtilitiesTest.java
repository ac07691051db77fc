/*
 * Exercises the SDK's utility classes under Robolectric: permission requests answered through
 * PermissionConfig's fragment, version comparison, patch download with an MD5-checked apply, root
 * detection feeding request parameters, and event reports posted to the game server. Asynchronous
 * results land in AtomicReferences or in GameServer's recorded posts. await and posted poll them,
 * idling the main looper between 50 ms sleeps so that callbacks posted to the main thread can run.
 * Server data comes from GameServer's tables, which the tests seed.
 */
package com.dorvolin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dorvolin.sdk.callback.PermissionCallback;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.net.bean.request.AuthState;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilitiesTest {

    /**
     * Shared by requestAnswering for shadow permission grants and by the tests for preferences and
     * AuthState.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Idles the main looper until the reference is set, up to 10 s. */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Stops at the first non-null value or after 200 rounds of 50 ms. A callback that never
        // fires therefore yields null, and the caller's assertion fails instead of hanging.
        for (int i = 0; i < 200 && ref.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return ref.get();
    }

    /** Requests a permission through PermissionConfig and answers as the system would. */
    private String requestAnswering(String permission, int result) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] asked = {permission};
        // An empty list counts as granted, while the asked permission must still be ungranted
        // before the request goes out.
        assertTrue(PermissionConfig.hasPermissions(activity, new String[0]));
        assertFalse(PermissionConfig.hasPermissions(activity, asked));
        final AtomicReference<String> answer = new AtomicReference<>();
        PermissionConfig.requestPermissions(activity, asked, PermissionConfig.REQUEST_CODE, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int[] grantResults) {
                answer.set("granted");
            }

            @Override
            public void onDenied(String[] permissions, int[] grantResults) {
                answer.set("denied");
            }
        });
        // Lets PermissionConfig attach its fragment and issue the request, which Robolectric
        // records as an activity started for result.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(PermissionConfig.REQUEST_CODE, request.requestCode);
        // Only a granted answer updates the application's permission state, so any later check of
        // the permission agrees with the reply.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(asked);
        }
        // These are the extras Android's Activity reads from a permission request's result to call
        // onRequestPermissionsResult: the names asked for and one result per name, in the same
        // order.
        Intent reply = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // Delivered under the request's own intent, so the reply goes back to the fragment that
        // asked.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, reply);
        // Runs the callback and the fragment's removal before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the fragment removes itself", activity.getFragmentManager().findFragmentByTag("sdk_permissions"));
        return answer.get();
    }

    @Test
    public void permissionAnswerReachesTheCallbackGrantedOrDenied() throws Exception {
        // Two different permissions are used because the grant from the first call stays on the
        // application, and the second call must start ungranted.
        assertEquals("granted", requestAnswering(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED));
        assertEquals("denied", requestAnswering(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // 49 < 50 in the last part. "2.1" beats "v2.0.49" at the second part, so neither the
        // leading v nor the missing third part matters. 9 < 10 shows that parts compare as
        // numbers.
        assertTrue(VersionUtil.shouldUpdate("v2.0.49", "v2.0.50"));
        assertTrue(VersionUtil.shouldUpdate("v2.0.49", "2.1"));
        assertTrue(VersionUtil.shouldUpdate("v2.0.9", "v2.0.10"));
        assertFalse(VersionUtil.shouldUpdate("v2.0.49", "v2.0.49"));
        // 49 > 5 as numbers, so "v2.0.5" is not newer even though it sorts after "v2.0.49" as
        // text.
        assertFalse(VersionUtil.shouldUpdate("v2.0.49", "v2.0.5"));
        // An empty, null or non-numeric remote version never asks for an update.
        assertFalse(VersionUtil.shouldUpdate("v2.0.49", ""));
        assertFalse(VersionUtil.shouldUpdate("v2.0.49", null));
        assertFalse(VersionUtil.shouldUpdate("v2.0.49", "latest"));
    }

    /**
     * Returns the local path on success, "fail: " plus the error on failure, or null if neither
     * arrives within await's limit. Progress reports are ignored.
     */
    private String download(PatchLoader loader, String url) throws Exception {
        final AtomicReference<String> done = new AtomicReference<>();
        loader.download(url, new PatchLoader.DownloadCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onSuccess(String localPath) {
                done.set(localPath);
            }

            @Override
            public void onFail(String error) {
                done.set("fail: " + error);
            }
        });
        return await(done);
    }

    @Test
    public void patchIsDownloadedAndAppliedOnlyWithItsMd5() throws Exception {
        String url = "https://static.gamehost.example/files/patch-1.jar";
        // GameServer's files table serves this body at the URL's path. The 10 ASCII characters
        // give the 10-byte file checked below.
        GameServer.table("files").put("/files/patch-1.jar", Collections.singletonMap("body", "patch body"));
        SharedPreferences prefs = PreferenceUtil.getPreferences(app);
        PatchLoader loader = new PatchLoader(app);

        String path = download(loader, url);
        assertEquals(10, new File(path).length());
        // A digest other than the body's is refused: the downloaded file is deleted and neither
        // preference key is written.
        assertFalse(loader.applyPatch(path, "00000000000000000000000000000000"));
        assertFalse(new File(path).exists());
        assertNull(prefs.getString(PrefKey.HOT_FIX_FILE_URL, null));
        assertNull(prefs.getString(PrefKey.HOT_FIX_FILE_MD5, null));

        // Downloaded again because the refused apply removed the file.
        path = download(loader, url);
        // md5 of "patch body"
        String md5 = "8EE1FF12C2A8E787E66FF8733E7824F2";
        // A matching digest makes applyPatch record the patch URL and the digest in the SDK's
        // preferences.
        assertTrue(loader.applyPatch(path, md5));
        assertEquals(url, prefs.getString(PrefKey.HOT_FIX_FILE_URL, null));
        assertEquals(md5, prefs.getString(PrefKey.HOT_FIX_FILE_MD5, null));

        // A path missing from the files table gives a 404, reported through onFail.
        assertEquals("fail: HTTP 404", download(loader, "https://static.gamehost.example/files/none.jar"));
    }

    @Test
    public void deviceCheckCallsBackAndLaterRequestsSendIsRoot() throws Exception {
        // Marks the build with test-keys tags. The last assertion shows that DeviceChecker takes
        // this as a rooted device.
        ShadowBuild.setTags("test-keys");
        final AtomicReference<String> checked = new AtomicReference<>();
        new DeviceChecker(Robolectric.buildActivity(Activity.class).setup().get()).check(new DeviceChecker.Callback() {
            @Override
            public void onChecked() {
                checked.set("yes");
            }
        });
        assertEquals("yes", await(checked));
        // An AuthState built after the check picks up its result in the request parameters.
        assertTrue(new AuthState(app, "https://account.gamehost.example/").getRequestParams().contains("is_root=1"));
    }

    /** The first form posted to an endpoint whose key holds the value, waited for up to 10 s. */
    private Map<String, String> posted(String api, String key, String value) throws Exception {
        // Forms without the key count as empty, so they never match. About 10 s of polling, as in
        // await.
        for (int i = 0; i < 200; i++) {
            for (Map<String, String> form : GameServer.posts(api)) {
                if (form.getOrDefault(key, "").contains(value)) {
                    return form;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("nothing posted to " + api + " with " + value);
    }

    @Test
    public void playAndPurchaseEventsReachTheServer() throws Exception {
        // The four reports are fired in a row, and each assertion then polls the recorded posts
        // instead of relying on their order of arrival.
        EventManager events = EventManager.getInstance();
        events.startPlay(app, "u801", "t801");
        events.reportPlayTime(app, "u801", "t801");
        events.recordPurchase(app, "u801", "6.00", "tx801");
        events.reportLogout(app, "u801", "t801");

        // startPlay and reportPlayTime post to separate endpoints, each with the user id and the
        // token.
        assertEquals("t801", posted("index/serverLogin", "user_id", "u801").get("token"));
        assertEquals("t801", posted("index/roleOnline", "user_id", "u801").get("token"));
        // The purchase and the logout both go to ad/postData and are told apart by type. The
        // purchase's data holds its transaction id and the amount as the JSON string "6.00".
        assertEquals("purchase", posted("ad/postData", "data", "tx801").get("type"));
        assertTrue(posted("ad/postData", "data", "tx801").get("data").contains("\"money\":\"6.00\""));
        // The logout is found by the token followed by a closing quote, that is, t801 as a whole
        // JSON string value.
        assertEquals("logout", posted("ad/postData", "data", "t801\"").get("type"));
    }
}
