/*
 * Exercises the payment and partner-account flows end to end against GameServer, whose tables the
 * tests edit and whose recorded posts they read back. Each request goes through Reply.call, which
 * hands the code under test a callback and exposes the resulting response, code and msg. The tests
 * then check server rows, saved preferences and the call lists of the tracker SDKs. The auth
 * token, listeners and tracker flags are static, so initTrackers and reset set them around every
 * test. Several tests clear a tracker's call list just before the step whose reports they count.
 */
package com.dorvolin.sdk.module.pay;

import static com.dorvolin.sdk.Reply.call;
import static com.dorvolin.sdk.Reply.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.bytedance.applog.GameReportHelper;
import com.dorvolin.sdk.analytics.GdtTracker;
import com.dorvolin.sdk.analytics.TalkingDataTracker;
import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.CloseOrderListener;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.Reply;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.Api;
import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.core.event.CloseOrderEvent;
import com.dorvolin.sdk.core.listener.SdkCallback;
import com.dorvolin.sdk.module.api.ApiClient;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.ConfigResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.PayNotifyResponse;
import com.dorvolin.sdk.net.bean.response.PayResponse;
import com.dorvolin.sdk.net.bean.response.QueryOrderResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;
import com.gism.sdk.GismSDK;
import com.qq.gdt.action.GDTAction;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiClient api = ApiClient.getInstance();

    @Before
    public void initTrackers() {
        // Resets the shared static token and initialises all four trackers, so each test starts
        // from the same token and with the trackers set up.
        AuthState.TOKEN = "";
        GdtTracker.init(app);
        TodayTopReport.init(app);
        UcReport.init(app);
        TalkingDataTracker.init(app);
    }

    /** Leaves the trackers off, as the other tests find them. */
    @After
    public void reset() {
        AuthState.TOKEN = "";
        GlobalListener.callback = null;
        CloseOrderListener.listener = null;
        // These two flags are set by field name through ReflectionHelpers, so renaming either
        // field breaks this teardown only at runtime, not at compile time.
        ReflectionHelpers.setStaticField(GdtTracker.class, "initialized", false);
        ReflectionHelpers.setStaticField(UcReport.class, "initialized", false);
        TodayTopReport.enabled = false;
        TalkingDataTracker.initialized = false;
    }

    @Test
    public void payPlacesAnOrderAndAFailureCarriesTheServersCodeAndMessage() {
        // A money of "6" must create an orders row holding that amount, and the returned page URL
        // is Api.PAY_WEB with the new order number appended, e.g. PAY_WEB + "&order_sn=" + sn.
        PayResponse order = (PayResponse) call(cb -> pay("6", cb)).response;
        assertEquals("6", GameServer.table("orders").get(order.getOrderSn()).get("money"));
        assertEquals(Api.PAY_WEB + "&order_sn=" + order.getOrderSn(), order.getH5Url());
        // last reads the newest index/payOrder form, so this checks that the goods name given to
        // pay reached the server.
        assertEquals("Sword", last("index/payOrder").get("goods_name"));

        // A zero amount is refused, and the reply carries the server's code -2001 and its message
        // unchanged; an empty amount gets the same code.
        Reply refused = call(cb -> pay("0", cb));
        assertEquals(-2001, refused.code);
        assertEquals("金额错误", refused.msg);
        assertEquals(-2001, call(cb -> pay("", cb)).code);
    }

    @Test
    public void aPaidOrderIsConfirmedAndReportedOnceAndNeverQueriedAgain() throws Exception {
        String sn = ((PayResponse) call(cb -> pay("6", cb)).response).getOrderSn();
        // Until the order row is marked paid, querying it answers -2003.
        assertEquals(-2003, call(cb -> PayManager.getInstance().queryOrder(app, sn, cb)).code);

        // Marking the row paid and clearing the three call lists lets the next query's reports be
        // counted exactly: one purchase event with amount 6, one GDTAction call and one GismSDK
        // call.
        GameServer.table("orders").get(sn).put("paid", "1");
        GDTAction.calls.clear();
        GameReportHelper.calls.clear();
        GismSDK.calls.clear();
        Reply paid = call(cb -> PayManager.getInstance().queryOrder(app, sn, cb));
        assertEquals("6", ((QueryOrderResponse) paid.response).getAmount());
        assertEquals(List.of("onEventPurchase Sword Sword hero 1 H5支付 CNY true 6"), GameReportHelper.calls);
        assertEquals(1, GDTAction.calls.size());
        assertEquals(1, GismSDK.calls.size());

        // Once an order is confirmed, neither a repeat query for it nor a query with an empty
        // number may post to index/query. The sleep and looper idle give any background request
        // and posted callback time to run before the count is compared, and none.msg staying null
        // shows no failure was handed back.
        int queries = GameServer.posts("index/query").size();
        Reply none = new Reply();
        PayManager.getInstance().queryOrder(app, sn, none);
        PayManager.getInstance().queryOrder(app, "", none);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(queries, GameServer.posts("index/query").size());
        assertEquals(null, none.msg);
    }

    @Test
    public void partnerLoginSavesTheAccountAndReportsOnlyTheLoginThatCreatedIt() {
        // The nanoTime suffix makes a new openid on each run, so the first login registers a fresh
        // account.
        String openId = "v" + System.nanoTime();
        GDTAction.calls.clear();
        LoginResponse user = (LoginResponse) call(cb -> api.login(app, openId(openId), cb)).response;
        // A successful login must set the static token and persist the token, user name and user
        // id, plus a session key stored under a key that ends with the user name.
        assertEquals(user.getToken(), AuthState.TOKEN);
        SharedPreferences prefs = PreferenceUtil.getPreferences(app);
        assertEquals(user.getToken(), prefs.getString("token", ""));
        assertEquals(user.getUserName(), prefs.getString("sysdk_username", ""));
        assertEquals(user.getUserId(), prefs.getString("user", ""));
        assertEquals(user.getSessionKey(), prefs.getString("session_key_" + user.getUserName(), ""));
        // The first login records the user id and a REGISTER action. A second login with the same
        // openid has getIsRegister 0 and reports nothing, and an empty parameter map is refused
        // with -1001.
        assertEquals(List.of("setUserUniqueId " + user.getUserId(), "logAction REGISTER {}"), GDTAction.calls);

        GDTAction.calls.clear();
        assertEquals(0, ((LoginResponse) call(cb -> api.login(app, openId(openId), cb)).response).getIsRegister());
        assertTrue(GDTAction.calls.isEmpty());
        assertEquals(-1001, call(cb -> api.login(app, new TreeMap<>(), cb)).code);
    }

    @Test
    public void partnerOrderHasAPageOnlyWhenAskedIsQueriedByNumberAndItsNoticeReportsThePurchase() {
        // With the token reset and no login yet, partner pay answers -1018, the same code a stale
        // token gets in the config test.
        assertEquals(-1018, call(cb -> partnerPay(null, cb)).code);
        call(cb -> api.login(app, openId("v" + System.nanoTime()), cb));
        // Only a params map with h5 set to "1" yields a page URL; with null params getH5Url is an
        // empty string.
        PayResponse withPage = (PayResponse) call(cb -> partnerPay(Map.of("h5", "1"), cb)).response;
        assertEquals(Api.PAY_WEB + "&order_sn=" + withPage.getOrderSn(), withPage.getH5Url());
        PayResponse order = (PayResponse) call(cb -> partnerPay(null, cb)).response;
        assertEquals("", order.getH5Url());
        assertEquals("Gem", last("index/po").get("goods_name"));
        // payByChannel looks the order up by number, answering -2003 while it is unpaid and a
        // response once the row is paid.
        assertEquals(-2003, call(cb -> api.payByChannel(app, order.getOrderSn(), cb)).code);
        GameServer.table("orders").get(order.getOrderSn()).put("paid", "1");
        assertNotNull(call(cb -> api.payByChannel(app, order.getOrderSn(), cb)).response);

        GDTAction.calls.clear();
        Reply notice = call(cb -> api.notifyPayResult(app, order.getOrderSn(), cb));
        // The notice returns the price given to partnerPay, "12.0" read back as 12f.
        assertEquals(12f, ((PayNotifyResponse) notice.response).getPayAmount(), 0);
        // This second notice has a null callback; waitFor then polls until GDTAction holds two
        // calls since the clear, and an unknown order number answers -2002.
        api.notifyPayResult(app, order.getOrderSn(), null);
        waitFor(() -> GDTAction.calls.size() == 2);
        assertEquals(-2002, call(cb -> api.notifyPayResult(app, "SN0", cb)).code);
    }

    @Test
    public void configCodeCheckAndAppStateAnswerAndAStaleLoginIsRefused() {
        // Config 10001 answers "1" until the test puts a row with value "0" into the config table;
        // the row is removed again so later tests see the first answer.
        assertEquals("1", ((ConfigResponse) call(cb -> api.fetchConfig(app, cb)).response).getConfigValue());
        GameServer.table("config").put("10001", new HashMap<>(Map.of("value", "0")));
        assertEquals("0", ((ConfigResponse) call(cb -> api.fetchConfig(app, cb)).response).getConfigValue());
        GameServer.table("config").remove("10001");

        // verifyCode compares against the code stored in the codes table under the account name:
        // "9999" against "1234" gives -1005, while the stored code gives a response. The account
        // row is removed afterwards.
        String name = "pay" + System.nanoTime();
        GameServer.table("accounts").put(name, new HashMap<>(Map.of("phone", name)));
        GameServer.table("codes").put(name, new HashMap<>(Map.of("code", "1234")));
        assertEquals(-1005, call(cb -> api.verifyCode(app, name, "9999", cb)).code);
        assertNotNull(call(cb -> api.verifyCode(app, name, "1234", cb)).response);
        GameServer.table("accounts").remove(name);
        assertNotNull(call(cb -> api.queryState(app, cb)).response);

        // A token the server never issued makes both config and state answer -1018.
        AuthState.TOKEN = "stale";
        assertEquals(-1018, call(cb -> api.fetchConfig(app, cb)).code);
        assertEquals(-1018, call(cb -> api.queryState(app, cb)).code);
    }

    @Test
    public void payPageShowsTheOrdersPageIsTrackedAndClosingHandsOverTheOrder() {
        // results collects every PayResult handed to the global callback, so the result of closing
        // the page can be checked after destroy.
        List<PayResult> results = new ArrayList<>();
        GlobalListener.callback = new SdkCallback() {
            public void onInitSuccess() { }
            public void onInitFail(String error) { }
            public void onLoginSuccess(UserInfo info) { }
            public void onLoginFail(String error) { }
            public void onLogout() { }
            public void onSwitchAccount() { }
            public void onPayResult(PayResult payInfo) { results.add(payInfo); }
            public void onPayFail(String error) { }
        };
        // as the official SDK sets it
        CloseOrderListener.listener = new CloseOrderListener() {
            public void onCloseOrder(CloseOrderEvent event) {
                // Turns the close event into a pay result that carries the order number and the
                // need-query flag, with the third flag false.
                GlobalListener.callback.onPayResult(new PayResult(event.getOrderSn(), event.isNeedQuery(), false));
            }
        };
        // TCAgent.calls is cleared so that only this page's start and end events are compared.
        TCAgent.calls.clear();
        String h5 = Api.PAY_WEB + "&order_sn=SN1";
        // open passes the h5 URL as an extra, and the page loads it as given and records one
        // page-start event.
        ActivityController<PayActivity> page = open(h5);
        WebView wv = view(page, "wv");
        assertEquals(h5, shadowOf(wv).getLastLoadedUrl());
        assertEquals(List.of("onPageStart H5支付"), TCAgent.calls);

        // A load error from the WebViewClient shows ll_failure; tapping the panel hides it and
        // reloads once.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "offline", h5);
        assertEquals(View.VISIBLE, view(page, "ll_failure").getVisibility());
        view(page, "ll_failure").performClick();
        assertEquals(View.GONE, view(page, "ll_failure").getVisibility());
        assertEquals(1, shadowOf(wv).getReloadInvocations());

        // Close steps back through the WebView history while it can go back, and finishes the
        // activity only once it cannot.
        shadowOf(wv).setCanGoBack(true);
        view(page, "iv_close").performClick();
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(page.get().isFinishing());
        shadowOf(wv).setCanGoBack(false);
        view(page, "iv_close").performClick();
        assertTrue(page.get().isFinishing());
        // After pause, stop and destroy, the page-end event has been recorded and the first result
        // holds order SN1 with the need-query flag set.
        page.pause().stop().destroy();
        assertEquals(List.of("onPageStart H5支付", "onPageEnd H5支付"), TCAgent.calls);
        assertEquals("SN1", results.get(0).getOrderSn());
        assertTrue(results.get(0).isNeedQueryResult());

        // With no h5 URL, the page builds one from Api.PAY_WEB and the intent's extras;
        // money_type=CNY appears although the intent carries no money type.
        String url = shadowOf((WebView) view(open(null), "wv")).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Api.PAY_WEB + "&") && url.contains("&goods_name=Sword&")
                && url.contains("&money=6&money_type=CNY&"));
    }

    private void pay(String money, LoginCallback cb) {
        // Pays with fixed order fields and only the amount varying; goods name Sword and currency
        // CNY are the values the assertions read back.
        PayManager.getInstance().pay(app, null, money, "cp-1", "r1", "hero", "Sword", "a sword", "CNY",
                "g1", "ext", "s1", cb);
    }

    /** In the order SSWLSdkApiImpl passes a pay. */
    private void partnerPay(Map<String, String> params, LoginCallback cb) {
        // Price "12.0" and goods name Gem are the values the partner test reads back from the
        // order form and the notice.
        api.pay(app, params, "12.0", "s1", "cp-2", "g2", "a gem", "Gem", "r1", "hero", "3", "ext", cb);
    }

    /**
     * Builds the single-entry openid map that api.login takes as its partner parameters.
     */
    private static TreeMap<String, String> openId(String openId) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("openid", openId);
        return params;
    }

    private ActivityController<PayActivity> open(String h5Url) {
        // Starts PayActivity with order SN1 and the other extras the pay page reads. setup moves
        // it through create, start and resume, so the WebView has been given its URL before the
        // caller looks.
        Intent intent = new Intent(app, PayActivity.class).putExtra("order_sn", "SN1").putExtra("money", "6")
                .putExtra("goods_name", "Sword").putExtra("game_role_id", "r1").putExtra("h5_url", h5Url);
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    private <T extends View> T view(ActivityController<PayActivity> page, String id) {
        // Resolves a view by its resource name through ResUtils, so tests can name ids as strings.
        return page.get().findViewById(ResUtils.getIdRes(app, id));
    }

    private static Map<String, String> last(String api) {
        // Returns the newest form posted to the endpoint; an endpoint with no posts makes get(-1)
        // throw.
        List<Map<String, String>> posts = GameServer.posts(api);
        return posts.get(posts.size() - 1);
    }

}
