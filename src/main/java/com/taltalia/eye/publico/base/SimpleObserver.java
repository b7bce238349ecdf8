/*
 * RxJava Observer whose four callbacks are empty, so a subclass overrides only the events it
 * needs. An error is ignored unless onError is overridden.
 */
package com.taltalia.eye.publico.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer whose callbacks do nothing until overridden.
 */
public abstract class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
