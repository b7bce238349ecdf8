/*
 * Common base of the app's fragments. The presenter and binding are created in onCreateView, the
 * set-up hooks run in onViewCreated, and onDestroyView unregisters from EventBus and destroys the
 * presenter, so all of this follows the view's lifetime rather than the fragment's. Loading is
 * shown by the host activity when it is a BaseActivity, and messages appear as toasts.
 */
package com.taltalia.eye.publico.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's pages. The view is created from the binding; then ARouter injection,
 * EventBus registration, initView, setListener and processLogic run in that order.
 */
public abstract class BaseFragment<VB extends ViewBinding, P extends IPresenter> extends Fragment implements IView {

    public VB binding;
    protected P mPresenter;

    protected abstract P createPresenter();

    protected abstract VB getViewBinding(LayoutInflater inflater, ViewGroup container);

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void setListener();

    protected abstract void processLogic();

    protected boolean useEventBus() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        binding = getViewBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ARouter.getInstance().inject(this);
        // The fragment object can outlive its view and come back to onViewCreated, and EventBus
        // throws when one subscriber registers twice; hence the check.
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        setListener();
        processLogic();
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter ends with the view, and the next onCreateView makes a new one.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroyView();
    }

    public P getP() {
        return mPresenter;
    }

    @Override
    public void showLoading() {
        // When the host is not a BaseActivity, no loading is shown.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity<?, ?>) getActivity()).hideLoading();
        }
    }

    @Override
    public void showMessage(String message) {
        // The context is null once the fragment is detached; the message is then dropped.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
