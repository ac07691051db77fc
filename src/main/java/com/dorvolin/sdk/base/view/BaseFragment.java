/*
 * A base page whose onCreateView inflates getLayoutId() and then calls initData, initViews and
 * initListeners in that order, so all three run with mView already set. Once the view exists, a
 * PageContainerActivity host is given the title and the back-button flag; any other host gets
 * neither. findView looks up a view by resource name inside mView.
 */
package com.dorvolin.sdk.base.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvolin.sdk.module.login.activity.PageContainerActivity;
import com.dorvolin.sdk.utils.ResUtils;

/**
 * A page: its layout, then its data, views and listeners in that order; the hosting page container
 * shows its title and, unless the page turns it off, a back button.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView; findView fails with a null mView if it is called before then.
     */
    protected View mView;
    /**
     * onViewCreated reads this flag, so setShowBackButton has to run before that point to affect
     * the title bar.
     */
    private boolean showBackButton = true;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    public abstract String getTitle();

    protected void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(getLayoutId(), container, false);
        initData();
        initViews();
        initListeners();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof PageContainerActivity) {
            ((PageContainerActivity) getActivity()).showTitle(getTitle(), showBackButton);
        }
    }

    protected View findView(String name) {
        return mView.findViewById(ResUtils.getIdRes(getActivity(), name));
    }
}
