/*
 * Puts a draggable floating logo over an activity and opens a menu of user-center entries from it.
 * show removes any view and pending hide left from an earlier call, inflates the layout, computes
 * the window parameters, binds the views, adds the root view through the activity's window manager
 * and then wires the listeners. The touch handler, expand and collapse all change one shared
 * LayoutParams object and push it with updateViewLayout. A Handler runnable tucks the logo half
 * off the edge three seconds after it is left alone, and a touch brings it back. release tears
 * this down and drops the singleton.
 */
package com.dorvolin.sdk.module.usercenter.floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.request.UserCenterUrlRequest;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.UserCenterResponse;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.module.usercenter.UserCenterActivity;
import com.dorvolin.sdk.module.usercenter.UserCenterManager;
import com.dorvolin.sdk.utils.DisplayUtils;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.ResUtils;

import java.lang.ref.WeakReference;

public class FloatWindowManager {

    /**
     * Singleton that release sets back to null, so that a later getInstance builds a fresh
     * manager.
     */
    private volatile static FloatWindowManager instance;

    /**
     * Handler and runnable for the delayed hide animation; setupListeners creates them, and show
     * and release clear them.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    private WindowManager mWindowManager;
    private FrameLayout rootView;
    /**
     * Held weakly so that the floating window does not keep a destroyed activity alive; each menu
     * click checks it for null first.
     */
    private WeakReference<Activity> activityRef;
    private ImageView logoView;
    private LinearLayout itemContainer;
    private LinearLayout csLayout;
    private LinearLayout noticeLayout;
    private LinearLayout giftLayout;
    private ImageView dismissView;
    private LinearLayout accountLayout;
    private ImageView noticeIcon;

    /**
     * Screen metrics taken in initLayoutParams; the touch handler uses them to limit the top edge
     * and to dock to the left or right side.
     */
    private int statusBarHeight;
    private int screenHeight;
    private int screenWidth;
    /**
     * isExpanded follows the item container's visibility, isAtLeft records the docked edge, and
     * isLogoRotated is true once the show animation has run since the last hide.
     */
    private boolean isExpanded;
    private boolean isAtLeft;
    private boolean isLogoRotated;

    /**
     * Shared by every position change: handlers edit x, y, flags or alpha on this object and then
     * call updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;

    private FloatWindowManager(){

    }

    public static FloatWindowManager getInstance(){
        if (instance == null){
            synchronized (FloatWindowManager.class){
                if (instance == null){
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    public void show(final Activity act){
        Logger.i("显示悬浮窗");
        if (act == null || act.isFinishing()){
            Logger.e("showUserCenter error : act == null || act.isFinishing()");
            return;
        }
        activityRef = new WeakReference<>(act);
        // Every show starts docked left and collapsed, whatever state the previous window was in.
        isAtLeft = true;
        isExpanded = false;

        try {
            // Drops a hide still pending from the previous show, so it cannot animate the old
            // logo. The try block below keeps a failed removal from stopping the new window.
            if (mHandler != null && mRunnable != null){
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
            }

            if (mWindowManager != null && rootView != null){
                if (rootView.getParent() != null){
                    mWindowManager.removeView(rootView);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // The order is required: initLayoutParams inflates rootView, bindViews looks up views
        // inside it, and setupListeners needs mWindowManager and the bound views.
        initLayoutParams(act);
        bindViews(act);
        mWindowManager = act.getWindowManager();
        mWindowManager.addView(rootView, layoutParams);
        setupListeners();
    }

    private void bindViews(Activity act) {
        logoView = (ImageView) rootView.findViewById(ResUtils.getIdRes(act , "iv_logo"));
        // Measuring with a zero (UNSPECIFIED) spec gives the logo its natural size before any
        // layout pass, so the touch handler and the animations can read getMeasuredWidth.
        logoView.measure(0,0);
        itemContainer = (LinearLayout) rootView.findViewById(ResUtils.getIdRes(act , "ll_item_container"));
        csLayout = (LinearLayout) rootView.findViewById(ResUtils.getIdRes(act , "ll_cs"));
        noticeLayout = (LinearLayout) rootView.findViewById(ResUtils.getIdRes(act , "ll_notice"));
        giftLayout = (LinearLayout) rootView.findViewById(ResUtils.getIdRes(act , "ll_gift"));
        dismissView = (ImageView) rootView.findViewById(ResUtils.getIdRes(act , "iv_dismiss"));
        accountLayout = (LinearLayout) rootView.findViewById(ResUtils.getIdRes(act , "ll_account"));
        noticeIcon = (ImageView) rootView.findViewById(ResUtils.getIdRes(act , "iv_notice"));
    }

    private void initLayoutParams(Activity act){
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input and the soft keyboard stay with the activity window
        // underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // With top-left gravity, x and y are offsets from the screen's top-left corner, which the
        // drag and dock arithmetic assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        screenWidth = DisplayUtils.getScreenWidth(act);
        screenHeight = DisplayUtils.getScreenHeight(act);
        statusBarHeight = getStatusBarHeight(act);
        rootView = (FrameLayout) LayoutInflater.from(act).inflate(ResUtils.getLayoutRes(act, "com_dorvolin_usercenter_float_layout"), null);
        rootView.measure(0, 0);

        layoutParams.x = 0;
        // Starts at the left edge and centred vertically: with a screen height of 1920 and a
        // measured height of 200, y = 960 - 100 = 860.
        layoutParams.y = screenHeight / 2 - rootView.getMeasuredHeight() / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // new Handler() binds to the looper of the calling thread, and the hide runnable runs
        // there.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Tucks the logo and clears the flag, so the next touch plays the show animation.
                playHideAnimation(logoView);
                isLogoRotated = false;
            }
        };
        mHandler.postDelayed(mRunnable , 3000);
        logoView.setOnTouchListener(new View.OnTouchListener() {
            // last* holds the previous pointer position for stepwise moves; downRaw* holds where
            // the touch began, to tell a tap from a drag.
            private int lastX, lastY;
            private int downRawX, downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 不可聚焦
                        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                        // Restores full opacity and re-docks x to the current edge before any
                        // dragging.
                        layoutParams.alpha = 1.0f;
                        if (isAtLeft){
                            layoutParams.x = 0;
                        }else {
                            // On the right edge the window's left side sits one logo width in from
                            // the screen edge while the menu is closed, or one item-container
                            // width while it is open; a screen of 1080 and a logo of 120 give x =
                            // 960.
                            if (itemContainer.getVisibility() != View.VISIBLE){
                                layoutParams.x = screenWidth - v.getMeasuredWidth();
                            }else {
                                layoutParams.x = screenWidth - itemContainer.getMeasuredWidth();
                            }
                        }
                        // 获取初始位置
                        downRawX = lastX = (int) event.getRawX();
                        downRawY = lastY = (int) event.getRawY();
                        mWindowManager.updateViewLayout(rootView, layoutParams);

                        // Only a tucked logo is turned back, so repeated touches do not replay the
                        // show animation.
                        if (!isLogoRotated){
                            playShowAnimation(logoView);
                        }
                        // A touch cancels the pending hide; it is posted again on release after a
                        // drag, or by collapse.
                        mHandler.removeCallbacks(mRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 移动手指时，调整悬浮窗口位置
                        int dx = (int) event.getRawX() - lastX;
                        // Moves by the change since the previous event, so lastX and lastY must be
                        // refreshed after each move.
                        int dy = (int) event.getRawY() - lastY;
                        layoutParams.x += dx;
                        layoutParams.y += dy;
                        // 不能让悬浮窗口跑出屏幕
                        if (layoutParams.y < statusBarHeight) {
                            // Only the top is limited, to the status bar height; x and the bottom
                            // edge are not limited while dragging.
                            layoutParams.y = statusBarHeight;
                        }
                        // 调整悬浮窗口
                        mWindowManager.updateViewLayout(rootView, layoutParams);
                        // 记录当前坐标作为下一次计算的上一次移动的位置坐标
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // 抬起手指：点击则展开或收起，拖动则贴到屏幕边缘
                        if (Math.abs((int) event.getRawX() - downRawX) < 5 &&
                                Math.abs((int) event.getRawY() - downRawY) < 5 ){
                            // Less than 5 px of travel on both axes counts as a tap: down at (100,
                            // 400) and up at (103, 398) toggles the menu.
                            if (isExpanded){
                                if (!isAtLeft){
                                    // While open on the right, x sits one container width in from
                                    // the edge, and adding that width back moves it to the screen
                                    // width: 1080 - 300 + 300 = 1080.
                                    layoutParams.x += itemContainer.getMeasuredWidth();
                                }
                                collapse();
                            }else {
                                expand();
                            }
                        }else {
                            // A drag docks to the half of the screen the finger is released over:
                            // left gives x = 0, right gives x = screenWidth.
                            if (event.getRawX() < screenWidth / 2) {
                                layoutParams.x = 0;
                                isAtLeft = true;
                            } else {
                                layoutParams.x = screenWidth;
                                isAtLeft = false;
                            }
                            mWindowManager.updateViewLayout(rootView, layoutParams);
                            // An open menu stays put, so the hide is re-armed only when the menu
                            // is collapsed.
                            if (!isExpanded){
                                mHandler.postDelayed(mRunnable , 3000);
                            }
                        }
                        break;
                }
                // Returning true consumes every event, so the view's default touch handling,
                // including clicks, is skipped, and taps are found above instead.
                return true;
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each item builds the URL as request URL + "?" + request parameters + an index
                // naming the tab, such as "&index=account", and starts UserCenterActivity with it.
                if(activityRef.get() ==null){
                    return;
                }
                Intent intent = new Intent(activityRef.get() , UserCenterActivity.class);
                UserCenterUrlRequest urlRequest = new UserCenterUrlRequest(activityRef.get());
                String url = urlRequest.getRequestUrl() + "?" + urlRequest.getRequestParams() + "&index=account";
                intent.putExtra(WebViewFragment.URL_KEY , url);
                activityRef.get().startActivity(intent);
            }
        });
        csLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityRef.get() ==null){
                    return;
                }
                Intent intent = new Intent(activityRef.get() , UserCenterActivity.class);
                UserCenterUrlRequest urlRequest = new UserCenterUrlRequest(activityRef.get());
                String url = urlRequest.getRequestUrl() + "?" + urlRequest.getRequestParams() + "&index=cs";
                intent.putExtra(WebViewFragment.URL_KEY , url);
                activityRef.get().startActivity(intent);
            }
        });
        giftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityRef.get() ==null){
                    return;
                }
                Intent intent = new Intent(activityRef.get() , UserCenterActivity.class);
                UserCenterUrlRequest urlRequest = new UserCenterUrlRequest(activityRef.get());
                String url = urlRequest.getRequestUrl() + "?" + urlRequest.getRequestParams() + "&index=gift";
                intent.putExtra(WebViewFragment.URL_KEY , url);
                activityRef.get().startActivity(intent);
            }
        });
        noticeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the unread marker set by expand before the notice tab opens, even when
                // the activity is gone.
                noticeIcon.setSelected(false);
                if(activityRef.get() ==null){
                    return;
                }
                Intent intent = new Intent(activityRef.get() , UserCenterActivity.class);
                UserCenterUrlRequest urlRequest = new UserCenterUrlRequest(activityRef.get());
                String url = urlRequest.getRequestUrl() + "?" + urlRequest.getRequestParams() + "&index=notice";
                intent.putExtra(WebViewFragment.URL_KEY , url);
                activityRef.get().startActivity(intent);
            }
        });
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu without the x shift that a tap on the logo applies on the right
                // edge.
                collapse();
            }
        });
    }

    private void collapse(){
        isExpanded = false;
        itemContainer.setVisibility(View.GONE);
        mWindowManager.updateViewLayout(rootView, layoutParams);
        // Collapsing re-arms the three-second hide.
        mHandler.postDelayed(mRunnable , 3000);
    }

    private void expand(){
        // The notice marker is refreshed in the background while the menu opens at once; the reply
        // does not hold up the expand.
        if (activityRef.get() != null && !activityRef.get().isFinishing()){
            UserCenterManager.getInstance().fetchUserCenter(activityRef.get(), new LoginCallback() {
                @Override
                public void onSuccess(BaseResponse response) {
                    // A type of "yes" selects the notice icon and any other value clears it; a
                    // failed request leaves the icon as it was.
                    if ("yes".equals(((UserCenterResponse)response).getType())){
                        if (noticeIcon != null){
                            noticeIcon.setSelected(true);
                        }
                    }else {
                        if (noticeIcon != null){
                            noticeIcon.setSelected(false);
                        }
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        }
        isExpanded = true;
        itemContainer.setVisibility(View.VISIBLE);
        mWindowManager.updateViewLayout(rootView , layoutParams);
    }

    private void playHideAnimation(View view){
        // Combines a 90-degree turn, a fade to half opacity and a half-width shift; the turn and
        // the shift point one way on the left edge and the opposite way on the right.
        AnimationSet animationSet = new AnimationSet(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);//透明度
        RotateAnimation rotateAnimation;//旋转
        TranslateAnimation translateAnimation;//位移
        if (isAtLeft){
            rotateAnimation = new RotateAnimation(0 , 90, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            translateAnimation = new TranslateAnimation(0 , -view.getMeasuredWidth() / 2 , 0 , 0);
        }else {
            rotateAnimation = new RotateAnimation(0 , -90, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            translateAnimation = new TranslateAnimation(0 , +view.getMeasuredWidth() / 2 , 0 , 0);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f);//缩放
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.addAnimation(translateAnimation);

        //动画共用属性
        animationSet.setDuration(500);
        // fillAfter keeps the logo in its tucked end state after the 500 ms run, until the show
        // animation replaces it.
        animationSet.setFillAfter(true);
        view.startAnimation(animationSet);
    }

    private void playShowAnimation(View view){
        RotateAnimation animation = null;
        if (isAtLeft){
            // Turns back from the angle the hide left, 90 on the left or -90 on the right, about
            // the logo's centre.
            animation = new RotateAnimation(90 , 0 ,view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            // Marks the logo as shown, so later touches skip this animation until the hide
            // runnable clears the flag.
            isLogoRotated = true;
        }else {
            animation = new RotateAnimation(-90 , 0 , view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
            isLogoRotated = true;
        }
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static int getStatusBarHeight(Context context){
        Resources resources = context.getResources();
        // Looks up the platform's own status_bar_height dimension by name and returns its size in
        // pixels.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Logger.i("getStatusBarHeight height:" + height);
        return height;
    }

    /**
     * The window manager and the singleton are cleared, attached view or not, so that nothing keeps
     * the activity; the next getInstance returns a new object.
     */
    public void release() {
        // Removing the runnable keeps a pending hide from running after release.
        if (mHandler != null){
            if (mRunnable != null){
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mHandler = null;
        }
        // When show never set the window manager or the root view, this block is skipped and the
        // singleton is kept.
        if (mWindowManager != null && rootView != null){
            if (rootView.getParent() != null){
                mWindowManager.removeView(rootView);
            }
            mWindowManager = null;
            instance = null;
        }
    }
}
