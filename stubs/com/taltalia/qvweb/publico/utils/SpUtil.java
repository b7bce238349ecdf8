// Stand-in for the cloud web client's own preferences (the real client library can't be had
// here): the visitor (no-login) account's generated name and password, kept in memory.
package com.taltalia.qvweb.publico.utils;

public final class SpUtil {

    private static SpUtil instance;

    private String noLoginUserName = "";
    private String noLoginPassword = "";

    private SpUtil() {
    }

    public static synchronized SpUtil getInstance() {
        if (instance == null) {
            instance = new SpUtil();
        }
        return instance;
    }

    /** Forgets the stored values (a fresh install). */
    public static synchronized void reset() {
        instance = null;
    }

    public String getNoLoginUserName() {
        return noLoginUserName;
    }

    public void setNoLoginUserName(String name) {
        noLoginUserName = name == null ? "" : name;
    }

    public String getNoLoginPassword() {
        return noLoginPassword;
    }

    public void setNoLoginPassword(String password) {
        noLoginPassword = password == null ? "" : password;
    }
}
