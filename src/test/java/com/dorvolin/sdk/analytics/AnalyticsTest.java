/*
 * Robolectric tests for the analytics trackers, the OAID lookup and push registration. Each
 * tracker is checked on two sides: the calls recorded in the vendor classes' static calls lists,
 * and the matching event mirrored to the test server GameServer as an ad/postData form. markPosts
 * notes how many posts already exist before each test, so awaitEvent only looks at posts made by
 * that test. restoreConfig clears whatever config useConfig injected, so later tests read the
 * default one again.
 */
package com.dorvolin.sdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.SdkConfig;
import com.gism.sdk.GismSDK;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Index in GameServer's ad/postData list where this test's own posts begin.
     */
    private int firstPost;

    @Before
    public void markPosts() {
        firstPost = GameServer.posts("ad/postData").size();
    }

    /** Waits until the server got the mirrored event in this test, and returns its form. */
    private Map<String, String> awaitEvent(String type) throws InterruptedException {
        // Polls up to 400 times with 25 ms sleeps, about 10 s, idling the main looper each round
        // so queued callbacks run. The earliest matching form of this test wins, so an event sent
        // twice returns its first copy.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<Map<String, String>> forms = GameServer.posts("ad/postData");
            for (Map<String, String> form : forms.subList(firstPost, forms.size())) {
                if (type.equals(form.get("type"))) {
                    return form;
                }
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the server got no " + type);
    }

    private static void useConfig(String json) {
        // Swaps in the raw config text and empties the GDT id and key fields, so values read from
        // an earlier config do not carry over.
        ReflectionHelpers.setStaticField(SdkConfig.class, "configJson", json);
        ReflectionHelpers.setStaticField(SdkConfig.class, "gdtActionId", null);
        ReflectionHelpers.setStaticField(SdkConfig.class, "gdtActionKey", null);
    }

    @After
    public void restoreConfig() {
        // Runs after every test, including those that never called useConfig, and resets the
        // config text to null.
        useConfig(null);
    }

    @Test
    public void gdtReportsToItsSdkAndMirrorsToTheServer() throws Exception {
        // The list is static and shared across tests; clearing it makes index 0 this test's init
        // call.
        GDTAction.calls.clear();
        GdtTracker.init(app);
        GdtTracker.reportRegister(app, "u42");
        GdtTracker.reportPurchase(app, 6f);
        GdtTracker.onLauncherResume(app);

        assertEquals("init gdt-10001 gdt-key-10001", GDTAction.calls.get(0));
        assertTrue(GDTAction.calls.contains("setUserUniqueId u42"));
        // reportPurchase(6f) must log value 600, a factor of 100 over the amount passed.
        assertTrue(GDTAction.calls.contains("logAction PURCHASE {\"value\":600}"));
        assertTrue(GDTAction.calls.contains("logAction START_APP"));
        assertEquals("gdt-10001", new JSONObject(awaitEvent("gdt_init").get("data")).getString("actionId"));
        assertEquals("{\"outer_action_id\":\"u42\"}", awaitEvent("gdt_REGISTER").get("data"));
        assertEquals("{\"value\":600}", awaitEvent("gdt_PURCHASE").get("data"));
    }

    @Test
    public void todayTopReportsRegisterAndPurchaseOnceInitialised() throws Exception {
        TodayTopReport.init(app);
        TodayTopReport.setGoodsInfo("gems", "g1", 6);
        TodayTopReport.reportRegister(app, TodayTopReport.ACCOUNT_TYPE_PHONE, true);
        TodayTopReport.reportPurchase(app, "6.5");

        // These lists are not cleared here, so the checks use contains rather than positions.
        assertTrue(AppLog.calls.contains("init tt-10001 official 0 true"));
        assertTrue(GameReportHelper.calls.contains("onEventRegister 手机账号 true"));
        assertTrue(GameReportHelper.calls.contains("onEventPurchase gems gems g1 1 H5支付 CNY true 6"));
        awaitEvent("todaytop_init");
        // The mirrored purchase's amount is 6, the price given to setGoodsInfo, not the "6.5"
        // passed to reportPurchase.
        assertEquals(6, new JSONObject(awaitEvent("todaytop_purchase").get("data")).getInt("amount"));
    }

    @Test
    public void ucAndTalkingDataReportOnceInitialised() throws Exception {
        UcReport.init(app);
        UcReport.onLaunchApp();
        UcReport.reportPay(app, 6f, true);
        UcReport.reportLevelUp(3);
        TalkingDataTracker.init(app);
        TalkingDataTracker.trackPageStart(app, "pay");
        TalkingDataTracker.trackEvent(app, "login");

        assertTrue(GismSDK.calls.contains("init uc-10001 game official"));
        assertTrue(GismSDK.calls.contains("onEvent pay 6.0 true"));
        assertTrue(GismSDK.calls.contains("onEvent upgrade 3"));
        assertTrue(TCAgent.calls.contains("init td-10001 official"));
        assertTrue(TCAgent.calls.contains("onPageStart pay"));
        assertTrue(TCAgent.calls.contains("onEvent login"));
        awaitEvent("uc_launchApp");
        assertEquals("{\"level\":3}", awaitEvent("uc_onUpgradeEvent").get("data"));
    }

    @Test
    public void missingOrEmptyNodesLeaveTheTrackersOff() throws Exception {
        // The GDT id is empty, the UC node has only an appId, and there is no TodayTop node; each
        // case must leave its tracker off.
        useConfig("{\"gdt\":{\"actionId\":\"\"},\"ucSDK\":{\"appId\":\"uc\"}}");
        GdtTracker.init(app);
        TodayTopReport.init(app);
        UcReport.init(app);
        // Cleared after init, so the lists can only show calls made by the reports below.
        GDTAction.calls.clear();
        GameReportHelper.calls.clear();
        GismSDK.calls.clear();

        GdtTracker.reportPurchase(app, 6f);
        TodayTopReport.reportRegister(app, "x", true);
        UcReport.reportPay(app, 6f, true);

        assertFalse(TodayTopReport.enabled);
        assertFalse(UcReport.enabled);
        assertTrue(GDTAction.calls.isEmpty());
        assertTrue(GameReportHelper.calls.isEmpty());
        assertTrue(GismSDK.calls.isEmpty());
    }

    @Test
    public void oaidCodesReachSuccessOrFailure() {
        final List<String> results = new ArrayList<>();
        OaidHelper.OaidCallback callback = new OaidHelper.OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                results.add("ok " + oaid);
            }

            @Override
            public void onFail(String error) {
                results.add("fail " + error);
            }
        };
        // MdidSdkHelper's static oaid and resultCode decide what the lookup yields; this first
        // code must give a false return and onFail with the device message.
        MdidSdkHelper.oaid = null;
        MdidSdkHelper.resultCode = 1008612;
        assertFalse(OaidHelper.requestOaid(app, callback));
        assertEquals("fail 不支持的设备", results.get(0));

        MdidSdkHelper.oaid = "oaid-1";
        MdidSdkHelper.resultCode = 1008614;
        assertTrue(OaidHelper.requestOaid(app, callback));
        assertEquals("ok oaid-1", results.get(1));
        assertEquals(2, results.size()); // the asynchronous code is no failure
        // Put back to the first case's values, so later tests see no OAID.
        MdidSdkHelper.oaid = null;
        MdidSdkHelper.resultCode = 1008612;
    }

    @Test
    public void pushRegistersSavesTheDeviceIdAndCreatesTheChannel() {
        // Registration must store the device id that PushServiceFactory reports, through
        // PreferenceUtil, and create notification channel "1".
        PushRegistrar.initAliyunPush(app);

        assertTrue(PushServiceFactory.calls.contains("register push-10001 push-secret-10001"));
        assertTrue(MiPushRegister.calls.contains("register mi-10001 mi-key-10001"));
        assertEquals(PushServiceFactory.deviceId, PreferenceUtil.getDeviceId(app));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("1"));
    }
}
