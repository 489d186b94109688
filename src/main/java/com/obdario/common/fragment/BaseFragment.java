/*
 * Base for fragments hosted by a BaseActivity. The layout is inflated in onCreateView, and init()
 * runs in onActivityCreated, after both the view and the host's onCreate exist. Feedback calls are
 * forwarded to the host stored in mContext at attach time.
 */
package com.obdario.common.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdario.common.activity.BaseActivity;

/**
 * Fragment基类：加载getLayoutResID()给出的布局，视图建好后调用init()。
 * 提示和加载框交给宿主BaseActivity显示；fragment被替换后才到的结果也仍由它显示。
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected View mContentView;

    protected abstract int getLayoutResID();

    protected abstract void init();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the host reference for host() and as a Context for subclasses.
        mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        mContentView = inflater.inflate(getLayoutResID(), container, false);
        return mContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private BaseActivity host() {
        // Throws ClassCastException if the fragment is attached to an activity that is not a
        // BaseActivity.
        return (BaseActivity) mContext;
    }

    public void showToast(int resId) {
        host().showToast(resId);
    }

    public void showToast(String msg) {
        host().showToast(msg);
    }

    public void showNetworkConnection(boolean isConnected) {
        host().showNetworkConnection(isConnected);
    }

    public void showProgressHUD() {
        host().showProgressHUD();
    }

    public void dismissProgressHUD() {
        host().dismissProgressHUD();
    }
}
