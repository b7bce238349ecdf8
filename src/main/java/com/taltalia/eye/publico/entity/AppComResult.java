package com.taltalia.eye.publico.entity;

/** Result of an app-level call: a local result code and the response data. */
public class AppComResult<T> {

    /** Success. */
    public static final int RET_OK = 0;
    /** A load is already running. */
    public static final int RET_LOADING = -200011;
    /** No network. */
    public static final int RET_NETWORK_UNAVAILABLE = -100001;

    private final int localRet;
    private final T respData;

    public AppComResult(int localRet, T respData) {
        this.localRet = localRet;
        this.respData = respData;
    }

    public int getLocalRet() {
        return localRet;
    }

    public T getRespData() {
        return respData;
    }
}
