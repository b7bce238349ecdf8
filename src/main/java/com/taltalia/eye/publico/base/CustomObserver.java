package com.taltalia.eye.publico.base;

import com.qing.mvpart.mvp.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer for a presenter's request: results go to onCustomNext; an error ends the view's
 * loading state and shows its message, when the view is still there.
 */
public abstract class CustomObserver<T> implements Observer<T> {

    private final BasePresenter<?, ?> presenter;

    public CustomObserver(BasePresenter<?, ?> presenter) {
        this.presenter = presenter;
    }

    public void onCustomNext(T t) {
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onCustomNext(t);
    }

    @Override
    public void onError(Throwable e) {
        if (presenter.isViewAttached()) {
            presenter.getV().hideLoading();
            presenter.getV().showMessage(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void onComplete() {
    }
}
