/*
 * Common base of the app's activities. Subclasses supply the presenter, the binding and three
 * set-up hooks, and may override onPreStart, useEventBus and initActivityOrientation. onDestroy
 * undoes what onCreate set up: EventBus registration, then the presenter, then the loading dialog,
 * before the framework teardown. The class also offers helpers that subclasses and presenters
 * call: a lazily built loading dialog, toast messages, fragment show and hide in the support
 * fragment manager, soft-keyboard hiding and navigation-bar toggles.
 */
package com.taltalia.eye.publico.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.sdk.PreviewHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

import org.greenrobot.eventbus.EventBus;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Base of the app's screens. onCreate runs onPreStart (stops when it returns false),
 * createPresenter, the view binding, ARouter injection, EventBus registration,
 * initActivityOrientation, initView, setListener and processLogic, in that order.
 */
public abstract class BaseActivity<VB extends ViewBinding, P extends IPresenter> extends AppCompatActivity
        implements IView {

    public VB binding;
    protected P mPresenter;
    protected Context mContext;
    /**
     * Built on the first showLoading and reused afterwards; hideLoading only dismisses it.
     */
    private Dialog loadingDialog;

    protected abstract P createPresenter();

    protected abstract VB getViewBinding();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // On false, mPresenter and binding stay null and none of the later hooks run, so the
        // subclass must not rely on them afterwards.
        if (!onPreStart()) {
            return;
        }
        // The presenter exists before getViewBinding and every later hook runs.
        mPresenter = createPresenter();
        binding = getViewBinding();
        setContentView(binding.getRoot());
        // Injection fills the subclass's route-argument fields before initView and the later hooks
        // read them.
        ARouter.getInstance().inject(this);
        if (useEventBus()) {
            EventBus.getDefault().register(this);
        }
        initActivityOrientation();
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    /** Runs before anything else in onCreate; false stops the set-up. */
    protected boolean onPreStart() {
        return true;
    }

    protected boolean useEventBus() {
        return false;
    }

    protected void initActivityOrientation() {
    }

    @Override
    protected void onDestroy() {
        // Registration depends on useEventBus and may never have happened if onCreate stopped
        // early, so it is checked before unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Null when onPreStart returned false.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        // Dismisses any loading dialog still showing before the activity is torn down.
        hideLoading();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // QvPermissionUtils receives each permission result after the framework has handled it.
        QvPermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public P getP() {
        return mPresenter;
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    public LayoutInflater getInflater() {
        return getLayoutInflater();
    }

    /** The view's text as a String. */
    public String getText(TextView textView) {
        return textView.getText().toString();
    }

    public boolean isViewAttached() {
        // Stays true until the activity starts finishing or is destroyed; presenters can check it
        // before touching the view.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(@StringRes int resId) {
        showMessage(getString(resId));
    }

    /** Shows the message of an SDK or cloud result code. */
    public void showResult(int ret) {
        showMessage(QvSdkErrorUtil.getSdkResult(ret));
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void hideSoftInput() {
        // Falls back to the decor view when nothing has focus, so there is always a window token
        // to pass.
        View view = getCurrentFocus() != null ? getCurrentFocus() : getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Adds the fragment under its class's simple name when it isn't added yet, then shows it. */
    public void showFragment(@IdRes int containerId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, fragment.getClass().getSimpleName());
        }
        // commitAllowingStateLoss lets this run after state is saved, but the change can then be
        // lost if the activity is restored.
        transaction.show(fragment).commitAllowingStateLoss();
    }

    /** Hides the fragment when it is added here, or its add is still pending. */
    @SuppressWarnings("deprecation")
    public void hideFragment(Fragment fragment) {
        // isAdded is still false while an add is pending, so the fragment's manager is compared as
        // well.
        if (fragment != null && (fragment.isAdded() || fragment.getFragmentManager() == getSupportFragmentManager())) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    public void hideNavigationBar(Function0<Unit> callback) {
        // With sticky immersive mode a swipe shows the navigation bar for a moment and then hides
        // it again; the callback runs right after the flags are set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (callback != null) {
            callback.invoke();
        }
    }

    public void showNavigationBar(Function0<Unit> callback) {
        // Setting VISIBLE clears every flag set earlier, including the immersive one.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        if (callback != null) {
            callback.invoke();
        }
    }

    /** Opens the main screen and closes this one. */
    public void backToMain() {
        // The main screen is started before finish, so this screen leaves the back stack.
        startActivity(PreviewHelper.getMainClassIntent(this));
        finish();
    }
}
