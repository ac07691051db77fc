/*
 * A one-screen game built in code: six buttons whose tags name SDK calls, and a TextView that
 * collects event lines. onClick maps each tag to a call on the SSWLSdkApi singleton, and results
 * come back through the callback passed to init. Every event, including the local role and exit
 * results, goes through show to both the log and the screen. Each lifecycle method calls super and
 * then forwards to the SDK, and onCreate reports the launch once the layout is set.
 */
package com.dorvolin.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvolin.template.SSWLSdkApi;
import com.dorvolin.template.bean.LoginResult;
import com.dorvolin.template.bean.PayParam;
import com.dorvolin.template.bean.RoleParam;
import com.dorvolin.template.callback.ISSWLCallback;

/**
 * The example game's one screen: a button for each SDK call, and every event the game receives,
 * on screen and in the log.
 */
public class ExampleActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "example";

    /**
     * The same singleton receives every call and every lifecycle forward from this activity.
     */
    private final SSWLSdkApi sdk = SSWLSdkApi.getInstance();
    /**
     * show appends one line per event here, and ExampleRun finds this view by its "events" tag.
     */
    private TextView events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String action : new String[] {"init", "login", "role", "pay", "logout", "exit"}) {
            Button button = new Button(this);
            button.setText(action);
            // The tag is both the dispatch key in onClick and how ExampleRun finds the button.
            button.setTag(action);
            button.setOnClickListener(this);
            layout.addView(button);
        }
        events = new TextView(this);
        events.setTag("events");
        layout.addView(events);
        setContentView(layout);
        // Runs last in onCreate, after the buttons and the events view are in place.
        sdk.onLaunchCreate(this);
    }

    @Override
    public void onClick(View v) {
        String action = (String) v.getTag();
        if ("init".equals(action)) {
            // The callback is passed only here, so the results of later calls can reach the screen
            // only through what init was given.
            sdk.init(this, callback);
        } else if ("login".equals(action)) {
            sdk.login(this);
        } else if ("role".equals(action)) {
            RoleParam role = new RoleParam();
            role.setRoleID("role-1");
            role.setRoleName("Hero");
            role.setRoleLevel(12);
            role.setServerID("s1");
            role.setServerName("Server 1");
            sdk.uploadUserData(this, role);
            // Shown right after the call, not from a callback, because this class gets no result
            // back for uploadUserData.
            show("uploadUserData " + role.getRoleName() + " level " + role.getRoleLevel());
        } else if ("pay".equals(action)) {
            PayParam pay = new PayParam();
            pay.setPrice(600);
            pay.setCount(1);
            pay.setProductId("gems60");
            pay.setProductName("60 gems");
            pay.setProductDesc("60 gems");
            pay.setRoleID("role-1");
            pay.setRoleName("Hero");
            pay.setServerID("s1");
            // The clock makes each press's order id different, e.g. "cp-" followed by the current
            // milliseconds.
            pay.setCpOrderId("cp-" + System.currentTimeMillis());
            pay.setExtend("example");
            sdk.pay(this, pay);
        } else if ("logout".equals(action)) {
            sdk.logout(this);
        } else if ("exit".equals(action)) {
            // exit returns a boolean that is shown inside the event text; the separate onGameExit
            // callback below is what finishes the activity.
            show("exit handled by the SDK: " + sdk.exit(this));
        }
    }

    private void show(String event) {
        Log.i(TAG, event);
        // The trailing newline keeps one event per line, which ExampleRun relies on when it splits
        // the text.
        events.append(event + "\n");
    }

    /**
     * A field initialiser, so the callback exists from construction and is ready before onCreate
     * or the first click.
     */
    private final ISSWLCallback callback = new ISSWLCallback() {
        @Override
        public void onInitSuccess() {
            show("onInitSuccess");
        }

        @Override
        public void onInitFail(String msg) {
            show("onInitFail " + msg);
        }

        @Override
        public void onLoginSuccess(LoginResult result) {
            // Reads only the user id and name from the result; the other fields are not shown.
            show("onLoginSuccess user " + result.getUserId() + " " + result.getUserName());
        }

        @Override
        public void onLoginFail(String msg) {
            show("onLoginFail " + msg);
        }

        @Override
        public void onLogout(boolean auto) {
            show("onLogout");
        }

        @Override
        public void onChannelExit() {
            show("onChannelExit");
        }

        @Override
        public void onGameExit() {
            show("onGameExit");
            // The exit event is shown first, then the screen closes.
            finish();
        }

        @Override
        public void onPaySuccess() {
            show("onPaySuccess");
        }

        @Override
        public void onPayFail(String msg) {
            show("onPayFail " + msg);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Each forward runs after super, so the activity's own step is done when the SDK sees it.
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
