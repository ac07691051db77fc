/*
 * Connects a game to a channel SDK that is loaded by reflection from the configured channel id,
 * with an optional secondary channel built from the class for id 1. initApplication must run
 * first: it registers an activity tracker and builds the channel or channels, and init, login,
 * pay, uploadUserData, exit and the lifecycle hooks return early while channelSdk is still null.
 * init runs on the main looper, starts the secondary channel before the primary through
 * ChannelCallbackListener, refreshes the stored join switch and replays unreported orders. The
 * listener turns channel events into calls on the static game callback, sending unverified logins
 * to the server and starting the anti-addiction service. In dual-channel mode, pay first creates a
 * server order, then opens an H5 pay screen or the channel payment.
 */
package com.dorvolin.template;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.ConfigResponse;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.net.bean.response.PayResponse;
import com.dorvolin.sdk.module.api.ApiClient;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.template.api.IChannelCallback;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;
import com.dorvolin.template.channel.ChannelClassMap;
import com.dorvolin.sdk.core.lifecycle.ActivityTracker;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.template.util.ConfigUtil;
import com.dorvolin.template.util.LogUtil;
import com.dorvolin.template.util.PrefsUtil;
import com.dorvolin.sdk.utils.ProcessUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

public class SSWLSdkApiImpl extends SSWLSdkApi
{
    /**
     * Primary channel, and the only one that receives login, logout, pay and exit. It stays null
     * until initApplication has created it by reflection.
     */
    private IChannelSdk channelSdk;
    /**
     * Set only when the join switch enables dual channels. It is initialized before the primary
     * and receives uploadUserData and every lifecycle hook, but never login or pay.
     */
    private IChannelSdk secondaryChannelSdk;

    /**
     * Static, and it may be reset to 1 during secondary setup. Every dual-channel branch tests
     * channelId > 1 together with the secondary or dualChannelEnabled.
     */
    private static int channelId;

    /**
     * Game listener stored by init. It is static, so each ChannelCallbackListener reads whatever
     * value it holds when a channel event arrives, not when the listener was created.
     */
    private static ISSWLCallback sCallback;

    /**
     * Tracker registered with the Application. onPayResult falls back to its current-activity
     * reference when the listener's own activity is gone.
     */
    private ActivityTracker lifecycleCallback;

    /**
     * Set only by initSecondaryChannel. Together with channelId > 1, it turns on the server config
     * fetch in init and the server-order path in pay.
     */
    private static boolean dualChannelEnabled = false;

    protected SSWLSdkApiImpl()
    {

    }

    private int pendingCount = 0;

    /**
     * Does nothing here. All channel setup waits for initApplication.
     */
    @Override
    public void attachBaseContext(Application base)
    {

    }

    /**
     * Only the five reflection exceptions are caught and logged. If one occurs, channelSdk keeps
     * its previous value, which is null on the first call. A ClassCastException, or any runtime
     * exception from the channel's own initApplication, still reaches the caller.
     */
    @Override
    public void initApplication(final Application app)
    {
        LogUtil.banner("\n\n=======================   Application:" + app.getApplicationInfo().className + " =================================");
        // Starts as "" so the catch block can log it even when the lookup never assigns it.
        String className = "";
        try
        {
            // A repeat call removes the previous tracker first, so the Application never holds two
            // trackers that both update the current activity.
            if (lifecycleCallback != null)
            {
                app.unregisterActivityLifecycleCallbacks(lifecycleCallback);
            }
            lifecycleCallback = new ActivityTracker();
            app.registerActivityLifecycleCallbacks(lifecycleCallback);
            //渠道id
            channelId = ConfigUtil.getChannelId(app);
            // Secondary setup must run before the class lookup below, because a join switch of "0"
            // rewrites channelId to 1 there. In that case the primary is built from the class
            // for id 1. Otherwise the primary uses the configured id and the secondary uses id 1.
            if (channelId > 1)
            {
                initSecondaryChannel(app);
            }

            // When no secondary was set up with a configured id of 2, this resolves the class for
            // 2. After a "0" join switch has rewritten channelId, it resolves the class for 1.
            className = ChannelClassMap.getClassName(channelId);
            // The class needs a public no-argument constructor and must implement IChannelSdk.
            channelSdk = (IChannelSdk) Class.forName(className).getConstructor().newInstance();

            // The channel gets the Application before any Activity exists. Its init call comes
            // later, from init.
            channelSdk.initApplication(app);
        }
        catch (ClassNotFoundException e)
        {
            LogUtil.e("找不到渠道类：" + className);
            e.printStackTrace();
        }
        catch (NoSuchMethodException e)
        {
            LogUtil.e("找不到构造方法");
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            LogUtil.e("非法访问");
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            LogUtil.e("实例化异常");
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            LogUtil.e("调用目标异常");
            e.printStackTrace();
        }
    }

    /**
     * The join switch read here is the value that init saved from the server config on an earlier
     * launch, so a change on the server only takes effect from the next initApplication.
     */
    private void initSecondaryChannel(Application app)
    {
        String className;
        try
        {
            String join_switch = PrefsUtil.getJoinSwitch(app);
            // Any value other than "0", including a missing one (since "0".equals(null) is false),
            // enables dual channels.
            if("0".equals(join_switch))
            {
                // A "0" switch rewrites channelId to 1. Every later channelId > 1 test then fails,
                // so this launch runs as a single channel.
                dualChannelEnabled = false;
                channelId = 1;
            }
            else
            {
                // The flag is set before reflection runs. If the class cannot be built,
                // secondaryChannelSdk stays null while dualChannelEnabled is true.
                dualChannelEnabled = true;
                className = ChannelClassMap.getClassName(1);
                secondaryChannelSdk = (IChannelSdk) Class.forName(className).getConstructor().newInstance();
                secondaryChannelSdk.initApplication(app);
            }
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
    }


    /**
     * The callback is stored before the null checks, so a null argument still replaces the earlier
     * listener.
     */
    @Override
    public void init(final Activity activity, final ISSWLCallback callback)
    {
        LogUtil.banner("\n\n=======================  " + activity.getComponentName().getClassName() + " 初始化 Activity  =================================");
        LogUtil.banner("\n\n=======================   进程 =  " + ProcessUtil.getProcessName(activity) + " =================================");
        sCallback = callback;
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return;
        }
        if (sCallback == null)
        {
            LogUtil.e("sSSWLCallback == null");
            return;
        }

        // Posting to the main looper means channel init, the config fetch and order replay all run
        // on the UI thread, whichever thread called init.
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The secondary's listener has needInitChannel set, so the primary is initialized
                // only from the secondary's onInitSuccess. If the secondary fails, the game gets
                // onInitFail and the primary is never initialized.
                if (channelId > 1 && secondaryChannelSdk != null)
                {
                    secondaryChannelSdk.init(activity, new ChannelCallbackListener(activity, true));
                }
                else
                {
                    initChannel(activity);
                }

                if (channelId > 1 && dualChannelEnabled)//配置双渠道 从服务器获取配置值
                {
                    // The config value saved here becomes the join switch for the next
                    // initApplication. On failure the stored switch is left as it was.
                    ApiClient.getInstance().fetchConfig(activity, new LoginCallback()
                    {

                        @Override
                        public void onSuccess(BaseResponse response)
                        {
                            ConfigResponse configResponse = (ConfigResponse) response;
                            PrefsUtil.saveJoinSwitch(activity, configResponse.getConfigValue());
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg)
                        {
                        }
                    });
                }

                try
                {
                    //检查订单是否上报成功
                    String[] orders = PrefsUtil.getPendingOrders(activity);
                    // Orders still stored as pending were saved by reportOrder but never confirmed
                    // by the server. With three of them, the reports run at 0, 2000 and 4000 ms.
                    if (orders != null && orders.length > 0)
                    {
                        for (int i = 0; i < orders.length; i++)
                        {
                            // Copied into a final local so the anonymous Runnable can capture this
                            // loop's order.
                            final String order = orders[i];
                            // 2 s apart on the main looper, which is never held up meanwhile.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // reportOrder saves the order as pending again and removes it
                                    // only when the server confirms it.
                                    reportOrder(activity, order);
                                }
                            }, i * 2000L);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    LogUtil.e(e.getMessage());
                }
            }
        });

    }

    /**
     * This listener has needInitChannel false, so a primary init success goes straight to the
     * game's onInitSuccess.
     */
    private void initChannel(Activity activity)
    {
        channelSdk.init(activity, new ChannelCallbackListener(activity, false));
    }

    /**
     * One listener is created for each channel init. It keeps the Activity passed to init for
     * server calls, service control and pay handling.
     */
    private class ChannelCallbackListener implements IChannelCallback
    {
        private Activity activity;

        /**
         * True only for the secondary's listener. It decides whether init success chains to the
         * primary or is reported to the game.
         */
        private boolean needInitChannel;

        public ChannelCallbackListener(Activity activity, boolean needInitChannel)
        {
            this.activity = activity;
            this.needInitChannel = needInitChannel;
        }

        @Override
        public void onInitSuccess()
        {
            LogUtil.d("SSWLSdkApiImpl onInitSuccess");

            if (needInitChannel) //副渠道初始化完成后再初始化主渠道
            {
                initChannel(activity);
            }
            else
            {
                sCallback.onInitSuccess();
            }

        }

        @Override
        public void onInitFail(String msg)
        {
            LogUtil.e("SSWLSdkApiImpl onInitFail:" + msg);
            // A failure from either channel reaches the game. A failed secondary therefore stops
            // the chain before the primary starts.
            sCallback.onInitFail(msg);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult result)
        {
            LogUtil.d("SSWLSdkApiImpl onLoginSuccess:" + result.toString());

            // A verified result is trusted as it is: the login fields come from the channel's
            // parameter map, and there is no server round-trip.
            if (result.isVerified())
            {
                TreeMap<String, String> data = result.getParams();
                String code = data.get("code");
                String token = data.get("token");
                String userId = data.get("userId");
                String userName = result.getUserName();

                String gameUrl = data.get("gameUrl");

                // -1 marks an unknown value. A missing key also keeps -1, because
                // Integer.parseInt(null) throws NumberFormatException, which the Throwable catch
                // absorbs.
                int underage = -1;
                try
                {
                    underage = Integer.parseInt(data.get("underage"));
                }
                catch (Throwable e)
                {
                    LogUtil.e("未成年字段：" + e.getMessage());
                }

                int age = -1;
                try
                {
                    age = Integer.parseInt(data.get("age"));
                }
                catch (Throwable e)
                {
                    LogUtil.e("年龄字段：" + e.getMessage());
                }

                // Defaults to 0, and only NumberFormatException is caught, which also covers a
                // missing key. For example, underage "1" and limitTotalPlayTime "3600" lead to
                // startAntiAddiction(activity, true, 3600, userId, age).
                int limit_total_play_time = 0;
                try
                {
                    limit_total_play_time = Integer.parseInt(data.get("limitTotalPlayTime"));
                }
                catch (NumberFormatException e)
                {
                    LogUtil.e("可玩游戏时长：" + e.getMessage());
                }

                // The game receives the login result before the anti-addiction service is
                // considered.
                sCallback.onLoginSuccess(new LoginResult(token, code, userId, userName, gameUrl, underage, age));

                // When the config says the game handles anti-addiction itself, no service is
                // started.
                if (!ConfigUtil.isGameHandleAntiAddiction(activity))
                {
                    startAntiAddiction(activity,underage == 1, limit_total_play_time, userId, age);
                }
                else
                {
                    LogUtil.d("由游戏自己处理防沉迷...");
                }
            }
            else
            {
                // An unverified channel login is exchanged with the server using the channel's
                // parameters. The LoginResponse then supplies every field passed to the game,
                // including the play-time limit.
                ApiClient.getInstance().login(activity, result.getParams(), new LoginCallback()
                {

                    @Override
                    public void onSuccess(BaseResponse response)
                    {
                        LoginResponse lRes = (LoginResponse) response;
                        sCallback.onLoginSuccess(new LoginResult(lRes.getToken(), lRes.getLoginCode(), lRes.getUserId(), lRes.getUserName(), lRes.getGameUrl(),
                                lRes.getUnderage(), lRes.getAge()));
                        if (!ConfigUtil.isGameHandleAntiAddiction(activity))
                        {
                            startAntiAddiction(activity, lRes.getUnderage() == 1, lRes.getLimitTotalPlayTime(), lRes.getUserId(), lRes.getAge());
                        }
                        else
                        {

                            LogUtil.d("由游戏自己处理防沉迷...");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg)
                    {
                        // The channel logout leads to onLogout, so the game can log in again. Other
                        // errors reach the game as onLoginFail.
                        if (errCode == -1018) //登录态过期
                        {
                            channelSdk.logout(activity);
                        }
                        else
                        {
                            sCallback.onLoginFail(errMsg);
                        }
                    }
                });
            }

        }

        @Override
        public void onLoginFail(String msg)
        {
            LogUtil.e("onLoginFail onLoginFail:" + msg);
            sCallback.onLoginFail(msg);
            // A "404" message, after the game has been told, also triggers a server state query
            // with no callback.
            if (!TextUtils.isEmpty(msg) && "404".equals(msg))
            {
                ApiClient.getInstance().queryState(activity, null);
            }
        }

        /**
         * The anti-addiction service is stopped before the game hears of the logout. Any error
         * while stopping it is only printed, so onLogout is still delivered.
         */
        @Override
        public void onLogout(boolean auto)
        {
            LogUtil.d("SSWLSdkApiImpl onLogout");
            try
            {
                Intent serviceIntent = new Intent(activity, AntiAddictionService.class);
                activity.stopService(serviceIntent);
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            sCallback.onLogout(auto);
        }

        @Override
        public void onChannelExit()
        {
            LogUtil.d("SSWLSdkApiImpl onChannelExit");
            sCallback.onChannelExit();
        }

        @Override
        public void onGameExit()
        {
            LogUtil.d("SSWLSdkApiImpl onGameExit");
            sCallback.onGameExit();
        }

        /**
         * This picks a usable Activity: the listener's own, or else the tracker's current one. If
         * neither is alive, the game is told of success and the server is neither notified nor
         * queried.
         */
        @Override
        public void onPayResult(PayResult result)
        {
            LogUtil.d("SSWLSdkApiImpl onPaySuccess");
            Activity curActivity = this.activity;
            if (curActivity == null || curActivity.isFinishing())
                curActivity = ActivityTracker.curActivityRef.get();
            if (curActivity == null || curActivity.isFinishing())
            {
                sCallback.onPaySuccess();
                LogUtil.e(" Activity = null");
                return;
            }
            // A null result counts as success with no server step.
            if(result == null)
                sCallback.onPaySuccess();
            else
            {
                // The notify and query flags are independent. Both can apply, so the order may be
                // reported and also queried.
                if (result.isNeedNotifyResult())
                    reportOrder(curActivity, result.getOrderSn());
                if (result.isNeedQueryResult())
                {
                    // With a query, the server's answer decides between onPaySuccess and
                    // onPayFail. Without one, success is reported at once.
                    ApiClient.getInstance().payByChannel(curActivity, result.getOrderSn(), new LoginCallback()
                    {
                        @Override
                        public void onSuccess(BaseResponse response)
                        {
                            sCallback.onPaySuccess();
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg)
                        {
                            sCallback.onPayFail(errMsg);
                        }
                    });
                }
                else
                {
                    sCallback.onPaySuccess();
                }

            }
        }

        @Override
        public void onPayFail(String msg)
        {
            LogUtil.d("SSWLSdkApiImpl onPayFail:" + msg);
            sCallback.onPayFail(msg);
        }
    }

    /**
     * The order is saved as pending before the network call. If the notify fails or the process
     * dies, it stays in the list, and the next init replays it.
     */
    private void reportOrder(final Activity activity, final String orderSn) {
        //通知服务器支付结果
        PrefsUtil.savePendingOrder(activity, orderSn);
        ApiClient.getInstance().notifyPayResult(activity, orderSn, new LoginCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                // This success path is the only one that removes the order. A failure leaves it
                // pending without any retry now.
                PrefsUtil.removePendingOrder(activity, orderSn);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

    /**
     * Only the primary logs in. The result comes back through the primary listener's
     * onLoginSuccess or onLoginFail.
     */
    @Override
    public void login(final Activity activity)
    {
        LogUtil.banner("\n\n=======================   " + activity.getComponentName().getClassName() + " 登录   =================================");
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                channelSdk.login(activity);
            }
        });
    }

    /**
     * The outcome reaches the game through the listener's onLogout, which also stops the
     * anti-addiction service.
     */
    @Override
    public void logout(final Activity activity)
    {

        LogUtil.banner("\n\n=======================  " + activity.getComponentName().getClassName() + " 登出   =================================");
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                channelSdk.logout(activity);
            }
        });
    }

    /**
     * Without dual channels, the channel builds its own order from payParam. With them, a server
     * order comes first and its id is passed to the channel.
     */
    @Override
    public void pay(final Activity activity, final PayParam payParam)
    {
        LogUtil.banner("\n\n=======================   " + activity.getComponentName().getClassName() + " 支付   =================================");
        LogUtil.d("\n\npayParam = " + payParam.toString());
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return;
        }

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (channelId > 1 && dualChannelEnabled)
                {
                    // The role level comes from the RoleParam last saved by uploadUserData. It
                    // defaults to "1" when no role has been uploaded yet.
                    String roleLevel = "1";
                    RoleParam roleParam = PrefsUtil.getRoleParam(activity);
                    if (roleParam != null)
                    {
                        roleLevel = String.valueOf(roleParam.getRoleLevel());
                    }
                    else
                    {
                        LogUtil.e("roleParam == null");
                    }

                    // The amount is price * count / 100.0, formatted as a double. Price 600 and
                    // count 2 give "12.0". createOrderParam is called here only for its extra
                    // param and is called again below for the channel order.
                    ApiClient.getInstance().pay(activity, channelSdk.createOrderParam(payParam).getExtraParam(), String.valueOf(payParam.getPrice() * payParam.getCount() / 100.0), payParam.getServerID(),
                            payParam.getCpOrderId(), payParam.getProductId(), payParam.getProductDesc(), payParam.getProductName(), payParam.getRoleID(), payParam.getRoleName(),
                            roleLevel, payParam.getExtend(), new LoginCallback()
                            {
                                @Override
                                public void onSuccess(BaseResponse response)
                                {
                                    PayResponse res = (PayResponse) response;
                                    String orderSn = res.getOrderSn();
                                    String h5Url = res.getH5Url();
                                    // The role level is read again at response time, so a role
                                    // uploaded while the request was pending is used for the H5
                                    // page.
                                    String roleLevel = "1";
                                    RoleParam roleParam = PrefsUtil.getRoleParam(activity);
                                    if ((roleParam != null)) roleLevel = String.valueOf(roleParam.getRoleLevel());
                                    else LogUtil.e("roleParam == null");
                                    // A non-empty H5 URL sends the payment to PayActivity with the
                                    // order details. The channel SDK is then not called for this
                                    // payment.
                                    if (!TextUtils.isEmpty(h5Url))
                                    {
                                        Intent intent = new Intent(activity, PayActivity.class);
                                        intent.putExtra("order_sn", orderSn);
                                        intent.putExtra("game_role_id", payParam.getRoleID());
                                        intent.putExtra("game_role_name", payParam.getRoleName());
                                        intent.putExtra("game_role_level", roleLevel);

                                        intent.putExtra("cp_trade_sn", payParam.getCpOrderId());
                                        intent.putExtra("money", String.valueOf(payParam.getPrice() * payParam.getCount() / 100.0));
                                        intent.putExtra("extinfo", payParam.getExtend());
                                        intent.putExtra("goods_id", payParam.getProductId());
                                        intent.putExtra("goods_name", payParam.getProductName());
                                        intent.putExtra("goods_desc", payParam.getProductDesc());
                                        intent.putExtra("server", payParam.getServerID());

                                        intent.putExtra("h5_url", h5Url);
                                        activity.startActivity(intent);
                                    }
                                    else
                                    {
                                        // A fresh channel order is built here, because the one
                                        // built for the extra param was used only for that field.
                                        OrderParam channelOrderParam = channelSdk.createOrderParam(payParam);
                                        channelOrderParam.setSswlOrderId(orderSn);
                                        // The raw data of the server response is handed to the
                                        // channel unchanged.
                                        channelOrderParam.setExtraResult(response.getData().toString());
                                        channelSdk.pay(activity, channelOrderParam);
                                    }
                                }

                                @Override
                                public void onFailure(int errCode, String errMsg)
                                {
                                    // -1018 lets the player choose to log in again through a
                                    // channel logout. Any other failure reaches the game as
                                    // onPayFail.
                                    if (errCode == -1018) //登录态过期
                                    {
                                        // Neither button sends onPayFail to the game. Choosing to
                                        // log in again goes through the channel logout, which
                                        // leads to the listener's onLogout.
                                        new AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("您的登录信息过期，请重新登录之后再进行充值").setNegativeButton("暂不充值",
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        dialog.dismiss();
                                                    }
                                                }).setPositiveButton("重新登录", new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                channelSdk.logout(activity); //登出
                                            }
                                        }).show();
                                    }
                                    else
                                    {
                                        sCallback.onPayFail(errMsg);
                                    }
                                }
                            });
                }
                else
                {
                    OrderParam orderParam = channelSdk.createOrderParam(payParam);
                    channelSdk.pay(activity, orderParam);
                }
            }
        });
    }

    /**
     * Unlike login and pay, this runs on the caller's thread. The role is sent to both channels,
     * then saved so that pay can read its level.
     */
    @Override
    public void uploadUserData(final Activity activity, RoleParam roleParam)
    {
        LogUtil.banner("\n\n=======================   " + activity.getComponentName().getClassName() + " 上传用户数据   =================================");
        LogUtil.d("角色数据：" + roleParam.toString());
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return;
        }
        channelSdk.uploadUserData(activity, roleParam);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.uploadUserData(activity, roleParam);
        }
        PrefsUtil.saveRoleParam(activity, roleParam);
    }

    /**
     * The toast only warns when the caller is off the main thread. The channel's exit still runs
     * on the calling thread, and its boolean is returned unchanged.
     */
    @Override
    public boolean exit(final Activity activity)
    {
        LogUtil.banner("\n\n=======================   " + activity.getComponentName().getClassName() + " 退出   =================================");
        if (channelSdk == null)
        {
            LogUtil.e("mChannelSdk == null");
            return false;
        }
        if (Looper.getMainLooper() != Looper.myLooper())
        {
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(activity, "请确认是否在Android主线程调用exit方法", Toast.LENGTH_LONG).show();
                }
            });
        }

        return channelSdk.exit(activity);
    }

    /**
     * This hook and the ones below share one pattern: the primary channel first, then the
     * secondary when it exists and is a different object.
     */
    @Override
    public void onStop(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onStop mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onStop   =================================");
        channelSdk.onStop(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onDestroy mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onDestroy   =================================");
        channelSdk.onDestroy(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onDestroy(activity);
        }
    }

    @Override
    public void onResume(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onResume mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onResume   =================================");
        channelSdk.onResume(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onResume(activity);
        }
    }

    @Override
    public void onPause(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onPause mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onPause   =================================");
        channelSdk.onPause(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onStart mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onStart   =================================");
        channelSdk.onStart(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onStart(activity);
        }
    }

    @Override
    public void onLaunchCreate(Activity launchActivity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onLaunchCreate mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   lauchActivity" + launchActivity.getComponentName()
                                                                               .getClassName() +
               " onLaunchCreate   =================================");
        channelSdk.onLaunchCreate(launchActivity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onLaunchCreate(launchActivity);
        }
    }

    @Override
    public void onLaunchNewIntent(Activity launchActivity, Intent intent)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onLaunchNewIntent mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   launchActivity" + launchActivity.getComponentName()
                                                                               .getClassName() +
               " onLaunchNewIntent   =================================");
        channelSdk.onLaunchNewIntent(launchActivity, intent);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onLaunchNewIntent(launchActivity, intent);
        }
    }

    @Override
    public void onRestart(Activity activity)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onRestart mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onRestart   =================================");
        channelSdk.onRestart(activity);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onRestart(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onNewIntent mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onNewIntent    =================================");
        channelSdk.onNewIntent(activity, intent);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onNewIntent(activity, intent);
        }
    }

    /**
     * The result is forwarded to both channels, so each one has to ignore request codes it did not
     * issue.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onActivityResult mChannelSdk == null");
            return;
        }
        LogUtil.banner("\n\n=======================   activity" + activity.getComponentName().getClassName() +
               " onActivityResult   =================================");
        channelSdk.onActivityResult(activity, requestCode, resultCode, data);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                              String[] permissions, int[] grantResults)
    {
        if (channelSdk == null)
        {
            LogUtil.e("onRequestPermissionsResult mChannelSdk == null");
            return;
        }
        Log.w("sdktag", "\n\n=======================   activity" +
                       activity.getComponentName().getClassName() +
                       " onRequestPermissionsResult  requestCode = " + requestCode +
                       " =================================");
        Log.w("sdktag", "\n\n=======================   进程 =  " + ProcessUtil.getProcessName(activity) +
                       " =================================");
        Log.w("sdktag", "\n\n=======================   permissions.length =  " + permissions.length +
                       " =================================");
        // grantResults must be at least as long as permissions, or this logging loop throws
        // ArrayIndexOutOfBoundsException before the channels see the result.
        if (permissions.length > 0)
        {
            for (int i = 0; i < permissions.length; i++)
            {
                Log.w("sdktag","permission = " + permissions[i] + " , grantResult = " +grantResults[i]);
            }
        }
        channelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        if (secondaryChannelSdk != null && secondaryChannelSdk != channelSdk)
        {
            secondaryChannelSdk.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    /**
     * age is only logged. Whether the service starts depends on isUnderage and the play-time
     * limit.
     */
    private void startAntiAddiction(Activity activity,boolean isUnderage, int limit_total_play_time, String userId,int age)
    {
        LogUtil.i("playTime", "年龄：" + age);
        boolean hasPlayTime = true;

        // Only an adult, or someone of unknown age, with no positive limit skips the service. For
        // example, underage false with limit 0 starts nothing, underage false with 1800 starts it,
        // and underage true with 0 also starts it.
        if (!isUnderage && limit_total_play_time <= 0) //已成年或者未知年龄
        {
            LogUtil.i("playTime", "已成年或者未知年龄");
            hasPlayTime = false;
        }

        if (hasPlayTime)
        {
            // The user id and the limit are passed as extras. onLogout later stops the same
            // service class.
            Intent serviceIntent = new Intent(activity, AntiAddictionService.class);
            serviceIntent.putExtra("uid", userId);
            serviceIntent.putExtra("limit_total_play_time", limit_total_play_time);
            activity.startService(serviceIntent);
        }
    }
}
