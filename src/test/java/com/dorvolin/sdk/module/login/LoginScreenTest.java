/*
 * Drives the login page in PageContainerActivity under Robolectric: it types into the account and
 * password fields, clicks buttons and checks toasts, GameServer posts and the UserInfo passed to
 * the global SDK callback. Before each test a callback that records only login successes is
 * installed in the static GlobalListener.callback and the activity is built. After each test the
 * callback and token are cleared. The guest tests move the countdown forward by advancing the main
 * looper's clock.
 */
package com.dorvolin.sdk.module.login;

import static com.dorvolin.sdk.Reply.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.R;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.constants.SdkConfig.LoginTag;
import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.core.listener.SdkCallback;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    /**
     * Each onLoginSuccess adds one entry, so size checks prove the game was entered exactly once.
     */
    private final List<UserInfo> logins = new ArrayList<>();
    private PageContainerActivity page;

    @Before
    public void openTheLoginScreen() {
        // The static callback is set before the activity is built, and other callbacks are
        // ignored.
        GlobalListener.callback = new SdkCallback() {
            public void onInitSuccess() {
            }

            public void onInitFail(String error) {
            }

            public void onLoginSuccess(UserInfo info) {
                logins.add(info);
            }

            public void onLoginFail(String error) {
            }

            public void onLogout() {
            }

            public void onSwitchAccount() {
            }

            public void onPayResult(PayResult payInfo) {
            }

            public void onPayFail(String error) {
            }
        };
        // setup() moves the activity through create, start and resume, so its views can be found
        // and clicked.
        page = Robolectric.buildActivity(PageContainerActivity.class).setup().get();
    }

    @After
    public void forget() {
        GlobalListener.callback = null;
        AuthState.TOKEN = "";
    }

    private void login(String account, String password) {
        ((EditText) page.findViewById(R.id.et_account)).setText(account);
        ((EditText) page.findViewById(R.id.et_pwd)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void accountLoginFromThePageReachesTheGame() throws Exception {
        // The modulo keeps the name short with at most six digits; a repeat within a run is
        // unlikely but possible.
        final String name = "player" + System.nanoTime() % 1000000;
        // A one-slot array lets the anonymous callback store the result for the test thread.
        final LoginResponse[] registered = new LoginResponse[1];
        LoginManager.getInstance().registerAccount(page, name, "secret1", new LoginCallback() {
            public void onSuccess(BaseResponse response) {
                registered[0] = (LoginResponse) response;
            }

            public void onFailure(int code, String msg) {
            }
        });
        waitFor(() -> registered[0] != null);

        // The login post count is the baseline for proving an empty password sends nothing.
        int posts = GameServer.posts("index/login").size();
        login(name, "");
        // An empty password is rejected on the page with this toast, before any request is made.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, GameServer.posts("index/login").size());

        login(name, "wrong");
        // The server's error text reaches a toast asynchronously, so it is polled.
        waitFor(() -> "wrong account or password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(logins.isEmpty());
        assertFalse(page.isFinishing());

        login(name, "secret1");
        waitFor(() -> !logins.isEmpty());
        assertEquals(registered[0].getUserId(), logins.get(0).getUserId());
        assertEquals(name, logins.get(0).getUserName());
        // A successful page login stores the delivered token in AuthState.TOKEN and finishes the
        // page.
        assertEquals(logins.get(0).getToken(), AuthState.TOKEN);
        assertTrue(page.isFinishing());
    }

    private void openGuestPage() throws InterruptedException {
        page.findViewById(R.id.btn_guest).performClick();
        // Waits for both the guest fragment under its tag and its account view, since the guest
        // account is created asynchronously.
        waitFor(() -> page.getFragmentManager().findFragmentByTag(LoginTag.SAVE_GUEST_ACCOUNT_TAG) != null
                && page.findViewById(R.id.tv_account) != null);
    }

    @Test
    public void guestAccountEntersTheGameWhenTheCountdownEnds() throws Exception {
        openGuestPage();
        // Advancing five seconds runs the countdown to its end, which enters the game without a
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, logins.size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void guestAccountIsShownAndEntersTheGameOnce() throws Exception {
        openGuestPage();

        String shown = ((TextView) page.findViewById(R.id.tv_account)).getText().toString();
        // Strips the label prefix to get the guest's account name, which must exist in
        // GameServer's accounts table.
        String guest = shown.substring("账号：".length());
        assertNotNull(GameServer.table("accounts").get(guest));
        assertEquals("密码：" + GameServer.table("accounts").get(guest).get("password"),
                ((TextView) page.findViewById(R.id.tv_pwd)).getText().toString());
        Button enter = page.findViewById(R.id.btn_enter);
        // the label starts at 5, and the timer's first tick at once shows 4
        assertEquals("进入游戏（4）", enter.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("进入游戏（3）", enter.getText().toString());

        enter.performClick();
        // After the click the timer is run out too, and logins must still hold a single entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, logins.size());
        assertEquals(guest, logins.get(0).getUserName());
        assertTrue(page.isFinishing());
    }
}
