package com.taltalia.qvlib.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/** RxJava shortcuts. */
public final class QvRxJavaUtils {

    /** A piece of work run on the main thread. */
    public interface Action {
        void run();
    }

    private QvRxJavaUtils() {
    }

    /** Runs action on the main thread after the given number of seconds. */
    public static Disposable Wait(long seconds, Action action) {
        return Observable.timer(seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> action.run(), LogUtil::printStackTrace);
    }
}
