package com.taltalia.eye.publico.listener;

/** A result with a message and a value. */
public interface CallBackListener1<T> {
    void onResult(String msg, T value);
}
