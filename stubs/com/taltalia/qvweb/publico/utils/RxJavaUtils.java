// Stand-in for the cloud web client's RxJava helpers; only the delayed action is used here.
package com.taltalia.qvweb.publico.utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public final class RxJavaUtils {

    private RxJavaUtils() {
    }

    /** Runs {@code action} once after {@code delayMs} (on the computation scheduler). */
    public static Wait WaitEx2(long delayMs, Runnable action) {
        return new Wait(Observable.timer(delayMs, TimeUnit.MILLISECONDS).subscribe(t -> action.run()));
    }

    /** A pending delayed action. */
    public static final class Wait {
        private final Disposable disposable;

        Wait(Disposable disposable) {
            this.disposable = disposable;
        }

        /** Lets {@code composite} cancel the action (clear or dispose). */
        public void attachCompositeDisposable(CompositeDisposable composite) {
            composite.add(disposable);
        }
    }
}
