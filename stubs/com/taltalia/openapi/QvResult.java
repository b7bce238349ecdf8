// Stand-in for the result wrapper of the camera SDK's cloud calls (the real SDK can't be had
// here).
package com.taltalia.openapi;

/** A cloud call's answer: code 0 is success, result the payload (may be null on failure). */
public class QvResult<T> {
    private final int code;
    private final T result;

    public QvResult(int code, T result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public T getResult() {
        return result;
    }

    public boolean retSuccess() {
        return code == 0;
    }
}
