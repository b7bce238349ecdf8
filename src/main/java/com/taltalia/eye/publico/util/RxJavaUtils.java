package com.taltalia.eye.publico.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** RxJava helpers. */
public class RxJavaUtils {

    private RxJavaUtils() {
    }

    /** Runs action on the main thread after delayMs milliseconds; dispose the result to cancel. */
    public static Disposable Wait(long delayMs, Runnable action) {
        return Observable.timer(delayMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(ignored -> action.run(), Throwable::printStackTrace);
    }
}
