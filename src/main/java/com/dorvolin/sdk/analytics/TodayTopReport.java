/*
 * Sends game registration and purchase events to the AppLog library, and mirrors each one, plus a
 * startup event, to EventManager under a todaytop_ name. All state is static. init must run first,
 * since every report method does nothing unless enabled is true. setGoodsInfo stores the goods
 * name, id and amount that reportPurchase later attaches to each purchase, and amounts arriving as
 * text are turned into whole numbers before they are sent.
 */
package com.dorvolin.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.utils.DebugUtils;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.SdkConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 今日头条信息上报管理类
 */
public class TodayTopReport {

    /**
     * 手机账号
     */
    public static final String ACCOUNT_TYPE_PHONE = "手机账号";
    /**
     * 普通账号
     */
    public static final String ACCOUNT_TYPE_NORMAL = "普通账号";
    /**
     * 游客账号
     */
    public static final String ACCOUNT_TYPE_GUEST = "游客账号";
    /**
     * 是否启用今日头条
     */
    public static boolean enabled = false;
    /**
     * appid
     */
    public static String appId;
    /**
     * 渠道名称
     */
    public static String channel;
    /**
     * 游戏名称
     */
    public static String appName;
    /**
     * Goods fields start empty and zero, so a purchase reported before setGoodsInfo carries an
     * empty name and id; they are overwritten on each call and never cleared.
     */
    private static String goodsName = "";//商品名称
    private static String goodsId = "";//商品ID
    private static int goodsAmount = 0;//商品支付金额

    /**
     * 今日头条初始化
     */
    public static void init(Context context) {
        // enabled, appId, channel and appName are read only after this call returns, so whatever
        // it leaves in those static fields is what the setup below uses.
        SdkConfig.initTodayTop(context);
        if (enabled) {
            Logger.debug("今日头条初始化");
            InitConfig config = new InitConfig(appId, channel);
            config.setUriConfig(0);
            // Library logging follows the SDK debug flag and is set before AppLog.init runs.
            AppLog.setEnableLog(DebugUtils.isDebugEnabled(context));
            config.setEnablePlay(true);
            AppLog.init(context, config);

            Map<String, Object> map = new HashMap<>();
            map.put("appName", appName);
            map.put("channel", channel);
            // The EventManager copy carries the app id under the key aid.
            map.put("aid", appId);
            EventManager.getInstance().report(context, "todaytop_init", map);
        }
    }

    /**
     * 今日头条注册上报
     *
     * @param registerMethod 注册操作类型，如手机注册，账号注册
     * @param isSuccess      是否注册成功
     */
    public static void reportRegister(Context context, String registerMethod, boolean isSuccess) {
        if (enabled) {
            Logger.debug("今日头条注册：registMethod = " + registerMethod + " ,isSuccess = " + isSuccess);
            // Failed registrations are reported too, with isSuccess false, rather than filtered
            // out.
            GameReportHelper.onEventRegister(registerMethod, isSuccess);

            Map<String, Object> map = new HashMap<>();
            map.put("isSuccess", isSuccess);
            map.put("registMethod", registerMethod);
            EventManager.getInstance().report(context, "todaytop_register", map);
        }
    }

    /**
     * 今日头条充值支付上报
     *
     * @param amount  订单金额
     */
    public static void reportPurchase(Context context, String amount) {
        if (enabled) {
            Logger.debug("今日头条支付上报：sGoodsName = " + goodsName + " ,sGoodsId = " + goodsId + " ,amount = " + amount);
            // With no amount text, the stored goodsAmount from setGoodsInfo is sent instead, and
            // only to GameReportHelper; no todaytop_purchase event is raised on this path.
            if (TextUtils.isEmpty(amount)) {
                GameReportHelper.onEventPurchase(goodsName, goodsName, goodsId, 1, "H5支付", "CNY", true, goodsAmount);
            } else {

                int iAmount = 0;

                if (!TextUtils.isEmpty(amount)) {
                    // Text with a dot is parsed as a float and truncated toward zero, so "6.99"
                    // reports 6. Other text must be a plain integer, or Integer.parseInt throws
                    // NumberFormatException.
                    if (amount.indexOf(".") != -1) {
                        iAmount = (int) Float.parseFloat(amount);
                    } else {
                        iAmount = Integer.parseInt(amount);
                    }
                }
                // The goods name fills both of the first two arguments, quantity is fixed at 1 and
                // success at true; for amount "12" the parse gives 12, and that value goes both
                // here and into the EventManager map.
                GameReportHelper.onEventPurchase(goodsName, goodsName, goodsId, 1, "H5支付", "CNY", true, iAmount);

                Map<String, Object> map = new HashMap<>();
                map.put("goodsName", goodsName);
                map.put("goodsId", goodsId);
                map.put("amount", iAmount);
                EventManager.getInstance().report(context, "todaytop_purchase", map);
            }
        }
    }

    /**
     * 设置支付商品信息
     *
     * @param name        商品名称
     * @param id          商品ID
     * @param goodsAmount 商品支付金额
     */
    public static void setGoodsInfo(String name, String id, int goodsAmount) {
        // Values set here stay in place across purchases until the next call.
        TodayTopReport.goodsName = name;
        TodayTopReport.goodsId = id;
        TodayTopReport.goodsAmount = goodsAmount;
    }

}
