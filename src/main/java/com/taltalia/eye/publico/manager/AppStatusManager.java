package com.taltalia.eye.publico.manager;

/**
 * Whether the app went through its start screen in this process. It starts as STATUS_KILLED; the
 * start screen sets STATUS_NORMAL. A screen restored after process death finds STATUS_KILLED and
 * can send the user back through the start screen.
 */
public class AppStatusManager {

    public static final int STATUS_KILLED = -1;
    public static final int STATUS_NORMAL = 0;

    private static final AppStatusManager INSTANCE = new AppStatusManager();
    private volatile int appStatus = STATUS_KILLED;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        return INSTANCE;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int status) {
        appStatus = status;
    }
}
