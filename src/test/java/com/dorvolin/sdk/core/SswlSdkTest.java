/*
 * Robolectric tests of the SswlSdk facade, run against the test server GameServer. The tests fill
 * or read its tables (orders, versions, files, play, refused) and inspect the forms posted to it.
 * Each test starts from a new SswlSdk singleton with initApplication done and a fresh resumed
 * activity as the game. reset then clears the static state the SDK and trackers keep, so nothing
 * leaks between tests. The game's side is recorded by dynamic proxies that append each callback
 * call to events, and asynchronous work is awaited with Reply.waitFor or by moving the main
 * looper's clock forward.
 */
package com.dorvolin.sdk.core;

import static com.dorvolin.sdk.Reply.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.GameServer.posts;
import static standin.GameServer.table;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.dorvolin.sdk.analytics.GdtTracker;
import com.dorvolin.sdk.analytics.TalkingDataTracker;
import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.CloseOrderListener;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.core.bean.VerifyInfo;
import com.dorvolin.sdk.core.lifecycle.ActivityTracker;
import com.dorvolin.sdk.core.listener.SdkListener;
import com.dorvolin.sdk.core.listener.UnderageCallback;
import com.dorvolin.sdk.core.listener.VerifyIdCardCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.module.usercenter.floating.FloatWindowManager;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.utils.DensityAdapter;
import com.dorvolin.sdk.utils.PermissionConfig;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.widget.dialog.AgeDialog;
import com.dorvolin.sdk.widget.dialog.BindPhoneDialog;
import com.dorvolin.sdk.widget.dialog.UpdateDialog;
import com.dorvolin.sdk.widget.dialog.VerifyIdCardDialog;
import com.dorvolin.sdk.widget.dialog.WebDialog;
import com.gism.sdk.GismSDK;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SswlSdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The SDK's own preferences, where tests preset flags and check what init, login and logout
     * stored.
     */
    private final SharedPreferences prefs = PreferenceUtil.getPreferences(app);
    /** The calls on the game's listener and callbacks: method and argument (a user id, a VerifyInfo's values). */
    private final List<String> events = new ArrayList<>();
    /**
     * Records every SdkListener call into events.
     */
    private final SdkListener listener = recorder(SdkListener.class);
    private SswlSdk sdk;
    private Activity game;

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Any method of the interface is recorded as its name plus its first argument; with no
        // arguments only the name remains, because trim drops the trailing space. A UserInfo is
        // reduced to its user id. A VerifyInfo becomes verified, age, underage and play time
        // joined by spaces, for example "1 10 1 -1".
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object arg = args == null ? "" : args[0];
            if (arg instanceof UserInfo) {
                arg = ((UserInfo) arg).getUserId();
            } else if (arg instanceof VerifyInfo) {
                VerifyInfo info = (VerifyInfo) arg;
                arg = info.getIsVerified() + " " + info.getAge() + " " + info.getUnderage() + " " + info.getPlayTime();
            }
            events.add((method.getName() + " " + arg).trim());
            return null;
        });
    }

    /** As a game starts: a fresh SDK, its application part, then the game's activity. */
    @Before
    public void startGame() {
        // Clearing the singleton field makes getInstance build a new SDK, so no listener or state
        // from a previous test survives.
        ReflectionHelpers.setStaticField(SswlSdk.class, "instance", null);
        sdk = SswlSdk.getInstance();
        sdk.initApplication(app);
        // setup drives the activity to resumed, so the ActivityTracker registered by
        // initApplication takes it as the current activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Leaves the SDK's and trackers' static state as the other tests find it. */
    @After
    public void reset() {
        // Each line undoes one piece of static state a test can set: the float window, the two
        // listeners, the auth token and oaid, the tracker flags and the density target.
        FloatWindowManager.getInstance().release();
        GlobalListener.callback = null;
        CloseOrderListener.listener = null;
        AuthState.TOKEN = "";
        AuthState.oaid = "";
        MdidSdkHelper.oaid = null;
        ReflectionHelpers.setStaticField(GdtTracker.class, "initialized", false);
        ReflectionHelpers.setStaticField(UcReport.class, "initialized", false);
        TodayTopReport.enabled = false;
        TalkingDataTracker.initialized = false;
        ReflectionHelpers.setStaticField(DensityAdapter.class, "targetDensity", 0f);
        // Only the versions table is emptied; other tables keep their rows, so tests use unique
        // names built from System.nanoTime.
        table("versions").clear();
    }

    private static void minutes(int count) {
        // idleFor advances the looper's fake clock and runs tasks posted with delays up to that
        // point, without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(count));
    }

    private static Dialog showing(Class<?> type) {
        // Returns the first recorded dialog of that class that is still showing, or null when
        // there is none.
        return ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().orElse(null);
    }

    private static Dialog dialog(Class<?> type) {
        // Polls for up to 10 s, because some dialogs appear only after a server reply.
        waitFor(() -> showing(type) != null);
        return showing(type);
    }

    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResUtils.getIdRes(dialog.getContext(), id));
    }

    private static void type(Dialog dialog, String name, String idCard) {
        ((TextView) view(dialog, "et_name")).setText(name);
        ((TextView) view(dialog, "et_idcard")).setText(idCard);
        view(dialog, "btn_submit").performClick();
    }

    private static String url(Dialog web) {
        return shadowOf((WebView) view(web, "wv_content")).getLastLoadedUrl();
    }

    /** The next activity the game started, once started. */
    private Intent started() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the array keeps the first one
        // found, and the short-circuit stops any further reads once it is set.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The player answers the SDK's permission request. */
    private void answerPermissions(int result) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first lets the SDK start its permission request. Reading it consumes it, so a
        // later null check proves no second request was made.
        assertEquals(PermissionConfig.REQUEST_CODE, shadowOf(game).getNextStartedActivityForResult().requestCode);
        // The answer goes straight to the SDK's fragment tagged "sdk_permissions", with one result
        // for the one forced permission.
        game.getFragmentManager().findFragmentByTag("sdk_permissions").onRequestPermissionsResult(
                PermissionConfig.REQUEST_CODE, PermissionConfig.forcePermissions, new int[] {result});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A fresh account registered on this device (password "pw1"), logged in. */
    private LoginResponse signUp() {
        LoginResponse[] reply = new LoginResponse[1];
        // The nanoTime-based name gives each call a new account on the shared server.
        LoginManager.getInstance().registerAccount(app, "g" + System.nanoTime(), "pw1", new LoginCallback() {
            public void onSuccess(BaseResponse response) {
                reply[0] = (LoginResponse) response;
            }

            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> reply[0] != null);
        // Puts the new token in AuthState.TOKEN, where later server calls read it; reset empties
        // it again.
        AuthState.TOKEN = reply[0].getToken();
        return reply[0];
    }

    /** The server offers an SDK patch of that version, with the md5 of its file. */
    private static String offerPatch(String version) {
        // The server serves the file and lists the patch under "patch" in versions. The tests
        // offer v2.0.49, which init skips, and v2.0.50, which init saves.
        table("files").put("/files/sdk-2.0.50.jar", Map.of("body", "patch 2.0.50"));
        String url = "https://static.gamehost.example/files/sdk-2.0.50.jar";
        table("versions").put("patch", Map.of("version", version, "download_url", url, "md5", "93591b6561915c9dadcee5ea5fb02302"));
        return url;
    }

    @Test
    public void initApplicationStartsEachPartAndTracksActivitiesOnce() {
        GDTAction.calls.clear();
        GismSDK.calls.clear();
        TCAgent.calls.clear();
        sdk.initApplication(app);
        // A second initApplication inits each tracker again, one call each.
        assertEquals(List.of("init gdt-10001 gdt-key-10001"), GDTAction.calls);
        assertEquals(List.of("init uc-10001 game official"), GismSDK.calls);
        assertEquals("init td-10001 official", TCAgent.calls.get(0));
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", String.join(",", PermissionConfig.forcePermissions));
        // The application's private callback list holds one ActivityTracker, although
        // initApplication ran twice, in startGame and just above.
        List<?> callbacks = ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks");
        assertEquals(1, callbacks.stream().filter(c -> c instanceof ActivityTracker).count());
        assertEquals(game, ActivityTracker.curActivityRef.get());
    }

    @Test
    public void oaidInitAsksPermissionsOnceSucceedsOnceAndSkipsACurrentPatch() {
        offerPatch("v2.0.49");
        MdidSdkHelper.oaid = "oaid-1";
        sdk.init(game, listener);
        // The OAID is set during init itself, before the permission answer arrives.
        assertEquals("oaid-1", AuthState.oaid);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        // No second permission request follows the grant.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertEquals(List.of("onInitSuccess"), events);
        dialog(WebDialog.class); // shown once the patch answer is handled
        // A current patch is neither written as sdk_patch nor stored as the patch URL.
        assertFalse(app.getFileStreamPath("sdk_patch").exists());
        assertNull(prefs.getString(PrefKey.HOT_FIX_FILE_URL, null));
    }

    @Test
    public void grantedInitActivatesConfiguresPatchesPrefillsAndOffersUpdate() {
        // A signed-up account leaves a name that init must later store under USER_NAME_REG.
        String name = signUp().getUserName();
        String patch = offerPatch("v2.0.50");
        String apk = "https://static.gamehost.example/files/game.apk";
        // An apk row with update_type "1", for which the dialog below is a forced update.
        table("versions").put("apk", Map.of("download_url", apk, "version_name", "1.2", "update_content", "New", "update_type", "1"));
        GismSDK.calls.clear();
        sdk.init(game, listener);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("onInitSuccess"), events);
        assertEquals(List.of("onLaunchApp"), GismSDK.calls);
        // Waited for, because the patch URL is stored only after a server round trip.
        waitFor(() -> patch.equals(prefs.getString(PrefKey.HOT_FIX_FILE_URL, null)));
        assertTrue(url(dialog(WebDialog.class)).contains("index=update&type=1"));
        assertTrue(prefs.getBoolean(PrefKey.PAY_IDCARD_CHECK, false));
        // The stored name and ACTIVE_STATE 1 arrive asynchronously, so both are polled together.
        waitFor(() -> name.equals(prefs.getString(PrefKey.USER_NAME_REG, null)) && prefs.getInt(PrefKey.ACTIVE_STATE, 0) == 1);

        // a forced update: not cancelable, no close button; download opens the apk's url
        Dialog update = dialog(UpdateDialog.class);
        assertFalse(shadowOf(update).isCancelable());
        assertEquals(View.GONE, view(update, "btn_close").getVisibility());
        view(update, "btn_download").performClick();
        // Download opens the apk's URL, yet the forced dialog stays up.
        assertEquals(apk, started().getDataString());
        assertTrue(update.isShowing());
    }

    @Test
    public void aRefusedPatchRequestStillLoadsTheConfigAndShowsItsPage() {
        // A row under refused makes GameServer turn down that patch request; init must still reach
        // the config step and its page.
        table("refused").put("gengXin/huoQuBuDing", Map.of());
        sdk.init(game, listener);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(url(dialog(WebDialog.class)).contains("index=update&type=1"));
    }

    @Test
    public void deniedPermissionsSendThePlayerHome() {
        sdk.init(game, listener);
        answerPermissions(PackageManager.PERMISSION_DENIED);
        // A denial opens the home screen and kills the process, and the listener hears nothing,
        // not even onInitFail.
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(events.isEmpty());
    }

    @Test
    public void loginShowsWindowAndUserInfoOrBindPageAndTellsTheGame() {
        sdk.init(game, listener);
        LoginResponse account = signUp();
        // Consumes init's permission intent, so the next started() returns the login screen.
        started(); // init's permission request, left unanswered
        sdk.login(game);
        Intent screen = started();
        assertEquals(PageContainerActivity.class.getName(), screen.getComponent().getClassName());
        // The login page is built from the SDK's intent and completed directly with the signed-up
        // account, bypassing its UI.
        PageContainerActivity page = Robolectric.buildActivity(PageContainerActivity.class, screen).setup().get();
        page.completeLogin(account, account.getUserName(), "pw1", false);
        assertEquals(List.of("onLoginSuccess " + account.getUserId()), events);
        View window = ReflectionHelpers.getField(FloatWindowManager.getInstance(), "rootView");
        // A parent means the float window was attached.
        assertTrue(window.getParent() != null);
        assertTrue(url(dialog(WebDialog.class)).contains("index=userinfo&type=1"));
        assertNull(showing(BindPhoneDialog.class));
        // The account info request must be posted with the logged-in user name.
        waitFor(() -> posts("index/getAccountInfo").stream().anyMatch(form -> account.getUserName().equals(form.get("username"))));

        // a later login, with the config asking to complete the account: the bind page too
        prefs.edit().putBoolean(PrefKey.IS_OPEN_COMPLETE_USER_INFO, true).apply();
        page.completeLogin(account, account.getUserName(), "pw1", false);
        // The flag is read at each completion, so the same page's second completion also shows the
        // bind dialog.
        dialog(BindPhoneDialog.class);
    }

    @Test
    public void payChecksRealNameThenOpensPayPageWhoseCloseQueriesTheOrder() {
        sdk.init(game, listener);
        started(); // init's permission request, left unanswered
        signUp();
        prefs.edit().putBoolean(PrefKey.PAY_IDCARD_CHECK, true).apply();
        // Arguments in order: role id, role name, level, cp order id, money, goods id, name,
        // description, server and extend, as the extras assertion maps them.
        sdk.pay(game, "r1", "hero", "9", "cp-1", "6", "g1", "Sword", "A sword", "s1", "ext");
        // With PAY_IDCARD_CHECK on, pay first asks for real-name verification; once it is
        // submitted, the pay page opens.
        type(dialog(VerifyIdCardDialog.class), "Li Lei", "110101200001011234");
        Intent pay = started();
        String sn = pay.getStringExtra("order_sn");
        assertEquals("6", table("orders").get(sn).get("money"));
        StringBuilder extras = new StringBuilder();
        // Extras go in sorted key order, with the order number replaced by SN, so the string holds
        // whatever number the server assigned.
        for (String key : new TreeSet<>(pay.getExtras().keySet())) {
            extras.append(key).append('=').append(pay.getStringExtra(key).replace(sn, "SN")).append(' ');
        }
        assertEquals("cp_trade_sn=cp-1 extinfo=ext game_role_id=r1 game_role_level=9 game_role_name=hero goods_desc=A sword"
                + " goods_id=g1 goods_name=Sword h5_url=https://pay.gamehost.example/?ct=index&ac=web&order_sn=SN money=6"
                + " order_sn=SN server=s1 ", extras.toString());

        // Closing the pay page makes the SDK query the order; it is still unpaid, so the game gets
        // onPayFail.
        Robolectric.buildActivity(PayActivity.class, pay).setup().destroy();
        waitFor(() -> events.size() == 1);
        // Marking the order paid on the server makes the second close report success.
        table("orders").get(sn).put("paid", "1");
        // init's activity is gone: the query goes through the current one
        game.finish();
        Robolectric.buildActivity(Activity.class).setup();
        // A second pay page from the same intent is closed, so the same order is queried again,
        // this time through the new current activity.
        Robolectric.buildActivity(PayActivity.class, pay).setup().destroy();
        waitFor(() -> events.size() == 2);
        assertEquals(List.of("onPayFail 订单未支付", "onPaySuccess"), events);
    }

    @Test
    public void logoutReleasesWindowForgetsLoginAndTellsTheGame() {
        sdk.init(game, listener);
        FloatWindowManager.getInstance().show(game);
        View window = ReflectionHelpers.getField(FloatWindowManager.getInstance(), "rootView");
        // saveToken stores the user and token; logout must remove the TOKEN key.
        PreferenceUtil.saveToken(game, "someone", "t1");
        sdk.logout(game);
        assertNull(window.getParent());
        assertFalse(prefs.contains(PrefKey.TOKEN));
        assertEquals(List.of("onLogout"), events);
    }

    @Test
    public void verifyIdCardShowsDialogUntilVerifiedThenAnswersFromStore() {
        signUp();
        sdk.verifyIdCard(game, recorder(VerifyIdCardCallback.class));
        Dialog dialog = dialog(VerifyIdCardDialog.class);
        int sent = posts("user/verifyIdcard").size();
        // Empty fields fail locally with a toast and send nothing, which is why the post count
        // rises by only one, after the second try.
        type(dialog, "", "");
        assertEquals("请输入姓名和身份证号", ShadowToast.getTextOfLatestToast());
        // A too-short number is sent, and the server's rejection reaches onFail.
        type(dialog, "Li Lei", "123");
        waitFor(() -> events.size() == 1);
        assertEquals(sent + 1, posts("user/verifyIdcard").size());

        UnderageCallback underage = recorder(UnderageCallback.class);
        sdk.verifyIdCardDeprecated(game, underage);
        // A birth year ten years before the current one makes the holder 10, which the stored
        // answers below report.
        type(dialog(VerifyIdCardDialog.class), "Li Lei", "110101" + (LocalDate.now().getYear() - 10) + "01011234");
        waitFor(() -> events.size() == 2);
        // Now verified, both calls answer at once from stored data without a dialog.
        // verifyIdCard's VerifyInfo reads verified 1, age 10, underage 1 and play time -1, and the
        // deprecated call gives 1 again.
        sdk.verifyIdCard(game, recorder(VerifyIdCardCallback.class));
        sdk.verifyIdCardDeprecated(game, underage);
        assertEquals(List.of("onFail invalid name or ID card number", "onSuccess 1", "onSuccess 1 10 1 -1", "onSuccess 1"), events);
    }

    @Test
    public void ageDialogShowsUntilOk() {
        sdk.openAgeDialog(game);
        // openAgeDialog shows synchronously, so the latest dialog is the age dialog.
        Dialog age = ShadowDialog.getLatestDialog();
        assertTrue(age instanceof AgeDialog && age.isShowing());
        view(age, "btn_ok").performClick();
        assertFalse(age.isShowing());
    }

    @Test
    public void playTimerReportsEntryThenPlayAfterFiveMinutes() {
        String uid = "p" + System.nanoTime();
        // The entry report reaches the play table at once; the play report waits on a five-minute
        // timer.
        sdk.startPlayTimer(game, uid, "t1");
        waitFor(() -> table("play").containsKey(uid));
        minutes(4);
        // A real 0.3 s pause gives any background post time to reach the server, so "0" proves the
        // first four minutes sent none.
        LockSupport.parkNanos(300_000_000);
        assertEquals("0", table("play").get(uid).get("minutes"));
        minutes(1);
        waitFor(() -> "1".equals(table("play").get(uid).get("minutes")));
    }

    @Test
    public void purchaseLoginAndLogoutReportsReachTheServer() {
        String uid = "e" + System.nanoTime();
        GismSDK.calls.clear();
        // The purchase reaches UC at once, with "6.00" read as 6.0.
        sdk.recordPurchase(game, uid, "6.00", "SN801");
        assertEquals(List.of("onEvent pay 6.0 true"), GismSDK.calls);
        sdk.reportLogin(game, uid);
        sdk.reportLogout(game, uid, "t9");
        // Each entry is a form type and a fragment of its data, split at the one space; every
        // matching form must also contain the user id.
        for (String sent : new String[] {"purchase \"money\":\"6.00\"", "login \"user_id\"", "logout \"token\":\"t9\""}) {
            String[] part = sent.split(" ");
            waitFor(() -> posts("ad/postData").stream().anyMatch(form -> form.get("type").equals(part[0])
                    && form.get("data").contains(uid) && form.get("data").contains(part[1])));
        }
    }

    @Test
    public void launcherResumeReportsTheStart() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the game activity as the package's launcher, so that its resume is recognised
        // as a start.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game.getComponentName());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game.getComponentName(), launcher);
        GDTAction.calls.clear();
        // Resuming a non-launcher page logs nothing; only the launcher's resume gives START_APP,
        // once.
        sdk.onResume(Robolectric.buildActivity(PageContainerActivity.class).get());
        sdk.onResume(game);
        assertEquals(List.of("logAction START_APP"), GDTAction.calls);
    }

    @Test
    public void antiAddictionCountsDownLogsOutWhenUsedUpAndStopsWhenStopped() {
        sdk.init(game, listener);
        Intent intent = new Intent(app, AntiAddictionService.class).putExtra("uid", "a1");
        // A one-minute limit on a service that is then destroyed: two minutes later nothing has
        // happened, so stopping the service stops its countdown.
        Robolectric.buildService(AntiAddictionService.class, new Intent(intent).putExtra("limit_total_play_time", 1))
                .create().startCommand(0, 1).destroy();
        minutes(2);
        assertTrue(events.isEmpty());

        // A two-minute limit: silent after one minute, and after the second the toast shows and
        // the game gets onLogout.
        Robolectric.buildService(AntiAddictionService.class, intent.putExtra("limit_total_play_time", 2)).create().startCommand(0, 1);
        minutes(1);
        assertTrue(events.isEmpty());
        minutes(1);
        assertEquals("您今日的游戏时间已用完，请注意休息", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("onLogout"), events);
    }
}
