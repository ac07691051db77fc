/*
 * Serves as the single entry point a host game calls into. It sets up process-wide services from
 * the Application, then at init installs a global callback that forwards login and pay results to
 * the game's SdkListener, adding post-login dialogs and order queries on the way. Init first looks
 * up an OAID, and the first of the OAID success, OAID failure or no-support branches sets the
 * initialized flag and moves on to the permission check, so that step runs once per instance. Once
 * the forced permissions are held, several independent server requests start and init success is
 * reported without waiting for them. The activity weak reference is shared state: init and login
 * write it, and the post-login dialogs read it.
 */
package com.dorvolin.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorvolin.sdk.analytics.GdtTracker;
import com.dorvolin.sdk.analytics.OaidHelper;
import com.dorvolin.sdk.analytics.PushRegistrar;
import com.dorvolin.sdk.analytics.TalkingDataTracker;
import com.dorvolin.sdk.analytics.TodayTopReport;
import com.dorvolin.sdk.analytics.UcReport;
import com.dorvolin.sdk.callback.CloseOrderListener;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.callback.LoginCallback;
import com.dorvolin.sdk.callback.PermissionCallback;
import com.dorvolin.sdk.core.api.SdkApi;
import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.core.bean.VerifyInfo;
import com.dorvolin.sdk.core.event.CloseOrderEvent;
import com.dorvolin.sdk.core.lifecycle.ActivityTracker;
import com.dorvolin.sdk.core.lifecycle.LifecycleListener;
import com.dorvolin.sdk.core.listener.SdkCallback;
import com.dorvolin.sdk.core.listener.SdkListener;
import com.dorvolin.sdk.core.listener.UnderageCallback;
import com.dorvolin.sdk.core.listener.VerifyIdCardCallback;
import com.dorvolin.sdk.module.event.EventManager;
import com.dorvolin.sdk.module.login.LoginManager;
import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.module.pay.PayManager;
import com.dorvolin.sdk.module.pay.activity.PayActivity;
import com.dorvolin.sdk.module.usercenter.floating.FloatWindowManager;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.AuthInfo;
import com.dorvolin.sdk.net.bean.response.BaseResponse;
import com.dorvolin.sdk.net.bean.response.PatchResponse;
import com.dorvolin.sdk.net.bean.response.PayResponse;
import com.dorvolin.sdk.net.bean.response.RegisterInfo;
import com.dorvolin.sdk.net.bean.response.UpdateResponse;
import com.dorvolin.sdk.security.SecurityHelper;
import com.dorvolin.sdk.services.AntiAddictionService;
import com.dorvolin.sdk.utils.AdidUtil;
import com.dorvolin.sdk.utils.DensityAdapter;
import com.dorvolin.sdk.utils.DeviceChecker;
import com.dorvolin.sdk.utils.Logger;
import com.dorvolin.sdk.utils.PatchLoader;
import com.dorvolin.sdk.utils.PermissionConfig;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ProcessUtil;
import com.dorvolin.sdk.utils.SdkConfig;
import com.dorvolin.sdk.utils.UrlConfig;
import com.dorvolin.sdk.utils.VersionUtil;
import com.dorvolin.sdk.widget.dialog.AgeDialog;
import com.dorvolin.sdk.widget.dialog.BindPhoneDialog;
import com.dorvolin.sdk.widget.dialog.UpdateDialog;
import com.dorvolin.sdk.widget.dialog.VerifyIdCardDialog;
import com.dorvolin.sdk.widget.dialog.WebDialog;
import com.dorvolin.sdk.widget.x5.X5Helper;

import java.lang.ref.WeakReference;

/**
 * @Description 接入的主要类
 */
public class SswlSdk implements SdkApi, LifecycleListener {

  /**
   * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
   * fully constructed object to other threads.
   */
  private static volatile SswlSdk instance;
  /**
   * Lifecycle tracker registered with the Application in initApplication; each call builds a new
   * one after unregistering the old, so callbacks are not delivered twice.
   */
  public ActivityTracker lifecycleCallback;
  private static final int DEFAULT_TYPE = 1;
  /**
   * Guards the permission step so it starts once per instance, whichever of the OAID callbacks or
   * the no-support check gets there first; it is set but never cleared here, so a second init on
   * the same instance skips that step.
   */
  private volatile Boolean initialized = false;
  private Handler mHandler;
  private Runnable mRunnable;

  /**
   * Game listener that the global callback forwards to; static and replaced on every init, and
   * read at call time, so only the latest listener receives events.
   */
  private static SdkListener sdkListener;
  /**
   * Weak reference to the activity passed to init or login, so the SDK does not keep it alive; the
   * post-login dialogs attach to whatever it still holds.
   */
  private WeakReference<Activity> activityRef;

  private SswlSdk() {

  }

  /**
   * The unsynchronized first check avoids taking the lock once the instance exists; the second
   * check inside the lock stops two threads that both saw null from each building one.
   */
  public static SswlSdk getInstance() {
    if (instance == null) {
      synchronized (SswlSdk.class) {
        if (instance == null) {
          instance = new SswlSdk();
        }
      }
    }
    return instance;
  }

  /**
   * Runs in every process of the app, while the three trackers inside the process-name check start
   * only when the process name equals the package name.
   */
  @Override
  public void initApplication(Application application) {
    OaidHelper.init(application);
    //保存adid
    AdidUtil.saveAdid(application);

    //安全库初始化
    SecurityHelper.getInstance().init();

    DensityAdapter.adaptDensity(application, 1080, 1920, 3.0f);
    //x5初始化
    X5Helper.init(application);
    //推送初始化
    PushRegistrar.initAliyunPush(application);
    //读取需要动态申请的权限
    loadPermissionConfig(application);

    //初始化各渠道统计
    if (application.getPackageName().equals(ProcessUtil.getProcessName(application))) {
      // Limited to the main process so these trackers are not started again in sub-processes such
      // as service or push processes; the tracker after this block runs in all of them.
      TodayTopReport.init(application);
      GdtTracker.init(application);
      UcReport.init(application);
    }
    TalkingDataTracker.init(application);
    // Without this, a repeated initApplication would leave the earlier tracker registered next to
    // the new one.
    if (lifecycleCallback != null) {
      application.unregisterActivityLifecycleCallbacks(lifecycleCallback);
    }
    lifecycleCallback = new ActivityTracker();
    application.registerActivityLifecycleCallbacks(lifecycleCallback);
  }

  /**
   * Stores the listener and activity, installs the global callback and the close-order hook, then
   * starts the OAID lookup whose result, or lack of support, leads into the one-time permission
   * check.
   */
  @Override
  public void init(final Activity activity, SdkListener listener) {
    sdkListener = listener;
    this.activityRef = new WeakReference<>(activity);
    // Global callback used by the rest of the SDK; most methods pass straight through to
    // sdkListener, and only login success and pay result add their own steps.
    GlobalListener.callback = new SdkCallback() {
      @Override
      public void onInitSuccess() {
        sdkListener.onInitSuccess();
      }

      @Override
      public void onInitFail(String error) {
        sdkListener.onInitFail(error);
      }

      @Override
      public void onLoginSuccess(final UserInfo info) {
        // Post-login UI runs only while the stored activity is alive and not finishing; the game's
        // onLoginSuccess at the end is called in every case, even when that UI is skipped.
        Activity currentActivity = activityRef.get();
        if (currentActivity != null && !currentActivity.isFinishing()) {
          FloatWindowManager.getInstance().show(currentActivity);
          SharedPreferences preferences = PreferenceUtil.getPreferences(currentActivity);
          boolean bindPhone = preferences.getBoolean("bind_phone", false);
          boolean isFirstLogin = preferences.getBoolean("first_login", true);
          boolean isOpenBoundPage = preferences
              .getBoolean("is_open_complete_user_info",
                  false);
          Logger.e("isFirstLogin:" + isFirstLogin + ", openBoundPage ? " + isOpenBoundPage);

          // Chooses the user-info page when bind_phone is set, on the first login, or when the
          // bound page is switched off; only when all three are false does showBoundPage run.
          // Example: bind_phone false and first_login true shows the user-info page and clears
          // first_login, so a later login with is_open_complete_user_info true goes to
          // showBoundPage.
          if (bindPhone || isFirstLogin || !isOpenBoundPage) {
            showUserInfoPage();
            preferences.edit().putBoolean("first_login", false).apply();
          } else {
            showBoundPage();
          }
          // Refreshes details of the last stored account; an empty or missing name skips the
          // query, and the null callback means no result comes back here.
          String lastAccount = PreferenceUtil.getLastAccount(currentActivity);
          if (!TextUtils.isEmpty(lastAccount)) {
            LoginManager.getInstance().queryAccountByName(currentActivity, lastAccount, null);
          }
        }
        sdkListener.onLoginSuccess(info);
      }

      @Override
      public void onLoginFail(String error) {
        sdkListener.onLoginFail(error);
      }

      @Override
      public void onLogout() {
        sdkListener.onLogout();
      }

      @Override
      public void onSwitchAccount() {
        sdkListener.onSwitchAccount();
      }

      @Override
      public void onPayResult(PayResult payInfo) {
        Logger.i("min77", payInfo.toString());
        // When the order needs a server check, queryOrder decides success or failure; otherwise
        // the result is reported to the game as success at once.
        if (payInfo.isNeedQueryResult()) {
          // Falls back to the tracker's current activity when the init activity is finishing; if
          // neither is usable the query is skipped and the game receives neither onPaySuccess nor
          // onPayFail.
          Activity current = activity.isFinishing() ? ActivityTracker.curActivityRef.get() : activity;
          if (current != null && !current.isFinishing()) {
            Logger.i("min77", "activity !=null && !activity.isFinishing()");
            PayManager.getInstance()
                .queryOrder(current, payInfo.getOrderSn(), new LoginCallback() {
                  @Override
                  public void onSuccess(BaseResponse response) {
                    sdkListener.onPaySuccess();
                  }

                  @Override
                  public void onFailure(int errorCode, String errorMsg) {
                    sdkListener.onPayFail(errorMsg);
                  }
                });
          }
        } else {
          sdkListener.onPaySuccess();
        }


      }

      @Override
      public void onPayFail(String error) {
        sdkListener.onPayFail(error);
      }
    };
    // closing the pay page asks for the order's result
    CloseOrderListener.listener = new CloseOrderListener() {
      @Override
      public void onCloseOrder(CloseOrderEvent event) {
        // Builds a PayResult from the event's order number and need-query flag, with false as the
        // third argument, and routes it through onPayResult above so closing the pay page follows
        // the same query path.
        GlobalListener.callback.onPayResult(
            new PayResult(event.getOrderSn(), event.isNeedQuery(), false));
      }
    };

    //oaid 方式初始化
    boolean isSupportOaid = OaidHelper.requestOaid(activity.getApplication(),
        new OaidHelper.OaidCallback() {
      @Override
      public void onSuccess(String oaid) {
        // The OAID is kept in AuthState before the permission step starts, so requests made after
        // it can read the value.
        AuthState.oaid = oaid;
        Logger.i("min77", "-----> RequestData.OAID = " + AuthState.oaid);
        // Only the first arrival among the two callbacks and the no-support check below starts the
        // permission step; a later success only updates the stored OAID.
        if (!initialized) {
          initialized = true;
          // The OAID result may arrive on a worker thread, while permission requests and dialogs
          // need the main thread, so the call is posted to the main looper unless already on it.
          if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                requestPermissions(activity);
              }
            });
          } else {
            requestPermissions(activity);
          }
        }
      }

      @Override
      public void onFail(String error) {
        // A failed lookup still moves init on without an OAID, so the game is not left waiting for
        // onInitSuccess.
        Logger.e("min77", "-----> RequestData.OAID fail :" + error + ", hasInit:" + initialized);
        if (!initialized) {
          initialized = true;
          if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
              @Override
              public void run() {
                requestPermissions(activity);
              }
            });
          } else {
            requestPermissions(activity);
          }
        }
      }
    });
    // The support flag is stored for later requests; when it is false and no callback has set
    // initialized yet, init goes straight to the permission step on the calling thread.
    AuthState.isSupportOaid = isSupportOaid;
    Logger.log("oaid isSupport = " + isSupportOaid);
    if (!isSupportOaid && !initialized) {
      Logger.e("min77", "-----> 不支持获取oaid");
      initialized = true;
      requestPermissions(activity);
    }
  }

  /**
   * 启动防沉迷服务
   */
  private void startAntiAddiction(Activity activity, UserInfo userInfo) {
    // Starts the play-time service only when getUnderage() equals 1 or the total play-time limit
    // is above zero, passing the uid and limit as extras. Example: underage 0 with limit 0 logs
    // and returns; underage 0 with limit 120 still starts the service.
    Logger.i("playTime", "年龄：" + userInfo.getAge());
    int limitTotalPlayTime = userInfo.getLimitTotalPlayTime();
    //Service只在未成年用户下运行，如果为成年用户和未实名用户直接退出。
    if (userInfo.getUnderage() == 1 || limitTotalPlayTime > 0) {
      String uid = userInfo.getUserId();
      Intent intent = new Intent(activity, AntiAddictionService.class);
      intent.putExtra("uid", uid);
      intent.putExtra("limit_total_play_time", limitTotalPlayTime);
      activity.startService(intent);
    } else {
      Logger.i("playTime", "已成年或者未知年龄");
    }

  }

  /**
   * If every forced permission is already held, init continues at once; otherwise it asks for them
   * and continues only from the grant callback.
   */
  private void requestPermissions(final Activity activity) {
    Logger.i("min77", "requestPermissions");
    if (PermissionConfig.hasPermissions(activity, PermissionConfig.forcePermissions)) {
      // 已获取权限
      onPermissionsGranted(activity);
    } else {
      Logger.e("min77", "未授权，发起权限请求");
      // 权限没有被授予,发起权限申请
      PermissionConfig.requestPermissions(activity, PermissionConfig.forcePermissions,
          PermissionConfig.REQUEST_CODE, new PermissionCallback() {
        @Override
        public void onGranted(String[] permissions, int[] grantResults) {
          onPermissionsGranted(activity);
        }

        @Override
        public void onDenied(String[] permissions, int[] grantResults) {
          // grantResults is indexed in step with permissions, so each entry not equal to
          // PERMISSION_GRANTED names a refused permission in the log.
          for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
              // 拒绝的权限
              Logger.e("min77", "未授权:" + permissions[i]);
            }
          }
          // On denial the home screen is brought up and the app process is killed, so the game
          // cannot run without the forced permissions and init never reports success or failure.
          Intent intent = new Intent(Intent.ACTION_MAIN);
          intent.addCategory(Intent.CATEGORY_HOME);
          intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          activity.startActivity(intent);
          android.os.Process.killProcess(android.os.Process.myPid());
        }

      });
    }

  }

  private void loadPermissionConfig(Context context) {
    Logger.i("min77", "获取需要动态申请的权限...");
    // Any exception while loading the permission config is caught and printed, so the rest of
    // initApplication, including the lifecycle registration, still runs.
    try {
      SdkConfig.loadPermissions(context);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Starts patch, global config, service status and update requests that run independently, with
   * no order between their callbacks, then reports init success right away; a failure in any of
   * these requests is ignored.
   */
  private void onPermissionsGranted(final Activity activity) {

    Logger.i("min77", "已授权");
    //获取应用信息
    LoginManager.getInstance().activateIfNeeded(activity);

    // 请求 SDK补丁更新文件
    LoginManager.getInstance().requestPatch(activity,
        new LoginCallback() {
          @Override
          public void onSuccess(BaseResponse response) {
            PatchResponse resp = (PatchResponse) response;
            String version = resp.getVersion();
            final String downUrl = resp.getDownloadUrl();
            final String patchMd5 = resp.getMd5();

            // Compares the hard-coded version string with the server's version through
            // VersionUtil.shouldUpdate; a patch is downloaded only when that returns true and both
            // the download URL and the MD5 are non-empty.
            if (VersionUtil.shouldUpdate("v2.0.49", version)) {
              if (!TextUtils.isEmpty(downUrl) && !TextUtils.isEmpty(patchMd5)) {
                final PatchLoader patchLoader = new PatchLoader(
                    activity);
                patchLoader.download(downUrl, new PatchLoader.DownloadCallback() {
                  @Override
                  public void onSuccess(String localPath) {
                    // Hands PatchLoader the downloaded file path together with the server MD5; a
                    // download failure only logs and init goes on without the patch.
                    patchLoader.applyPatch(localPath, patchMd5);
                  }

                  @Override
                  public void onFail(String error) {
                    Logger.e("下载补丁文件失败：" + error);
                  }

                  @Override
                  public void onProgress(float progress) {
                  }
                });
              }
            }
          }

          @Override
          public void onFailure(int errorCode, String errorMsg) {

          }
        });
    // Only a successful global config load leads to the web dialog with the update URL; on failure
    // nothing is shown.
    LoginManager.getInstance().loadGlobalConfig(activity, new LoginCallback() {
      @Override
      public void onSuccess(BaseResponse response) {
        showUpdateDialog(activity);
      }

      @Override
      public void onFailure(int errorCode, String errorMsg) {

      }
    });

    //注册账号
    LoginManager.getInstance().fetchServiceStatus(activity,
        new LoginCallback() {
          @Override
          public void onSuccess(BaseResponse response) {
            // Writes the returned user name, phone, password and ID card under the *_reg keys in
            // one editor, applied together in the background.
            RegisterInfo resp = (RegisterInfo) response;
            SharedPreferences.Editor editor = PreferenceUtil.getPreferences(activity).edit();
            editor.putString("user_name_reg", resp.getUserName());
            editor.putString("phone_reg", resp.getPhone());
            editor.putString("pwd_reg", resp.getPassword());
            editor.putString("idcard_reg", resp.getIdCard());
            editor.apply();

          }

          @Override
          public void onFailure(int errorCode, String errorMsg) {

          }
        });

    //检查更新提示
    LoginManager.getInstance().checkUpdate(activity,
        new LoginCallback() {
          @Override
          public void onSuccess(BaseResponse response) {
            UpdateResponse resp = (UpdateResponse) response;
            //版本更新
            if (!TextUtils.isEmpty(resp.getDownloadUrl())) {//有新版本
              Logger.log("服务端有更新的版本apk,需要更新");
              UpdateDialog mDialog = new UpdateDialog(
                  activity, resp.getDownloadUrl(), resp.getVersionName(),
                  resp.getUpdateContent(), resp.getUpdateType());
              mDialog.show();
            }
          }

          @Override
          public void onFailure(int errorCode, String errorMsg) {
          }
        });
    //上报应用信息
    UcReport.onLaunchApp();

    // Init success reaches the game through the global callback; if it is null this branch only
    // logs and the game gets no init result.
    if (GlobalListener.callback != null) {
      Logger.log("官方sdk回调初始化成功");
      GlobalListener.callback.onInitSuccess();
    } else {
      Logger.e("GlobalListener.callback == null");
    }
    // The device check runs last and its callback is empty, so its outcome does not change what
    // init reports.
    new DeviceChecker(activity).check(new DeviceChecker.Callback() {
      @Override
      public void onChecked() {
      }
    });
  }


  /**
   * Starts the user-info flow first, then shows the bind-phone dialog on top when the stored
   * activity is not finishing.
   */
  private void showBoundPage() {
    showUserInfoPage();
    if (activityRef != null && !activityRef.get().isFinishing()) {
      new BindPhoneDialog(activityRef.get()).show();
    }

  }

  private void showUserInfoPage() {

    // Asks the server for the player's auth state and opens the user-info web dialog with the
    // returned auth type; the activity is checked again in the callback because it may have
    // finished while the request ran.
    LoginManager.getInstance().fetchPlayerState(activityRef.get(), new LoginCallback() {
      @Override
      public void onSuccess(BaseResponse response) {
        AuthInfo authInfo = (AuthInfo) response;
        //完善用户信息
        if (activityRef.get() != null && !activityRef.get().isFinishing()) {
          showDialogWithType(activityRef.get(), authInfo.getAuthType());
        }
      }

      @Override
      public void onFailure(int errorCode, String errorMsg) {

      }
    });

  }


  private void showUpdateDialog(Activity activity) {

    // DEFAULT_TYPE (1) fills the same type slot that showDialogWithType fills with the server's
    // auth type.
    WebDialog dialog = new WebDialog(
        activity, UrlConfig.getInstance().getUpdateUrl(activity), DEFAULT_TYPE);
    dialog.show();
  }

  private void showDialogWithType(Activity activity, int authType) {
    WebDialog dialog = new WebDialog(activity, UrlConfig
        .getInstance().getUserInfoUrl(activity), authType);
    dialog.show();

  }


  @Override
  public void login(Activity activity) {
    // Replaces the stored activity with the one starting login, so post-login dialogs attach to
    // it, then opens the login container with a fade in and out.
    this.activityRef = new WeakReference<>(activity);
    Intent intent = new Intent(activity, PageContainerActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }

  @Override
  public void pay(final Activity activity, final String gameRoleId, final String gameRoleName,
      final String gameRoleLevel, final String cpTradeSn, final String money,
      final String goodsId, final String goodsName, final String goodsDesc, final String server,
      final String extInfo) {
    // Only an unverified user (is_verified 0, also the default when unset) with pay_idcard_check
    // on sees the ID-card dialog before paying; every other case goes straight to startPay.
    // Example: is_verified 0 and pay_idcard_check false pays directly.
    SharedPreferences sp = PreferenceUtil
        .getPreferences(activity);
    boolean isOpenPayInputIDCard = sp
        .getBoolean("pay_idcard_check", false);
    int isVerified = sp.getInt("is_verified", 0);
    PreferenceUtil.getIdCardNum(activity);

    //判断用户是否进行过实名
    if (isVerified == 0) {
      //如果打开输入身份证
      if (isOpenPayInputIDCard) {
        VerifyIdCardDialog dialog = new VerifyIdCardDialog(activity,
            new VerifyIdCardDialog.Callback() {
              @Override
              public void onSuccess(VerifyInfo authInfo) {
                startPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn, money,
                    goodsId, goodsName, goodsDesc, server, extInfo);
              }

              // A failed verification ends this pay attempt without any callback to the game.
              @Override
              public void onFail(String error) {
              }
            });
        dialog.show();
      } else {
        startPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn, money, goodsId,
            goodsName, goodsDesc, server,
            extInfo);
      }
    } else {
      startPay(activity, gameRoleId, gameRoleName, gameRoleLevel, cpTradeSn, money, goodsId,
          goodsName, goodsDesc, server, extInfo);
    }
  }

  private void startPay(final Activity activity, String gameRoleId, String gameRoleName,
      String gameRoleLevel, String cpTradeSn, String money, String goodsId, String goodsName,
      String goodsDesc,
      String server, String extInfo) {
    // Creates the order on the server with currency fixed to CNY and null as the second argument;
    // on success the order number, H5 URL and every game field go to PayActivity as extras, and a
    // failed order is not reported to the game.
    PayManager.getInstance()
        .pay(activity, null, money, cpTradeSn, gameRoleId, gameRoleName, goodsName, goodsDesc,
            "CNY", goodsId, extInfo, server, new LoginCallback() {
              @Override
              public void onSuccess(BaseResponse response) {
                PayResponse payResponse = (PayResponse) response;
                String orderSn = payResponse.getOrderSn();
                String h5Url = payResponse.getH5Url();

                Intent intent = new Intent(activity, PayActivity.class);
                Logger.log("SSWLSdk orderSn = " + orderSn);
                intent.putExtra("order_sn", orderSn);
                intent.putExtra("game_role_id", gameRoleId);
                intent.putExtra("game_role_name", gameRoleName);
                intent.putExtra("game_role_level", gameRoleLevel);
                intent.putExtra("cp_trade_sn", cpTradeSn);
                intent.putExtra("money", money);
                intent.putExtra("extinfo", extInfo);
                intent.putExtra("goods_id", goodsId);
                intent.putExtra("goods_name", goodsName);
                intent.putExtra("goods_desc", goodsDesc);
                intent.putExtra("server", server);
                intent.putExtra("h5_url", h5Url);
                activity.startActivity(intent);
              }

              @Override
              public void onFailure(int errorCode, String errorMsg) {

              }
            });
  }

  @Override
  public void logout(Activity activity) {
    // A missing or finishing activity is swapped for the tracker's current one before the float
    // window is released and login info cleared; the game then hears onLogout through the global
    // callback.
    if (activity == null || activity.isFinishing()) {
      activity = ActivityTracker.curActivityRef.get();
    }

    FloatWindowManager.getInstance().release();
    PreferenceUtil.clearLoginInfo(activity);
    if (GlobalListener.callback != null) {
      GlobalListener.callback.onLogout();
    }
  }

  @Deprecated
  @Override
  public void verifyIdCardDeprecated(Activity activity, final UnderageCallback callback) {
    // An already verified user gets the stored underage value at once, -1 when unset; an
    // unverified user gets the value from the ID-card dialog.
    SharedPreferences sp = PreferenceUtil
        .getPreferences(activity);
    int isVerified = sp.getInt("is_verified", 0);
    int underage = sp.getInt("underage", -1);

    //判断用户是否进行过实名
    if (isVerified == 0) {
      VerifyIdCardDialog dialog = new VerifyIdCardDialog(activity,
          new VerifyIdCardDialog.Callback() {
            @Override
            public void onSuccess(VerifyInfo authInfo) {
              if (null != callback) {
                callback.onSuccess(authInfo.getUnderage());
              } else {
                Logger.e("VerifyIdCardCallback is null");
              }
            }

            @Override
            public void onFail(String error) {
              if (null != callback) {
                callback.onFail(error);
              } else {
                Logger.e("VerifyIdCardCallback is null");
              }
            }
          });
      dialog.show();
    } else {
      callback.onSuccess(underage);
    }
  }

  @Override
  public void verifyIdCard(Activity activity, final VerifyIdCardCallback callback) {
    // A verified user gets a VerifyInfo rebuilt from the stored is_verified, age, underage and
    // play_time, with -1 for any unset value; an unverified user goes through the dialog, whose
    // result is passed on unchanged.
    SharedPreferences sp = PreferenceUtil
        .getPreferences(activity);
    int isVerified = sp.getInt("is_verified", 0);
    int age = sp.getInt("age", -1);
    int playTime = sp.getInt("play_time", -1);//游戏时长
    int underage = sp.getInt("underage", -1);

    //判断用户是否进行过实名
    if (isVerified == 0) {
      VerifyIdCardDialog dialog = new VerifyIdCardDialog(activity,
          new VerifyIdCardDialog.Callback() {
            @Override
            public void onSuccess(VerifyInfo authInfo) {
              if (null != callback) {
                callback.onSuccess(authInfo);
              } else {
                Logger.e("VerifyIdCardCallback is null");
              }
            }

            @Override
            public void onFail(String error) {
              if (null != callback) {
                callback.onFail(error);
              } else {
                Logger.e("VerifyIdCardCallback is null");
              }
            }
          });
      dialog.show();
    } else {
      callback.onSuccess(new VerifyInfo(isVerified, age, underage, playTime));
    }
  }

  @Override
  public void openAgeDialog(Activity activity) {
    AgeDialog dialog = new AgeDialog(activity);
    dialog.show();
  }

  @Override
  public void startPlayTimer(final Context context, final String uid, final String token) {
    // Starts play tracking, reports role creation, then schedules a single play-time report on the
    // main thread after 1000 * 60 * 5 = 300000 ms; the Runnable does not repost itself and keeps
    // the context until it runs.
    EventManager.getInstance().startPlay(context, uid, token);

    //上报游戏数据
    UcReport.reportCreateRole();

    //开启定时器
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
      @Override
      public void run() {
        EventManager.getInstance().reportPlayTime(context, uid, token);
      }
    }, 1000 * 60 * 5);

  }

  @Deprecated
  @Override
  public void startPlayTimerDeprecated(Context context, String token) {
    // Callers of the older signature are recorded with "0" as the uid.
    startPlayTimer(context, "0", token);
  }

  @Deprecated
  @Override
  public void recordPurchaseDeprecated(Context context, String price, String transactionId) {
    // Callers of the older signature are recorded with "0" as the uid.
    recordPurchase(context, "0", price, transactionId);
  }

  @Override
  public void recordPurchase(Context context, String uid, String price, String transactionId) {
    // The purchase event always goes to EventManager; the extra report needs a non-empty price,
    // and Float.valueOf throws NumberFormatException for non-numeric text such as "abc".
    EventManager.getInstance().recordPurchase(context, uid, price, transactionId);
    if (!TextUtils.isEmpty(price)) {
      UcReport.reportPay(context, Float.valueOf(price), true);
    }
  }

  @Override
  public void reportLogin(Context context, String uid) {
    EventManager.getInstance().reportLogin(context, uid);
  }

  @Override
  public void reportLogout(Context context, String uid, String token) {
    EventManager.getInstance().reportLogout(context, uid, token);
  }

  /**
   * The lifecycle hooks from here on are empty, except onResume.
   */
  @Override
  public void onCreate(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onStart(Activity activity) {

  }

  @Override
  public void onRestart(Activity activity) {

  }

  @Override
  public void onResume(Activity activity) {
    // Compares the resumed activity with the package's launch activity by component string and
    // notifies the tracker only for the launcher; this relies on the package having a launch
    // intent, since getLaunchIntentForPackage returns null otherwise.
    ComponentName topActivity = activity.getApplication().getPackageManager()
        .getLaunchIntentForPackage(activity.getPackageName()).getComponent();
    if (activity.getComponentName().toString().equals(topActivity.toString())) {
      GdtTracker.onLauncherResume(activity);
    }
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onPause(Activity activity) {

  }

  @Override
  public void onStop(Activity activity) {

  }

  @Override
  public void onDestroy(Activity activity) {

  }

  @Override
  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
  }

  /**
   * Returns the tracker set by initApplication, or null if that has not run yet.
   */
  public ActivityTracker getLifecycleCallback() {
    return lifecycleCallback;
  }
}
