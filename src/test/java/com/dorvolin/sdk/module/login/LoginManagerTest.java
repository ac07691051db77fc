/*
 * Runs LoginManager calls end to end against GameServer under Robolectric, checking both the
 * callback results and the table rows and posts GameServer keeps. Each call goes through the ok or
 * fails helper, which wraps Reply.call and asserts that only a response or only a message came
 * back, so a test reads as a chain of expected successes and failures. signIn registers a unique
 * account and stores its token in the static AuthState.TOKEN before calls that take no token
 * argument. signOut clears that static state and the OAID flag after every test.
 */
package com.dorvolin.sdk.module.login;

import static com.dorvolin.sdk.Reply.call;
import static com.dorvolin.sdk.Reply.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.Reply;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.AuthInfo;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.PatchResponse;
import com.dorvolin.sdk.net.bean.response.RegisterInfo;
import com.dorvolin.sdk.net.bean.response.UpdateResponse;
import com.dorvolin.sdk.net.bean.response.UserRecordResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The manager is a shared singleton and GameServer keeps its tables between tests, so tests
     * use unique names and baseline counts instead of assuming an empty state.
     */
    private final LoginManager manager = LoginManager.getInstance();

    /**
     * AuthState fields are static and outlive a test; without this reset a token set by signIn or
     * the OAID flag set by the activation test would carry into the next test.
     */
    @After
    public void signOut() {
        AuthState.TOKEN = "";
        AuthState.isSupportOaid = false;
    }

    /**
     * The cast is unchecked: T is chosen at the call site, as in this.<AuthInfo>ok(...), and a
     * wrong choice only fails as a ClassCastException where the result is used.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseResponse> T ok(Consumer<LoginCallback> call) throws InterruptedException {
        // A non-null message fails the test here, so every caller of ok asserts success
        // implicitly.
        Reply reply = call(call);
        assertNull(reply.msg);
        return (T) reply.response;
    }

    /**
     * Returns the message so a test can assert its text, as the unknown-app check does.
     */
    private String fails(Consumer<LoginCallback> call) throws InterruptedException {
        Reply reply = call(call);
        assertNull(reply.response);
        return reply.msg;
    }

    /**
     * Parses the response's data string as a JSON object; JSONException propagates to fail the
     * test if the data is not an object.
     */
    private static JSONObject data(BaseResponse response) throws Exception {
        return new JSONObject(response.getData());
    }

    /** Registers a fresh account (password "pw1") and makes it the logged-in one. */
    private LoginResponse signIn() throws InterruptedException {
        // nanoTime keeps names unique across tests sharing GameServer; registering an existing
        // name fails, as aRegisteredAccountLogsInWithItsOwnPasswordOnly shows.
        String name = "u" + System.nanoTime();
        LoginResponse login = ok(cb -> manager.registerAccount(context, name, "pw1", cb));
        AuthState.TOKEN = login.getToken();
        return login;
    }

    private LoginResponse logIn(String name, String password) throws InterruptedException {
        return ok(cb -> manager.loginWithAccount(context, name, password, "", "0", cb));
    }

    /** Sends a verification code to the phone and returns it as the server stored it. */
    private String code(String phone) throws InterruptedException {
        ok(cb -> manager.sendVerifyCode(context, phone, cb));
        // Reads the code straight from GameServer's codes table, keyed by phone, so the test can
        // submit the correct code.
        return GameServer.table("codes").get(phone).get("code");
    }

    private static String phone() {
        // Builds an 11-digit number: "139" plus the random value zero-padded to eight digits, e.g.
        // 42 gives "13900000042". Repeats are unlikely but possible.
        return String.format("139%08d", new Random().nextInt(100_000_000));
    }

    @Test
    public void activationRepeatsUntilTheStoredStateIsOneAndWaitsForTheOaid() throws Exception {
        // GameServer keeps earlier posts, so the final count is compared against this baseline.
        int sent = GameServer.posts("index/active").size();
        AuthState.oaid = "";
        AuthState.isSupportOaid = true;
        // Drains tasks already queued on the main looper, so the next scheduled task checked below
        // is the one activateIfNeeded posts.
        shadowOf(Looper.getMainLooper()).idle();
        manager.activateIfNeeded(context);
        // With an empty OAID and OAID support on, activation is expected to be delayed by exactly
        // 2000 ms from the looper's current uptime.
        Duration later = Duration.ofMillis(SystemClock.uptimeMillis() + 2000);
        assertEquals(later, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Activation completes off the test thread, so the stored state is polled rather than read
        // once.
        waitFor(() -> PreferenceUtil.getInt(context, "active_state") == 1);

        // The state is already 1 here, so this call must add no post; the final count of sent + 2
        // depends on it.
        manager.activateIfNeeded(context);
        AuthState.isSupportOaid = false;
        // Forcing the state back to 0 with OAID support off makes the next call post again without
        // the 2 s wait.
        PreferenceUtil.putInt(context, "active_state", 0);
        manager.activateIfNeeded(context);
        waitFor(() -> PreferenceUtil.getInt(context, "active_state") == 1);
        assertEquals(sent + 2, GameServer.posts("index/active").size());
    }

    @Test
    public void globalConfigIsStoredInPreferencesAndAnUnknownAppFails() throws Exception {
        // The row is kept so the finally block can restore it after it is removed.
        Map<String, String> app = GameServer.table("apps").get("10001");
        ok(cb -> manager.loadGlobalConfig(context, cb));
        Map<String, ?> prefs = PreferenceUtil.getPreferences(context).getAll();
        for (Map.Entry<String, String> field : app.entrySet()) {
            Object stored = prefs.get(field.getKey());
            // These two keys are excluded from the comparison; every other field of the app row
            // must appear in preferences.
            if (!List.of("agreement", "h5_game_url").contains(field.getKey())) {
                // Booleans in preferences are compared with the server string "1", so "1" expects
                // true and "0" expects false; any other stored type is compared with the raw
                // string.
                assertEquals(field.getKey(), stored instanceof Boolean ? "1".equals(field.getValue()) : field.getValue(), stored);
            }
        }

        // The finally block puts the row back because later tests load the global config for app
        // 10001.
        GameServer.table("apps").remove("10001");
        try {
            assertEquals("unknown app", fails(cb -> manager.loadGlobalConfig(context, cb)));
        } finally {
            GameServer.table("apps").put("10001", app);
        }
    }

    @Test
    public void aRegisteredAccountLogsInWithItsOwnPasswordOnly() throws Exception {
        LoginResponse registered = signIn();
        String name = registered.getUserName();
        LoginResponse login = logIn(name, "pw1");
        assertEquals(registered.getUserId(), login.getUserId());
        // A plain login of an existing account reports isRegister 0, unlike the 1 returned when an
        // account is created.
        assertEquals(0, login.getIsRegister());
        fails(cb -> manager.loginWithAccount(context, name, "pw2", "", "0", cb));
        // Registering a name that already exists fails, whatever the password.
        fails(cb -> manager.registerAccount(context, name, "pw2", cb));
    }

    @Test
    public void phoneRegistersWithItsCodeAndReportsOnlyWhenItRegistered() throws Exception {
        // The flag is static, so the finally block turns it off again for other tests.
        TodayTopReport.enabled = true;
        try {
            String phone = phone();
            int reports = GameServer.posts("ad/postData").size();
            String code = code(phone);
            // Appending "0" makes a wrong code; the failure must not consume the correct one used
            // next.
            fails(cb -> manager.registerByPhone(context, phone, code + "0", cb));
            LoginResponse first = ok(cb -> manager.registerByPhone(context, phone, code, cb));
            assertEquals(1, first.getIsRegister());
            // The report is posted asynchronously, so the count is polled; the post at index
            // reports is the new one.
            waitFor(() -> GameServer.posts("ad/postData").size() == reports + 1);
            assertEquals("todaytop_register", GameServer.posts("ad/postData").get(reports).get("type"));

            // A new code is requested for the second registration rather than reusing the first.
            String again = code(phone);
            LoginResponse second = ok(cb -> manager.registerByPhone(context, phone, again, cb));
            assertEquals(first.getUserId(), second.getUserId());
            assertEquals(0, second.getIsRegister());
            // An absent post cannot be polled for, so a fixed pause gives any stray report time to
            // arrive before the count is checked.
            Thread.sleep(300);
            assertEquals(reports + 1, GameServer.posts("ad/postData").size());
        } finally {
            TodayTopReport.enabled = false;
        }
    }

    @Test
    public void aGuestGetsAFreshAccountThatLogsInByPasswordAndToken() throws Exception {
        LoginResponse guest = ok(cb -> manager.guestLogin(context, cb));
        assertEquals(1, guest.getIsRegister());
        // The guest's password is generated and returned in the response, and the next line logs
        // in with it.
        assertTrue(guest.getPassword().length() > 0);

        LoginResponse login = logIn(guest.getUserName(), guest.getPassword());
        LoginResponse byToken = ok(cb -> manager.loginByToken(context, login.getToken(), "0", cb));
        assertEquals(guest.getUserId(), byToken.getUserId());
        fails(cb -> manager.loginByToken(context, "not-a-token", "0", cb));
    }

    @Test
    public void aThirdPartyTokenLogsInAndGetsALoginSession() throws Exception {
        // A unique token makes the first call create the account (isRegister 1) and the second
        // reuse it (isRegister 0).
        String token = "t" + System.nanoTime();
        LoginResponse first = ok(cb -> manager.loginByThirdParty(context, "sswl", token, cb));
        LoginResponse second = ok(cb -> manager.loginByThirdParty(context, "sswl", token, cb));
        assertEquals(1, first.getIsRegister());
        assertEquals(first.getUserId(), second.getUserId());
        assertEquals(0, second.getIsRegister());

        BaseResponse session = ok(cb -> manager.getLoginSession(context, second.getToken(), "sswl", cb));
        assertEquals(first.getUserName(), data(session).getString("username"));
        fails(cb -> manager.getLoginSession(context, "not-a-token", "sswl", cb));
    }

    @Test
    public void aPhoneIsBoundResetsThePasswordSilentlyAndIsUnboundAndThePasswordChanges() throws Exception {
        LoginResponse account = signIn();
        String phone = phone();
        String code = code(phone);
        LoginResponse bound = ok(cb -> manager.bindPhoneNumber(context, phone, code, cb));
        assertEquals(1, bound.getBindPhone());
        // Binding the same phone a second time fails.
        fails(cb -> manager.bindPhoneNumber(context, phone, code, cb));

        int toasts = ShadowToast.shownToastCount();
        // A wrong code must fail without showing a toast, so the toast count stays unchanged.
        fails(cb -> manager.resetPassword(context, phone, "x", cb));
        assertEquals(toasts, ShadowToast.shownToastCount());
        String reset = code(phone);
        LoginResponse fresh = ok(cb -> manager.resetPassword(context, phone, reset, cb));
        // logIn asserts success, so this proves the reset password works and the next line proves
        // "pw1" no longer does.
        logIn(account.getUserName(), fresh.getPassword());
        fails(cb -> manager.loginWithAccount(context, account.getUserName(), "pw1", "", "0", cb));

        String unbind = code(phone);
        ok(cb -> manager.unbindPhone(context, phone, unbind, cb));
        // Checks the server row directly, since unbinding returns nothing the test inspects.
        assertEquals("0", GameServer.table("accounts").get(account.getUserName()).get("bind_phone"));

        // Changing the password needs the current one, which after the reset is
        // fresh.getPassword(), not "pw1".
        fails(cb -> manager.changePassword(context, account.getToken(), "wrong", "pw2", cb));
        ok(cb -> manager.changePassword(context, account.getToken(), fresh.getPassword(), "pw2", cb));
        logIn(account.getUserName(), "pw2");
    }

    @Test
    public void aWellFormedIdCardSetsTheRealNameStateAndAge() throws Exception {
        LoginResponse account = signIn();
        // An 18-character id: a six-digit prefix, the birth date exactly ten years before today as
        // yyyyMMdd, then "001X", so the computed age is 10.
        String idcard = "110101" + LocalDate.now().minusYears(10).format(DateTimeFormatter.BASIC_ISO_DATE) + "001X";
        // A card cut short after the birth year is rejected.
        fails(cb -> manager.checkIdCard(context, "Li Lei", "1101012000", cb));
        assertEquals(10, data(ok(cb -> manager.checkIdCard(context, "Li Lei", idcard, cb))).getInt("age"));
        ok(cb -> manager.submitIdCard(context, "Li Lei", idcard, cb));

        // Age 10 makes the account underage, so underage is 1.
        assertEquals(1, data(ok(cb -> manager.queryRealNameStatus(context, cb))).getInt("underage"));
        assertEquals(idcard, data(ok(cb -> manager.fetchRealNameInfo(context, cb))).getString("idcard"));
        LoginResponse login = logIn(account.getUserName(), "pw1");
        assertEquals(1, login.getIsVerified());
        assertEquals(10, login.getAge());
    }

    @Test
    public void aBoundAccountLendsItsRealNameAndSilentCallsStaySilent() throws Exception {
        LoginResponse adult = signIn();
        ok(cb -> manager.submitIdCard(context, "Han Meimei", "11010119900101002X", cb));
        // The second signIn replaces TOKEN, so the following calls act for a new unverified
        // account rather than the adult.
        signIn();
        // An auth type of 1 before binding becomes 0 once the verified adult account is bound.
        assertEquals(1, this.<AuthInfo>ok(cb -> manager.fetchPlayerState(context, cb)).getAuthType());
        fails(cb -> manager.bindAccount(context, adult.getUserName(), "wrong", cb));
        ok(cb -> manager.bindAccount(context, adult.getUserName(), "pw1", cb));
        assertEquals(1, data(ok(cb -> manager.queryBindState(context, cb))).getInt("is_verified"));
        assertEquals(0, this.<AuthInfo>ok(cb -> manager.fetchPlayerState(context, cb)).getAuthType());

        // An unusable token must make both calls fail without showing any toast.
        AuthState.TOKEN = "not-a-token";
        int toasts = ShadowToast.shownToastCount();
        fails(cb -> manager.queryBindState(context, cb));
        fails(cb -> manager.fetchPlayerState(context, cb));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void accountQueriesAnswerFromTheServersRecords() throws Exception {
        LoginResponse account = signIn();
        String name = account.getUserName();
        ok(cb -> manager.queryAccountByName(context, name, cb));
        // The baseline is taken after a query with a callback, so the next post counted comes from
        // the null-callback call.
        int queries = GameServer.posts("index/getAccountInfo").size();
        // A null callback still sends the request; only the post is checked.
        manager.queryAccountByName(context, name, null);
        waitFor(() -> GameServer.posts("index/getAccountInfo").size() == queries + 1);
        assertEquals(name, this.<UserRecordResponse>ok(cb -> manager.fetchUserRecord(context, name, cb)).getUserName());
        fails(cb -> manager.fetchUserRecord(context, name + "x", cb));

        assertEquals(name, data(ok(cb -> manager.queryPlayerInfo(context, cb))).getString("username"));
        assertTrue(ok(cb -> manager.queryAccountList(context, account.getToken(), "sswl", cb)).getData().contains(name));
        // The game row is added to the shared table before listing, so its name must appear in the
        // data.
        GameServer.table("games").put("g1", Map.of("name", "Sky Castle"));
        assertTrue(ok(cb -> manager.queryGameList(context, "1", cb)).getData().contains("Sky Castle"));
        assertEquals("Welcome", data(ok(cb -> manager.queryAnnouncement(context, cb))).getString("login_before_notice"));
        assertTrue(data(ok(cb -> manager.queryUserAgreement(context, cb))).getString("agreement").startsWith("https://"));
        RegisterInfo info = ok(cb -> manager.fetchServiceStatus(context, cb));
        assertEquals(name, info.getUserName());
        // The service status returns the current account's name and its registration password
        // "pw1".
        assertEquals("pw1", info.getPassword());
    }

    @Test
    public void patchAndUpdateComeFromTheVersionsTableAndAreEmptyWithoutIt() throws Exception {
        // With the versions table empty, both calls still succeed but return an empty download
        // URL.
        assertEquals("", this.<PatchResponse>ok(cb -> manager.requestPatch(context, cb)).getDownloadUrl());
        assertEquals("", this.<UpdateResponse>ok(cb -> manager.checkUpdate(context, cb)).getDownloadUrl());
        GameServer.table("versions").put("patch", Map.of("version", "v2.0.50", "download_url", "https://x/p", "md5", "abc"));
        GameServer.table("versions").put("apk", Map.of("download_url", "https://x/a", "version_name", "1.1", "update_type", "2"));
        try {
            assertEquals("abc", this.<PatchResponse>ok(cb -> manager.requestPatch(context, cb)).getMd5());
            assertEquals(2, this.<UpdateResponse>ok(cb -> manager.checkUpdate(context, cb)).getUpdateType());
        } finally {
            // Clears the whole versions table so later tests see the empty case again.
            GameServer.table("versions").clear();
        }
    }
}
