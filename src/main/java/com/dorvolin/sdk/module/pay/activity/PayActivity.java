/*
 * Opens the H5 payment page. It reads role, goods and order fields from the launching intent,
 * builds a PayUrlRequest from them and loads the resulting URL in a WebViewFragment with the pay
 * title colours. Page start and end are reported to TalkingData on resume and pause. On destroy, a
 * registered CloseOrderListener is told that the order named by the order_sn extra was closed.
 */
package com.dorvolin.sdk.module.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dorvolin.sdk.analytics.TalkingDataTracker;
import com.dorvolin.sdk.base.view.BaseActivity;
import com.dorvolin.sdk.core.event.CloseOrderEvent;
import com.dorvolin.sdk.callback.CloseOrderListener;
import com.dorvolin.sdk.net.bean.request.PayUrlRequest;
import com.dorvolin.sdk.module.common.fragment.WebViewFragment;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.ResUtils;

public class PayActivity extends BaseActivity {

    /**
     * Order number from the order_sn extra, kept until onDestroy so that the close-order event can
     * name it.
     */
    private String mOrderSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPayUrl();
    }

    public void loadPayUrl() {
        Intent intent = getIntent();
        String gameRoleId = intent.getStringExtra("game_role_id");
        String gameRoleName = intent.getStringExtra("game_role_name");
        String gameRoleLevel = intent.getStringExtra("game_role_level");
        String cp_trade_sn = intent.getStringExtra("cp_trade_sn");
        String money = intent.getStringExtra("money");
        // The currency is fixed here and is never read from the intent.
        String currency = "CNY";
        String extinfo = intent.getStringExtra("extinfo");
        String productId = intent.getStringExtra("goods_id");
        String gameGoodsName = intent.getStringExtra("goods_name");
        String gameGoodsDesc = intent.getStringExtra("goods_desc");
        String serverName = intent.getStringExtra("server");
        String url = intent.getStringExtra("h5_url");
        mOrderSn = intent.getStringExtra("order_sn");

        Logger.i("payActivity mOrderSn = " + mOrderSn);
        PayUrlRequest request = new PayUrlRequest(this, gameRoleId, gameRoleName, gameRoleLevel,
                cp_trade_sn, money, currency, productId, gameGoodsName, gameGoodsDesc, serverName, extinfo);
        // A ready-made h5_url from the caller is used as it is. Otherwise the request's own
        // parameters are appended to its URL with "&".
        if (!TextUtils.isEmpty(url)){
            request.setUrl(url);
        } else {
            request.setUrl(request.getRequestUrl() + "&" + request.getRequestParams());
        }
        WebViewFragment webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        // The URL given to the web view is read back from the request after setUrl, so either
        // branch above decides what is loaded.
        bundle.putString(WebViewFragment.URL_KEY, request.getRequestUrl());
        bundle.putInt(WebViewFragment.TITLE_BG_COLOR_KEY, getResources().getColor(ResUtils.getColorRes(this , "com_dorvolin_color_pay_title")));
        bundle.putInt(WebViewFragment.TITLE_TEXT_COLOR_KEY, Color.WHITE);
        bundle.putString(WebViewFragment.SOURCE_KEY , "Android");
        webViewFragment.setArguments(bundle);
        addFragment(webViewFragment, "webview_tag", false);
    }

    /**
     * Resolves a view id by its resource name through ResUtils rather than through a generated R
     * field.
     */
    public View findView(String idStr) {
        return findViewById(ResUtils.getIdRes(this , idStr));
    }

    @Override
    protected void onResume() {
        super.onResume();
        TalkingDataTracker.trackPageStart(this , "H5支付");
    }

    @Override
    protected void onPause() {
        super.onPause();
        TalkingDataTracker.trackPageEnd(this , "H5支付");
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. The event carries an empty first field, the stored order
        // number (null if the extra was absent) and true.
        if (CloseOrderListener.listener != null){
            CloseOrderListener.listener.onCloseOrder(new CloseOrderEvent("" , mOrderSn , true));
        }
        super.onDestroy();
    }
}
