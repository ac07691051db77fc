/*
 * Drives ExampleActivity under Robolectric and clicks its tagged buttons in order: init, login,
 * role, pay, logout and exit. It waits for each matching line in the game's events TextView before
 * going on. Between clicks it registers a fresh account directly through LoginManager and fills
 * the login page. It fills the real-name dialog only if one is showing, then opens and closes the
 * pay page so the game reports a pay failure. The printed counter is shared by the await calls, so
 * each await reads only the lines after the previous match. idle runs the main looper's queued
 * work and then sleeps, giving other threads time to post results back.
 */
package com.dorvolin.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.net.bean.response.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game under Robolectric, the Android host here: creates its Application and
 * Activity, presses its buttons in order as a player would, and prints each event the game gets.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * The activity being driven; press, started and await all read its window or its shadow.
     */
    private ExampleActivity game;
    /**
     * Index of the first event line not yet printed; only await moves it forward.
     */
    private int printed;

    @Test
    public void playTheExampleGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants both permissions to the app before the activity is built, so checks for them find
        // them granted.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // setup() takes the activity through create, start and resume, so onLaunchCreate and the
        // lifecycle forwards have run before the first click.
        game = Robolectric.buildActivity(ExampleActivity.class).setup().get();

        press("init");
        await("onInitSuccess");

        // Gives a new name each run from the clock modulo 1000000, at most six digits; a clock
        // ending in ...123456 gives "player123456".
        String account = "player" + System.currentTimeMillis() % 1000000;
        // A one-element array lets the anonymous callback set a flag, because a captured local
        // must be effectively final.
        final boolean[] registered = new boolean[1];
        LoginManager.getInstance().registerAccount(game, account, "secret1", new LoginCallback() {
            public void onSuccess(BaseResponse response) {
                registered[0] = true;
            }

            public void onFailure(int code, String msg) {
                System.out.println("register failed: " + msg);
            }
        });
        // Polls for up to 400 rounds of about 25 ms each and then goes on even if registration
        // never succeeded; the line below prints either way.
        for (int i = 0; i < 400 && !registered[0]; i++) {
            idle();
        }
        System.out.println("registered account " + account);

        press("login");
        // Under Robolectric the login click only queues an intent, so started() finds it and the
        // page is built from that intent by hand.
        Activity page = Robolectric.buildActivity(PageContainerActivity.class, started(PageContainerActivity.class)).setup().get();
        ((EditText) find(page, "et_account")).setText(account);
        ((EditText) find(page, "et_pwd")).setText("secret1");
        find(page, "btn_login").performClick();
        await("onLoginSuccess");

        press("role");
        await("uploadUserData");
        press("pay");
        // the SDK asks for the player's real name before the first payment
        Dialog realName = ShadowDialog.getLatestDialog();
        if (realName != null && realName.isShowing()) {
            ((EditText) find(realName, "et_name")).setText("张三");
            ((EditText) find(realName, "et_idcard")).setText("110101199001011234");
            find(realName, "btn_submit").performClick();
            System.out.println("real-name check filled in");
        }
        // started() throws an AssertionError if no PayActivity intent turns up within 400 rounds.
        Intent payIntent = started(PayActivity.class);
        System.out.println("pay page opened for order " + payIntent.getStringExtra("order_sn")
                + ", " + payIntent.getStringExtra("money") + " yuan");
        ActivityController<PayActivity> payPage = Robolectric.buildActivity(PayActivity.class, payIntent).setup();
        // Closes the pay page without paying; the next line expects the game to get onPayFail for
        // it.
        payPage.pause().stop().destroy();
        await("onPayFail");

        press("logout");
        await("onLogout");
        press("exit");
        await("onGameExit");
    }

    /**
     * Resolves the view id by name at run time; an unknown name gives id 0, findViewById then
     * returns null, and the caller's cast or click fails.
     */
    private static View find(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static View find(Dialog dialog, String id) {
        Context context = dialog.getContext();
        return dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
    }

    private void press(String button) throws InterruptedException {
        System.out.println("> " + button);
        // Matches the tags that ExampleActivity sets equal to each button's text.
        game.getWindow().getDecorView().findViewWithTag(button).performClick();
        idle();
    }

    private Intent started(Class<?> page) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            // Each call takes one queued intent off the list, so intents for other pages are
            // dropped while this searches.
            Intent intent = shadowOf(game).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
            idle();
        }
        throw new AssertionError(page.getSimpleName() + " was not started");
    }

    /** Prints the game's new events until one starts with the given name. */
    private void await(String event) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            String[] lines = ((TextView) game.getWindow().getDecorView().findViewWithTag("events")).getText().toString().split("\n");
            // Before any event the text is "", which splits into one empty string; the isEmpty
            // check keeps that from being printed as an event.
            for (; printed < lines.length && !lines[printed].isEmpty(); printed++) {
                System.out.println("game got: " + lines[printed]);
                if (lines[printed].startsWith(event)) {
                    // Also steps past the matching line, so the next await starts after it.
                    printed++;
                    return;
                }
            }
            idle();
        }
        throw new AssertionError("the game got no " + event);
    }

    private static void idle() throws InterruptedException {
        // Runs everything queued on the paused main looper; the sleep gives background threads
        // time to post their results.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(25);
    }
}
