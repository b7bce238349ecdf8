package com.taltalia.publico.entity;

/** A cancel flag for one pending asynchronous job: once stopped, the job must not act any more. */
public class QvObservable {

    private volatile boolean stop;

    public boolean isStop() {
        return stop;
    }

    public void stop() {
        stop = true;
    }
}
