/*
 * Tests the floating window shown over an activity and the pages it opens: showing and docking,
 * expanding and collapsing its items, the timed half-hide of the logo, the user center links and
 * fetch, and PopupActivity. The window is found by scanning the shadow window manager for views
 * that hold iv_logo, and touches are sent as synthetic MotionEvents. FloatWindowManager is a
 * shared instance, so tearDown releases it and resets the token after each test. signIn creates a
 * fresh server account whose row a test can edit before the window reads it.
 */
package com.dorvolin.sdk.module.usercenter;

import static com.dorvolin.sdk.Reply.call;
import static com.dorvolin.sdk.Reply.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.webkit.WebView;

import com.dorvolin.sdk.R;
import com.dorvolin.sdk.alipush.PopupActivity;
import com.dorvolin.sdk.Reply;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.ServerUrl;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.usercenter.floating.FloatWindowManager;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.UserCenterResponse;
import com.dorvolin.sdk.utils.DisplayUtils;
import com.dorvolin.sdk.utils.ResUtils;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built per test, since JUnit makes a new instance for each test method, so started-activity
     * checks never see intents from earlier tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private static final String NEWS = "https://static.gamehost.example/news";

    @After
    public void tearDown() {
        FloatWindowManager.getInstance().release();
        AuthState.TOKEN = "";
    }

    /** Registers and logs in a fresh account; returns its row on the server. */
    private Map<String, String> signIn() throws InterruptedException {
        // A nanoTime name keeps each registration new; the returned row lets a caller change
        // server state, such as notice.
        String name = "uc" + System.nanoTime();
        Reply login = call(cb -> LoginManager.getInstance().registerAccount(context, name, "pw1", cb));
        AuthState.TOKEN = ((LoginResponse) login.response).getToken();
        return GameServer.table("accounts").get(name);
    }

    /** Logs in an account with unread notices and taps the floating logo open. */
    private View expandWithNotice() throws InterruptedException {
        signIn().put("notice", "yes");
        View window = show();
        tap(window);
        assertTrue(expanded(window));
        // waitFor polls rather than checking once, so the unread mark may be set some time after
        // the tap.
        waitFor(window.findViewById(R.id.iv_notice)::isSelected);
        return window;
    }

    private List<View> windows() {
        ShadowWindowManagerImpl manager = Shadow.extract(activity.getWindowManager());
        // Only views that hold iv_logo are counted, which keeps the activity's own window out of
        // the list.
        return manager.getViews().stream().filter(v -> v.findViewById(R.id.iv_logo) != null).collect(Collectors.toList());
    }

    /** Shows the floating window and returns it, the only one. */
    private View show() {
        FloatWindowManager.getInstance().show(activity);
        // Exactly one window must exist, so a second show has to reuse or replace the first rather
        // than add another.
        assertEquals(1, windows().size());
        return windows().get(0);
    }

    private static WindowManager.LayoutParams params(View window) {
        return (WindowManager.LayoutParams) window.getLayoutParams();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View window) {
        View logo = window.findViewById(R.id.iv_logo);
        // Down and up land on the same point with no move between them, so the logo sees a tap
        // rather than a drag.
        touch(logo, MotionEvent.ACTION_DOWN, 10, 100);
        touch(logo, MotionEvent.ACTION_UP, 10, 100);
    }

    private static boolean expanded(View window) {
        return window.findViewById(R.id.ll_item_container).getVisibility() == View.VISIBLE;
    }

    @Test
    public void showAddsOneWindowAtLeftEdgeCentredAndReleaseRemovesIt() {
        // Calling show twice checks that repeated calls keep a single window.
        show();
        View window = show();
        // measure(0, 0) passes unspecified specs, giving the window's natural height; e.g. a 1920
        // screen and a 200-high window give y = 960 - 100 = 860.
        window.measure(0, 0);
        assertEquals(0, params(window).x);
        assertEquals(DisplayUtils.getScreenHeight(activity) / 2 - window.getMeasuredHeight() / 2, params(window).y);
        // After release no logo window remains, and show still works afterwards.
        FloatWindowManager.getInstance().release();
        assertEquals(0, windows().size());
        show();
    }

    @Test
    public void tapExpandsWithUnreadMarkAndLogoOrDismissCollapses() throws Exception {
        View window = expandWithNotice();
        // A second tap on the logo collapses the window; a third tap re-expands it, so iv_dismiss
        // is tested from the expanded state.
        tap(window);
        assertFalse(expanded(window));
        tap(window);
        window.findViewById(R.id.iv_dismiss).performClick();
        assertFalse(expanded(window));
    }

    @Test
    public void dragDocksToNearerEdgeBelowStatusBar() {
        View window = show();
        View logo = window.findViewById(R.id.iv_logo);
        int width = DisplayUtils.getScreenWidth(activity);
        // Releasing at width - 20 is nearer the right edge, so x docks to the full screen width.
        touch(logo, MotionEvent.ACTION_DOWN, 10, 100);
        touch(logo, MotionEvent.ACTION_MOVE, width - 20, 100);
        touch(logo, MotionEvent.ACTION_UP, width - 20, 100);
        assertEquals(width, params(window).x);
        // Dragging far above the screen and releasing at x = 30 docks to the left edge and clamps
        // y to the status bar height instead of -1000.
        touch(logo, MotionEvent.ACTION_DOWN, width - 20, 100);
        touch(logo, MotionEvent.ACTION_MOVE, width - 20, -1000);
        touch(logo, MotionEvent.ACTION_UP, 30, -1000);
        assertEquals(0, params(window).x);
        assertEquals(FloatWindowManager.getStatusBarHeight(activity), params(window).y);
    }

    @Test
    public void logoHalfHidesAfterThreeSecondsUntouched() {
        View logo = show().findViewById(R.id.iv_logo);
        // The main looper clock is advanced by hand: at 2900 ms no animation is set, and the next
        // 100 ms, 3000 ms in all, starts an AnimationSet on the logo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(logo.getAnimation());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(logo.getAnimation() instanceof AnimationSet);
    }

    @Test
    public void itemsOpenUserCenterWithTheirIndexAndNoticesClearTheMark() throws Exception {
        View window = expandWithNotice();
        // Each item id is ll_ plus its index. Each click is checked against the next started
        // intent, which must open UserCenterActivity with a URL on SDK_H5_URL that carries the
        // current token and ends with &index= and the item's index.
        for (String index : new String[] {"account", "cs", "notice", "gift"}) {
            window.findViewById(ResUtils.getIdRes(context, "ll_" + index)).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserCenterActivity.class.getName(), started.getComponent().getClassName());
            String url = started.getStringExtra(WebViewFragment.URL_KEY);
            assertTrue(url, url.startsWith(ServerUrl.SDK_H5_URL + "?") && url.endsWith("&index=" + index));
            assertTrue(url, url.contains("token=" + AuthState.TOKEN));
        }
        // The unread mark is cleared once the notice item has been opened.
        assertFalse(window.findViewById(R.id.iv_notice).isSelected());
    }

    @Test
    public void fetchUserCenterHandsStateAndFailureToCallback() throws Exception {
        signIn();
        Consumer<LoginCallback> fetch = cb -> UserCenterManager.getInstance().fetchUserCenter(context, cb);
        // A fresh account with no notice set answers type "no"; a token the server did not issue
        // gives -1018 with a non-empty message.
        assertEquals("no", ((UserCenterResponse) call(fetch).response).getType());
        AuthState.TOKEN = "not-a-login";
        Reply failed = call(fetch);
        assertEquals(-1018, failed.code);
        assertFalse(failed.msg.isEmpty());
    }

    /** A launcher activity for the package, as a game has. */
    private ComponentName launcher() {
        // Registers GameActivity with a MAIN and LAUNCHER filter so PopupActivity has a launcher
        // activity to start; addActivityIfNotPresent lets several tests call this.
        ComponentName game = new ComponentName(context, "com.dorvolin.sdk.GameActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(game, filter);
        return game;
    }

    private static PopupActivity popup(String url) {
        return Robolectric.buildActivity(PopupActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void popupWithoutUrlStartsLauncherAndFinishes() {
        ComponentName game = launcher();
        PopupActivity popup = popup(null);
        // Without a url extra, the popup starts the launcher activity and finishes at once.
        assertEquals(game, shadowOf(popup).getNextStartedActivity().getComponent());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupCloseGoesBackFirstAndBackLeaves() {
        launcher();
        PopupActivity popup = popup(NEWS);
        WebView page = popup.findViewById(R.id.wv);
        shadowOf(page).setCanGoBack(true);
        // Close goes back while the page can go back and does not finish; the back key finishes
        // even though canGoBack is still true.
        popup.findViewById(R.id.iv_close).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(popup.isFinishing());
        popup.onBackPressed();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupShowsNotificationUrlAndRetriesFailedLoad() {
        PopupActivity popup = popup(NEWS);
        WebView page = popup.findViewById(R.id.wv);
        // The url extra is loaded as given. A load error shows ll_failure, and tapping it reloads
        // once and hides it.
        assertEquals(NEWS, shadowOf(page).getLastLoadedUrl());
        View failure = popup.findViewById(R.id.ll_failure);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "offline", NEWS);
        assertEquals(View.VISIBLE, failure.getVisibility());
        failure.performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertEquals(View.GONE, failure.getVisibility());
    }
}
