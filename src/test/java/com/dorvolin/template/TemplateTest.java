/*
 * Drives SSWLSdkApi end to end by channel id. start writes a channel file, resets the SDK
 * singletons and builds a game activity. The test then calls init, login, pay, uploadUserData,
 * exit or lifecycle hooks against that activity. The game's callback is a dynamic proxy that
 * records each call as its method name and first argument, so assertions compare short strings,
 * and it keeps the last LoginResult in login. GameServer's tables hold the server's state, which
 * tests seed and inspect, and VendorChannelSdk exposes its calls and next user through static
 * fields. reset clears all of these after every test, and asynchronous steps are awaited with
 * Reply.waitFor.
 */
package com.dorvolin.template;

import static com.dorvolin.sdk.Reply.call;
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
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.core.SswlSdk;
import com.dorvolin.sdk.core.SswlSdkTest;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.utils.InternalFileHelper;
import com.dorvolin.sdk.utils.PermissionConfig;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.utils.SdkConfig;
import com.dorvolin.sdk.utils.SdkMetaReader;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.channel.OfficialChannelSdk;
import com.dorvolin.template.util.PrefsUtil;
import com.qq.gdt.action.GDTAction;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.channel.VendorChannelSdk;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    /**
     * An 18-character ID card number whose birth digits give January 1 ten years before this year,
     * so the holder is 10 on any day of it and counts as a minor. Its shape passes the server's
     * age check.
     */
    private static final String MINOR = "110101" + (LocalDate.now().getYear() - 10) + "0101001X";

    private final Application app = RuntimeEnvironment.getApplication();
    /** The game's callback events, with a LoginResult's user id. */
    private final List<String> events = new ArrayList<>();
    private LoginResult login;
    /**
     * Unwraps a LoginResult first argument in place: the object goes to login and the event text
     * carries only its user id. Every method returns null, which suits void callbacks.
     */
    private final ISSWLCallback callback = (ISSWLCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {ISSWLCallback.class}, (proxy, method, args) -> {
                if (args != null && args[0] instanceof LoginResult) {
                    login = (LoginResult) args[0];
                    args[0] = login.getUserId();
                }
                // trim drops the trailing space left for calls without arguments.
                events.add((method.getName() + " " + (args == null ? "" : args[0])).trim());
                return null;
            });
    /**
     * Kept in a field because SharedPreferences holds change listeners weakly, so a local listener
     * could be collected before the changes arrive.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener watch;
    private SSWLSdkApi sdk;
    private Activity game;

    /** A start of the game's process with that channel id. */
    private void start(String channelId) {
        // The file's name comes from the app's channel_id metadata, and its JSON sets which
        // channel the next SDK instance uses.
        InternalFileHelper.writeFile(app, SdkMetaReader.read("channel_id"), "{\"CHANNEL_ID\":\"" + channelId + "\"}");
        // Clearing both singletons and the dual flag makes getInstance build a fresh SDK that
        // reads the new channel file, as a new process would.
        ReflectionHelpers.setStaticField(SswlSdk.class, "instance", null);
        ReflectionHelpers.setStaticField(SSWLSdkApi.class, "instance", null);
        ReflectionHelpers.setStaticField(SSWLSdkApiImpl.class, "dualChannelEnabled", false);
        sdk = SSWLSdkApi.getInstance();
        sdk.initApplication(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers the game activity as the package's MAIN/LAUNCHER activity, as it would be for
        // an installed game.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game.getComponentName());
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game.getComponentName(), launcher);
        // Granting the forced permissions up front keeps init from stopping at a permission
        // request. The dual test denies them to see that request.
        shadowOf(app).grantPermissions(PermissionConfig.forcePermissions);
    }

    private void init() {
        sdk.init(game, callback);
        waitFor(() -> events.contains("onInitSuccess"));
    }

    @After
    public void reset() {
        // Resets the core SDK the way SswlSdkTest does, then the static config, the stored
        // callback, the vendor channel's statics and server config 10001, which one test seeds.
        new SswlSdkTest().reset();
        ReflectionHelpers.setStaticField(SdkConfig.class, "configJson", null);
        ReflectionHelpers.setStaticField(SSWLSdkApiImpl.class, "sCallback", null);
        VendorChannelSdk.nextUser = VendorChannelSdk.nextToken = null;
        VendorChannelSdk.h5Pay = false;
        VendorChannelSdk.orders.clear();
        VendorChannelSdk.calls.clear();
        table("config").remove("10001");
    }

    private <T> T field(String name) {
        // Reads a private field of the current SDK instance by reflection, such as channelSdk.
        return ReflectionHelpers.getField(sdk, name);
    }

    /**
     * A new account with that ID card, which has played 88 minutes today, logs in on the login page
     * that init filled with the device's account; the service then started.
     */
    private Intent logInWith(String idcard) {
        LoginManager manager = LoginManager.getInstance();
        // A name unique to each call, because the server refuses a name that is already taken and
        // accounts persist across tests.
        LoginResponse account = (LoginResponse) call(cb -> manager.registerAccount(app, "t" + System.nanoTime(), "pw1", cb)).response;
        // Setting AuthState.TOKEN makes the ID-card submission that follows run as this account.
        AuthState.TOKEN = account.getToken();
        call(cb -> manager.submitIdCard(app, "Li Lei", idcard, cb));
        // 88 minutes already played today leaves a minor 90 - 88 = 2 minutes.
        table("play").put(account.getUserId(), new HashMap<>(Map.of(LocalDate.now().toString(), "88")));
        init();
        // init saves the device's account name as the registration name. The login page prefills
        // from it, so login waits for it.
        waitFor(() -> account.getUserName().equals(PreferenceUtil.getPreferences(app).getString(PrefKey.USER_NAME_REG, "")));
        sdk.login(game);
        // The page is built from the intent that login started, as the system would build it.
        Activity page = Robolectric.buildActivity(PageContainerActivity.class, started()).setup().get();
        assertEquals(account.getUserName() + " pw1", text(page, "et_account") + " " + text(page, "et_pwd"));
        page.findViewById(ResUtils.getIdRes(page, "btn_login")).performClick();
        waitFor(() -> login != null);
        assertEquals(account.getUserId(), login.getUserId());
        assertTrue(table("tokens").containsKey(login.getToken()));
        assertTrue(table("login_codes").containsKey(login.getCode()));
        // Null when login started no service, which is how the tests see that anti-addiction
        // stayed off.
        return shadowOf(app).getNextStartedService();
    }

    private static String text(Activity page, String id) {
        return ((TextView) page.findViewById(ResUtils.getIdRes(page, id))).getText().toString();
    }

    private Intent started() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent it returns, so the first one found is kept in
        // next and not polled for again.
        waitFor(() -> next[0] != null || (next[0] = shadowOf(game).getNextStartedActivity()) != null);
        return next[0];
    }

    private static RoleParam role(int level) {
        RoleParam role = new RoleParam();
        role.setRoleID("r1");
        role.setRoleLevel(level);
        return role;
    }

    private static PayParam order(String cpOrderId) {
        PayParam pay = new PayParam();
        // A price of 1990 in hundredths times a count of 3 gives 5970, the 59.7 the server's order
        // and the H5 pay form hold.
        pay.setPrice(1990);
        pay.setCount(3);
        pay.setCpOrderId(cpOrderId);
        return pay;
    }

    /** Marks the game's order paid once the server made it. */
    private static void markPaid(String cpOrderId) {
        // Tries every 50 ms for up to 10 s, then returns without marking if no order with that
        // cp_trade_sn has appeared.
        for (int i = 0; i < 200; i++, LockSupport.parkNanos(50_000_000)) {
            for (Map<String, String> order : table("orders").values()) {
                if (cpOrderId.equals(order.get("cp_trade_sn"))) {
                    order.put("paid", "1");
                    return;
                }
            }
        }
    }

    /** Dual mode, with the vendor's player signed in. */
    private void vendorLogin() {
        start("2");
        init();
        // A new vendor user each time, so the server makes a fresh partner account.
        VendorChannelSdk.nextUser = "v" + System.nanoTime();
        sdk.login(game);
        waitFor(() -> login != null);
    }

    @Test
    public void id1InitsExitsAndResumesOfficialChannel() {
        start("1");
        assertTrue(field("channelSdk") instanceof OfficialChannelSdk);
        assertNull(field("secondaryChannelSdk"));
        // exit gives false before init. After init it gives true and the game receives onGameExit.
        assertFalse(sdk.exit(game));
        init();
        assertTrue(sdk.exit(game));
        assertEquals(List.of("onInitSuccess", "onGameExit"), events);
        // Cleared so the assertion sees only what onResume logs.
        GDTAction.calls.clear();
        sdk.onResume(game);
        assertEquals(List.of("logAction START_APP"), GDTAction.calls);
    }

    @Test
    public void minorPlaysTheMinutesLeftTodayThenIsLoggedOut() {
        start("1");
        Intent service = logInWith(MINOR);
        assertEquals(AntiAddictionService.class.getName(), service.getComponent().getClassName());
        assertEquals(login.getUserId(), service.getStringExtra("uid"));
        assertEquals(2, service.getIntExtra("limit_total_play_time", 0));
        assertEquals(1, login.getUnderage());
        // Runs the service from the login's intent on the main looper that the test drives.
        Robolectric.buildService(AntiAddictionService.class, service).create().startCommand(0, 1);
        // After one simulated minute the service has reported a minute of play, 88 + 1 = 89, but
        // has not logged out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        waitFor(() -> "89".equals(table("play").get(login.getUserId()).get(LocalDate.now().toString())));
        assertFalse(events.contains("onLogout false"));
        // The second minute uses up the 2 minutes left: a toast appears, the game gets onLogout
        // false, and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals("您今日的游戏时间已用完，请注意休息", ShadowToast.getTextOfLatestToast());
        waitFor(() -> events.contains("onLogout false"));
        assertEquals(service.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
    }

    @Test
    public void noAntiAddictionForAnAdultNorWhenTheGameHandlesIt() {
        start("1");
        // The adult's birth date in 1990 gives underage 0 and starts no service.
        assertNull(logInWith("11010119900101002X"));
        assertEquals(0, login.getUnderage());
        assertEquals("https://static.gamehost.example/game", login.getGameUrl());
        sdk.logout(game);
        waitFor(() -> events.contains("onLogout false"));
        // Config text with gameHandleAntiAddiction set to true. The SDK rebuilt by start reads it.
        ReflectionHelpers.setStaticField(SdkConfig.class, "configJson", SdkConfig.readAssetText(app, "sswl_config.json")
                .replace("\"gameHandleAntiAddiction\": false", "\"gameHandleAntiAddiction\": true"));
        // Cleared so logInWith waits for the new login and not the previous result.
        login = null;
        start("1");
        // With the game handling anti-addiction, a minor gets no service either, though the result
        // still marks them underage.
        assertNull(logInWith(MINOR));
        assertEquals(1, login.getUnderage());
    }

    @Test
    public void singlePayOpensPayPageWithSavedRole() {
        start("1");
        // PrefsUtil saves the role, and pay later puts its level into the pay page's intent.
        sdk.uploadUserData(game, role(7));
        assertEquals(7, PrefsUtil.getRoleParam(app).getRoleLevel());
        sdk.pay(game, order("cp-1"));
        Intent pay = started();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("7", pay.getStringExtra("game_role_level"));
        assertEquals("59.7", table("orders").get(pay.getStringExtra("order_sn")).get("money"));
    }

    @Test
    public void noChannelEntriesReturnEarly() {
        // An unknown channel id leaves the SDK without a channel. Every call returns at once: no
        // callback fires, no role is saved, no activity starts and exit gives false.
        start("9");
        sdk.init(game, callback);
        sdk.login(game);
        sdk.pay(game, order("cp-9"));
        sdk.uploadUserData(game, role(3));
        sdk.logout(game);
        sdk.onResume(game);
        // Idles first, so anything posted to the main thread would show up before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sdk.exit(game));
        assertNull(PrefsUtil.getRoleParam(app));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertTrue(events.isEmpty());
    }

    @Test
    public void dualInitsOfficialFirstResendsPendingOrderAndSavedZeroMeansSingle() {
        // Server config 10001 answers 0, which init saves as the join switch. Both orders exist on
        // the server, and they are saved as pending before init.
        table("config").put("10001", Map.of("value", "0"));
        String sn = "SN" + System.nanoTime();
        table("orders").put(sn, Map.of("money", "6"));
        table("orders").put(sn + "b", Map.of("money", "6"));
        start("2");
        PrefsUtil.savePendingOrder(app, sn);
        PrefsUtil.savePendingOrder(app, sn + "b");
        // Denied permissions make init stop at a permission request, so no callback arrives until
        // the answer is fed to the fragment.
        shadowOf(app).denyPermissions(PermissionConfig.forcePermissions);
        sdk.init(game, callback);
        shadowOf(Looper.getMainLooper()).idle();
        // the official SDK waits for the permission answer; the vendor channel waits for it
        assertEquals(PermissionConfig.REQUEST_CODE, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertTrue(events.isEmpty());
        // Answers through the fragment directly, as if the system reported a grant.
        game.getFragmentManager().findFragmentByTag("sdk_permissions").onRequestPermissionsResult(
                PermissionConfig.REQUEST_CODE, PermissionConfig.forcePermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        // resent 2 s apart by the main looper's clock, which nothing holds up meanwhile
        waitFor(() -> "0".equals(PrefsUtil.getJoinSwitch(app)) && !events.isEmpty() && PrefsUtil.getPendingOrders(app).length == 1);
        // Advancing the looper 2 s lets the second pending order be resent too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> PrefsUtil.getPendingOrders(app).length == 0);
        assertEquals(List.of("onInitSuccess"), events);
        // The first pending order was posted to index/zfhd.
        assertTrue(posts("index/zfhd").stream().anyMatch(form -> sn.equals(form.get("order_sn"))));

        // A second start of the process, with 0 saved, builds only the official channel.
        start("2");
        assertTrue(field("channelSdk") instanceof OfficialChannelSdk);
        assertNull(field("secondaryChannelSdk"));
    }

    @Test
    public void unverifiedLoginGoesToPartnerServer() {
        vendorLogin();
        // The vendor login made a partner account keyed by the vendor user.
        Map<String, String> account = table("partner_accounts").get(VendorChannelSdk.nextUser);
        assertEquals(account.get("user_id"), login.getUserId());
        assertTrue(table("login_codes").containsKey(login.getCode()));
        // -1 while the partner account has no age.
        assertEquals(-1, login.getAge());
        // Marks the partner account as a 13-year-old minor. The next login reports this and starts
        // anti-addiction with the full 90 minutes.
        account.put("age", "13");
        account.put("underage", "1");
        sdk.login(game);
        // Each login adds one event: init, the first login, then this one makes 3.
        waitFor(() -> events.size() == 3);
        assertEquals("13 1", login.getAge() + " " + login.getUnderage());
        assertEquals(90, shadowOf(app).getNextStartedService().getIntExtra("limit_total_play_time", 0));
        // An expired vendor token logs the player out, with onLogout false as the fourth event.
        VendorChannelSdk.nextToken = "expired";
        sdk.login(game);
        waitFor(() -> events.size() == 4);
        assertEquals("onLogout false", events.get(3));
        // An empty vendor user fails channel verification and is reported through onLoginFail.
        VendorChannelSdk.nextUser = "";
        VendorChannelSdk.nextToken = null;
        sdk.login(game);
        waitFor(() -> events.size() == 5);
        assertEquals("onLoginFail 渠道登录验证失败", events.get(4));
    }

    @Test
    public void dualPayOpensH5PageWithSavedLevel() {
        vendorLogin();
        sdk.uploadUserData(game, role(7));
        // Makes the vendor channel choose the H5 pay page.
        VendorChannelSdk.h5Pay = true;
        sdk.pay(game, order("cp-h5"));
        Intent pay = started();
        assertEquals("cp-h5", table("orders").get(pay.getStringExtra("order_sn")).get("cp_trade_sn"));
        // The last form posted to index/po carries the saved level 7, the money 59.7 and the
        // vendor user as openid.
        Map<String, String> sent = posts("index/po").get(posts("index/po").size() - 1);
        assertEquals("7 59.7 " + VendorChannelSdk.nextUser, sent.get("game_role_level") + " " + sent.get("money") + " " + sent.get("openid"));
        PayParam free = order("cp-0");
        // A zero price fails with onPayFail.
        free.setPrice(0);
        sdk.pay(game, free);
        waitFor(() -> events.contains("onPayFail 金额错误"));
    }

    @Test
    public void vendorChannelPaysAndResultWaitsForServer() {
        vendorLogin();
        // init's activity (a splash screen) is gone: the result goes through the current one
        game.finish();
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> pending = new ArrayList<>();
        // Records the pending count whenever a pending key changes. The list then shows the order
        // added and then removed: [1, 0].
        watch = (prefs, key) -> pending.addAll(key.startsWith("pending") ? List.of(PrefsUtil.getPendingOrders(app).length) : List.of());
        app.getSharedPreferences("sswl_template", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(watch);
        sdk.pay(current, order("cp-a"));
        // Events are init, login, then onPayFail for the unpaid order, after two writes to the
        // pending list.
        waitFor(() -> events.size() == 3 && pending.size() == 2);
        String sn = VendorChannelSdk.orders.get(0).getSswlOrderId();
        assertEquals("cp-a", table("orders").get(sn).get("cp_trade_sn"));
        assertEquals("onPayFail 订单未支付", events.get(2));
        assertEquals(List.of(1, 0), pending);
        assertTrue(posts("index/zfhd").stream().anyMatch(form -> sn.equals(form.get("order_sn"))));

        // marked paid on the main thread once the server made it: before its reply is handled
        sdk.pay(current, order("cp-b"));
        new Handler(Looper.getMainLooper()).post(() -> markPaid("cp-b"));
        // The second order was marked paid, so it ends in onPaySuccess.
        waitFor(() -> events.size() == 4);
        assertEquals("onPaySuccess", events.get(3));
    }

    @Test
    public void roleAndLifecycleReachBothChannelsOnce() {
        start("2");
        sdk.uploadUserData(game, role(5));
        Intent intent = new Intent();
        GDTAction.calls.clear();
        // Each lifecycle call reaches the vendor channel once, in call order, while the official
        // side logs only START_APP through GDTAction.
        sdk.onLaunchCreate(game);
        sdk.onStart(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onRestart(game);
        sdk.onNewIntent(game, intent);
        sdk.onActivityResult(game, 3, 4, intent);
        sdk.onRequestPermissionsResult(game, 5, new String[0], new int[0]);
        sdk.onDestroy(game);
        assertEquals(List.of("uploadUserData r1", "onLaunchCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult 3 4", "onRequestPermissionsResult 5", "onDestroy"), VendorChannelSdk.calls);
        // The vendor channel keeps the uploaded role itself, so level 5 reaches its roleParam.
        assertEquals(5, ReflectionHelpers.<RoleParam>getField(field("secondaryChannelSdk"), "roleParam").getRoleLevel());
        assertEquals(List.of("logAction START_APP"), GDTAction.calls);
    }
}
