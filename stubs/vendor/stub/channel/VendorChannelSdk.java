// Stand-in for a vendor channel: a vendor's sign-in and billing service wrapped as an IChannelSdk,
// so that dual mode runs. Called members only; records what it was given for the tests.
package stub.channel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvolin.sdk.core.bean.PayResult;
import com.dorvolin.template.api.ChannelLoginResult;
import com.dorvolin.template.api.IChannelCallback;
import com.dorvolin.template.api.IChannelSdk;
import com.dorvolin.template.bean.OrderParam;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

public class VendorChannelSdk implements IChannelSdk {
    /** What the player "types" at the vendor's sign-in: a test sets them; no user fails the login. */
    public static String nextUser;
    public static String nextToken;
    /** Whether the vendor's orders ask the server for its H5 pay page: a test sets it. */
    public static boolean h5Pay;
    /** Every order the vendor's billing was asked to pay, oldest first. */
    public static final List<OrderParam> orders = Collections.synchronizedList(new ArrayList<OrderParam>());
    /** One line per role upload and lifecycle call. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private IChannelCallback callback;

    @Override
    public void initApplication(Application app) {
    }

    @Override
    public void init(Activity activity, IChannelCallback callback) {
        this.callback = callback;
        callback.onInitSuccess();
    }

    /** An unverified login: the partner server checks the vendor's user and token. */
    @Override
    public void login(Activity activity) {
        if (nextUser == null) {
            callback.onLoginFail("vendor login cancelled");
            return;
        }
        TreeMap<String, String> params = new TreeMap<>();
        params.put("openid", nextUser);
        params.put("token", nextToken);
        callback.onLoginSuccess(new ChannelLoginResult(false, params, nextUser));
    }

    @Override
    public void logout(Activity activity) {
        callback.onLogout(false);
    }

    /** The vendor never says paid by itself: the result asks the server to be told and asked. */
    @Override
    public void pay(Activity activity, OrderParam orderParam) {
        orders.add(orderParam);
        callback.onPayResult(new PayResult(orderParam.getSswlOrderId(), true, true));
    }

    @Override
    public OrderParam createOrderParam(PayParam payParam) {
        TreeMap<String, String> extra = new TreeMap<>();
        extra.put("openid", nextUser);
        if (h5Pay) {
            extra.put("h5", "1");
        }
        return new OrderParam(payParam, extra);
    }

    @Override
    public void uploadUserData(Activity activity, RoleParam roleParam) {
        calls.add("uploadUserData " + roleParam.getRoleID());
    }

    @Override
    public boolean exit(Activity activity) {
        callback.onGameExit();
        return true;
    }

    @Override
    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    @Override
    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    @Override
    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    @Override
    public void onLaunchCreate(Activity launchActivity) {
        calls.add("onLaunchCreate");
    }

    @Override
    public void onLaunchNewIntent(Activity launchActivity, Intent intent) {
        calls.add("onLaunchNewIntent");
    }

    @Override
    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        calls.add("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + " " + resultCode);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult " + requestCode);
    }
}
