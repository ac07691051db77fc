/*
 * Shrinks an activity's content view to the area the soft keyboard leaves visible. attach builds a
 * helper whose global layout listener is held by the view tree observer and calls
 * adjustForKeyboard on every layout pass. That method compares the window's visible frame height
 * with the last height seen. When it has changed, it sets the content view's layout height and
 * requests a relayout.
 */
package com.dorvolin.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardResizeHelper {

    private Activity activity;
    private View contentView;
    private boolean usesContentRoot = false;
    private ViewGroup.LayoutParams contentLayoutParams;
    private int previousHeight;

    public static void attach(Activity activity) {
        new KeyboardResizeHelper(activity);
    }

    private KeyboardResizeHelper(Activity activity) {
        this.activity = activity;
        FrameLayout rootView = (FrameLayout)activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when the activity has not set a content view yet.
        contentView = rootView.getChildAt(0);
        if (contentView == null){
            contentView = rootView;
            usesContentRoot = true;
        }
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                adjustForKeyboard();
            }
        });
        contentLayoutParams = contentView.getLayoutParams();
    }

    private void adjustForKeyboard() {
        int contentViewVisibleHeight = getVisibleHeight();
        // previousHeight starts at 0, so the first layout pass with any visible area applies a
        // height.
        if (contentViewVisibleHeight != previousHeight) {
            int contentViewTotalHeight = contentView.getRootView().getHeight();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int statusBarHeight = rect.top;
                contentViewTotalHeight -= statusBarHeight;
            }
            int heightDifference = contentViewTotalHeight - contentViewVisibleHeight;
            // A gap larger than a quarter of the total is taken to be the keyboard. Total 2000
            // with visible 1200 gives a gap of 800, which is over 500, so the height becomes 1200.
            // Visible 1900 gives a gap of 100, so the full 2000 is restored.
            if (heightDifference > (contentViewTotalHeight / 4)){
                contentLayoutParams.height = contentViewTotalHeight - heightDifference;
            } else {
                contentLayoutParams.height = contentViewTotalHeight;
            }
            contentView.setLayoutParams(contentLayoutParams);
            contentView.requestLayout();
            previousHeight = contentViewVisibleHeight;
        }
    }

    private int getVisibleHeight() {
        final Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        Logger.error("---> toShortString frame = " + r.toShortString());
        return r.bottom - r.top;
    }

}
