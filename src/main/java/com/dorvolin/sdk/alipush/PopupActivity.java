/*
 * Shows a push notification's web page in an in-app web view, or sends the user to the app's
 * launcher activity when the notification has no url. onSysNoticeOpened stores the "url" extra in
 * the static mUrl. onCreate binds the views, then initListeners loads whatever mUrl holds at that
 * moment. Web view callbacks drive the progress bar, the title and the failure overlay. Closing or
 * pressing back goes through goToGame, which reopens the launcher activity only when this activity
 * is the root of its task.
 */
package com.dorvolin.sdk.alipush;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.dorvolin.sdk.callback.WebViewCallback;
import com.dorvolin.sdk.utils.AppUtils;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.ResUtils;
import com.dorvolin.sdk.widget.x5.WebwitWebView;

import java.util.Map;

public class PopupActivity extends AndroidPopupActivity implements View.OnClickListener{

    /**
     * Static, so it outlives any one instance and holds the last url written by onSysNoticeOpened;
     * it stays null until one arrives.
     */
    public static String mUrl;
    private ImageView ivClose;
    private TextView tvTitle;
    private ProgressBar pb;
    private WebwitWebView wv;
    private LinearLayout llFailure;
    private RelativeLayout rlTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutRes(this, "com_dorvolin_fragment_webview"));
        initViews();
        initListeners();
    }

    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extraMap) {
        // A missing key gives null, which TextUtils.isEmpty treats the same as an empty string.
        mUrl = extraMap.get("url");
        Log.d("MyMessageReceiver","Receive XiaoMi notification, title: " + title + ", content: " + content + ", extraMap: " + extraMap);

        if (TextUtils.isEmpty(mUrl)) {

            // With nothing to show, the launcher activity is found by package name through
            // AppUtils and started before this popup finishes.
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this.getPackageName(), AppUtils.getLauncherActivityName(this, getPackageName())));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 初始化布局
     */
    protected void initViews(){
        tvTitle = (TextView)findView("tv_title");
        ivClose = (ImageView)findView("iv_close");
        pb = (ProgressBar)findView("pb");
        wv = (WebwitWebView)findView("wv");
        llFailure = (LinearLayout) findView("ll_failure");
        rlTop = (RelativeLayout)findView("rl_top");

    }
    /**
     * 初始化监听
     */
    protected void initListeners(){
        ivClose.setOnClickListener(this);
        llFailure.setOnClickListener(this);

        // A load error shows a tap-to-retry overlay; page start and finish toggle the progress
        // bar, and progress and title updates are copied into the bar and the header.
        wv.setCallback(new WebViewCallback() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.log("加载失败");
                llFailure.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pb.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        Logger.log("webview : " + mUrl);
        wv.loadUrl(mUrl);

    }


    @Override
    public void onClick(View v) {
        if(v==ivClose){
            //点击关闭按钮
            if(wv.canGoBack()){
                wv.goBack();
            }else{
                goToGame();
            }
        }else if (v == llFailure){
            // 加载失败时，点击屏幕重新加载
            wv.reload();
            llFailure.setVisibility(View.GONE);
        }
    }

    /**
     * 物理返回监听
     */
    @Override
    public void onBackPressed() {
        // goToGame runs before the default handling, so a popup that is the task root starts the
        // launcher activity before it goes away.
        goToGame();
        super.onBackPressed();
    }

    private void goToGame(){
        try {
            // As task root, finishing alone would leave none of the app's activities in the task,
            // so the launcher activity starts first; otherwise finishing returns to the activity
            // underneath.
            if (this.isTaskRoot()) {

                Intent intent = new Intent();
                intent.setComponent(new ComponentName(this.getPackageName(), AppUtils.getLauncherActivityName(this, getPackageName())));
                startActivity(intent);
                finish();
            } else {
                finish();
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 根据资源名称获取相应View
     * @param  resName 相应资源名称
     * @return View
     */
    public View findView(String  resName){
        // The id is resolved from its resource name at run time through ResUtils, so callers pass
        // names such as "tv_title".
        return findViewById(ResUtils.getIdRes(this, resName));
    }

}
