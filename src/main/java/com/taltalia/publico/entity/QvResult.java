package com.taltalia.publico.entity;

/** Result of a call: a code (0 = success) and, on success, its payload. */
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

    @Override
    public String toString() {
        return "QvResult{code=" + code + ", result=" + result + "}";
    }
}
