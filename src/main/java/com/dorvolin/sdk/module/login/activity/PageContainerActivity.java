/*
 * Hosts login pages as fragments in fl_container under a title bar, and each page sets the title
 * through showTitle from BaseFragment.onViewCreated. On first creation it shows the account login
 * page with no back-stack entry; after a restore it leaves the restored page in place.
 * completeLogin saves the login state, sets the static token, and hands a UserInfo to
 * GlobalListener.callback if one is set. It then finishes unless keepOpen is set. The back button
 * only calls onBackPressed, which pops a back-stack page or closes the screen.
 */
package com.dorvolin.sdk.module.login.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorvolin.sdk.base.view.BaseFragment;
import com.dorvolin.sdk.callback.GlobalListener;
import com.dorvolin.sdk.constants.SdkConfig.LoginTag;
import com.dorvolin.sdk.constants.SdkConfig.PrefKey;
import com.dorvolin.sdk.core.bean.UserInfo;
import com.dorvolin.sdk.module.login.fragment.AccountLoginFragment;
import com.dorvolin.sdk.net.bean.request.AuthState;
import com.dorvolin.sdk.net.bean.response.LoginResponse;
import com.dorvolin.sdk.utils.PreferenceUtil;
import com.dorvolin.sdk.utils.ResUtils;

/**
 * The login screen: a title bar with a back button over the login pages, shown by their
 * LoginTag tags. It starts on the account login page.
 */
public class PageContainerActivity extends Activity implements View.OnClickListener {

    private TextView tvTitle;
    private View backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutRes(this, "com_dorvolin_activity_page_container"));
        tvTitle = (TextView) findViewById(ResUtils.getIdRes(this, "tv_title"));
        backView = findViewById(ResUtils.getIdRes(this, "tv_back"));
        backView.setOnClickListener(this);
        // Only on first creation; after a restore the fragment manager puts the saved page back
        // itself, and adding another would stack a second one.
        if (savedInstanceState == null) {
            // Not added to the back stack, so back from the first page leaves the activity.
            showPage(new AccountLoginFragment(), LoginTag.ACCOUNT_LOGIN_TAG, false);
        }
    }

    /**
     * Shows the page in place of the current one; with addToBackStack, back returns to it.
     */
    public void showPage(BaseFragment page, String tag, boolean addToBackStack) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(ResUtils.getIdRes(this, "fl_container"), page, tag);
        // Pages added without the back stack cannot be returned to with back.
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    public void showTitle(String title, boolean showBackButton) {
        tvTitle.setText(title);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the bar.
        backView.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
    }

    /**
     * Completes a login: keeps the account's state for the SDK, hands the game the user and closes
     * the screen, unless keepOpen.
     */
    public void completeLogin(LoginResponse response, String account, String password, boolean keepOpen) {
        // The token is saved against the account name; the user id is saved on its own.
        PreferenceUtil.saveToken(this, account, response.getToken());
        PreferenceUtil.saveUserId(this, response.getUserId());
        SharedPreferences.Editor editor = PreferenceUtil.getPreferences(this).edit();
        editor.putInt(PrefKey.IS_VERIFIED, response.getIsVerified());
        editor.putInt(PrefKey.AGE, response.getAge());
        editor.putInt(PrefKey.UNDERAGE, response.getUnderage());
        editor.putInt(PrefKey.PLAY_TIME, response.getLimitTotalPlayTime());
        // Only a bindPhone value of 1 counts as bound; any other value is saved as false.
        editor.putBoolean(PrefKey.BIND_PHONE, response.getBindPhone() == 1);
        // apply writes to disk in the background, but the values are readable from the preferences
        // right away.
        editor.apply();
        // Kept in the static AuthState.TOKEN as well as in preferences.
        AuthState.TOKEN = response.getToken();
        if (GlobalListener.callback != null) {
            // The user name given is the account as typed, not a server field; with no callback
            // set, the login is saved but nothing is told of it.
            GlobalListener.callback.onLoginSuccess(new UserInfo(response.getUserId(), account, response.getToken(),
                    response.getLoginCode(), response.getAge(), response.getUnderage(), response.getLimitTotalPlayTime(),
                    response.getGameUrl()));
        }
        // keepOpen leaves the screen up after a successful login.
        if (!keepOpen) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
