package com.qing.mvpart.mvp;

import android.content.Context;

/**
 * Small stand-in for the qing mvpart MVP library (not served here): holds the model and the view
 * until the view is destroyed.
 */
public abstract class BasePresenter<M extends IModel, V extends IView> implements IPresenter {

    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public M getM() {
        return model;
    }

    public V getV() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public Context getContext() {
        return view == null ? null : view.getContext();
    }

    @Override
    public void onDestroy() {
        view = null;
        model = null;
    }
}
