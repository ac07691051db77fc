/*
 * Checks small SDK helpers under Robolectric, one per test: AES round trips, the internal file
 * store, density adaptation to a design template, content resizing when the keyboard covers the
 * screen, the clipboard, and a countdown timer reporting through a CountDownCallback. Each test
 * builds what it needs, and timing is driven through the main looper's shadow instead of real
 * waiting.
 */
package com.dorvolin.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;


import com.dorvolin.sdk.callback.CountDownCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void aesEncryptThenDecryptGivesTheTextBackAndAWrongPasswordFails() throws Exception {
        // The Chinese characters make the round trip cover multi-byte text.
        String secret = AesCrypto.encrypt("password", "hello 世界");
        assertNotEquals("hello 世界", secret);
        assertEquals("hello 世界", AesCrypto.decrypt("password", secret));
        // A wrong password passes either way: if decryption throws, the catch swallows it, and if
        // it returns, the text must differ.
        try {
            assertNotEquals("hello 世界", AesCrypto.decrypt("another", secret));
        } catch (Exception expected) {
            // a wrong key most often fails the padding check
        }
    }

    @Test
    public void internalFileIsWrittenReadAndClearedAndEmptyInputIsRefused() {
        Context context = RuntimeEnvironment.getApplication();
        // multi-byte characters across the edges of the read buffers
        String text = "渠道".repeat(400);
        assertTrue(InternalFileHelper.writeFile(context, "channel", text));
        assertEquals(text, InternalFileHelper.readFile(context, "channel"));
        InternalFileHelper.clearFile(context, "channel");
        // Clearing leaves the file readable as empty text rather than missing.
        assertEquals("", InternalFileHelper.readFile(context, "channel"));

        // An empty name, empty content or null content is refused with false. Reading with an
        // empty name gives empty text instead of failing.
        assertFalse(InternalFileHelper.writeFile(context, "", "content"));
        assertFalse(InternalFileHelper.writeFile(context, "name", ""));
        assertFalse(InternalFileHelper.writeFile(context, "name", null));
        assertEquals("", InternalFileHelper.readFile(context, ""));
    }

    @Test
    public void densityIsAdaptedToTheTemplateAndActivitiesRefuseBeforeIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // applyActivityDensity throws until adaptDensity has run for the application. The same
        // activity is adapted again afterwards.
        try {
            DensityAdapter.applyActivityDensity(activity);
            fail("the application was not adapted yet");
        } catch (Exception expected) {
        }
        Application app = RuntimeEnvironment.getApplication();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        int height = app.getResources().getDisplayMetrics().heightPixels;
        // For a template 1080 wide at density 3.0, the screen's shorter side is scaled to 1080
        // template pixels. For example, a 540-pixel side gives 540 * 3 / 1080 = 1.5.
        float expected = Math.min(width, height) * 3.0f / 1080;

        DensityAdapter.adaptDensity(app, 1080, 1920, 3.0f);
        DensityAdapter.applyActivityDensity(activity);

        assertEquals(expected, app.getResources().getDisplayMetrics().density, 0.001f);
        assertEquals(expected, activity.getResources().getDisplayMetrics().density, 0.001f);
        // densityDpi is 160 per unit of density, truncated, so 1.5 gives 240.
        assertEquals((int) (160 * expected), activity.getResources().getDisplayMetrics().densityDpi);
    }

    @Test
    public void keyboardResizeShrinksTheContentOnlyWhenOverAQuarterIsCovered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // The test drives the helper by dispatching global layout after each display change,
        // making it compare the visible height with the root height.
        KeyboardResizeHelper.attach(activity);
        int total = content.getRootView().getHeight();
        // the keyboard covers the bottom of the screen: the visible frame loses that much
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());

        // Half the screen is hidden, which is over a quarter, so the content takes the visible
        // half: for example, 235 of 470.
        display.setHeight(total / 2);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(total / 2, content.getLayoutParams().height);

        // A tenth is hidden, which is under a quarter, so the height goes back to the full root
        // height: 470 when 423 show.
        display.setHeight(total - total / 10);
        content.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(total, content.getLayoutParams().height);
    }

    @Test
    public void clipboardHoldsTheCopiedText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClipboardUtils.copyToClipboard(activity, "guest123");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("guest123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void countDownTimerReportsStartTicksAndFinish() {
        final List<String> events = new ArrayList<>();
        // 3000 ms counted down in 1000 ms steps. The callback records the order of events.
        CallbackCountDownTimer timer = new CallbackCountDownTimer(
                RuntimeEnvironment.getApplication(), 3000, 1000, new CountDownCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                events.add("tick");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        });
        timer.start();
        // Idling 4 s of looper time, past the 3 s total, runs every scheduled tick and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("start", events.get(0));
        // Ticks only come after start and finish comes last. The exact number of ticks is not
        // asserted.
        assertTrue(events.indexOf("tick") > 0);
        assertEquals("finish", events.get(events.size() - 1));
        assertTrue(timer.getMillisUntilFinished() <= 3000);
    }
}
