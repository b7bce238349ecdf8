// Stand-in for the callback type of the camera SDK's cloud calls (the real SDK can't be had here).
package com.taltalia.openapi;

import com.taltalia.publico.entity.QvResult;

/** Receives a cloud call's answer. The stand-in answers at once, on the calling thread. */
public interface QvResultCallback<T> {
    void onResult(QvResult<T> result);
}
