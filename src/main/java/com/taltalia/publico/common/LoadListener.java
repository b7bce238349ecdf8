package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvResult;

/** Receives the result of an asynchronous load. */
public interface LoadListener<T> {
    void onResult(QvResult<T> result);
}
