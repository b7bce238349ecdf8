package com.taltalia.publico.common;

/** Configuration of the device/cloud SDK layer. */
public class SDKConfig {

    private static int loginMode = 0;

    private SDKConfig() {
    }

    /** Login mode of this app build (compared with a shared device's type). */
    public static int getLoginMode() {
        return loginMode;
    }

    /** Set once by the SDK initialisation. */
    public static void setLoginMode(int mode) {
        loginMode = mode;
    }
}
