package com.taltalia.eye.publico.base;

import com.qing.mvpart.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for a presenter's request: results go to onCustomNext, errors to onCustomError,
 * which ends the view's loading state and shows the error's message (unless told not to), when
 * the view is still there. It can also show the loading state while the request runs.
 */
public abstract class CustomObserver<T> implements Observer<T> {

    private final BasePresenter<?, ?> presenter;
    private final boolean showLoading;
    private final boolean showError;

    public CustomObserver(BasePresenter<?, ?> presenter) {
        this(presenter, false, true);
    }

    /**
     * @param showLoading show the view's loading state from subscription to the first result
     * @param showError   show an error's message on the view
     */
    public CustomObserver(BasePresenter<?, ?> presenter, boolean showLoading, boolean showError) {
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.showError = showError;
    }

    public void onCustomNext(T t) {
    }

    public void onCustomError(Throwable e) {
        if (presenter.isViewAttached()) {
            presenter.getV().hideLoading();
            if (showError) {
                presenter.getV().showMessage(String.valueOf(e.getMessage()));
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (showLoading && presenter.isViewAttached()) {
            presenter.getV().showLoading();
        }
    }

    @Override
    public void onNext(T t) {
        if (showLoading && presenter.isViewAttached()) {
            presenter.getV().hideLoading();
        }
        onCustomNext(t);
    }

    @Override
    public void onError(Throwable e) {
        onCustomError(e);
    }

    @Override
    public void onComplete() {
    }
}
