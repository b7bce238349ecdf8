package com.taltalia.publico.common;

/** Process-wide values of the signed-in session, read by the SDK-level managers. */
public final class SDKVariates {

    /** User id of the signed-in account; empty when nobody is signed in. */
    public static String ACCOUNT_ID = "";
    /** Id of this app install on the push (alarm) channel; part of the MQTT client id and topics. */
    public static String ALARM_CLIENT_ID = "";

    private static final P2PManager P2P_MANAGER = new P2PManager();
    private static final QvCloudDoorbellCompatManager cloudDoorbellCompatManager = new QvCloudDoorbellCompatManager();

    private SDKVariates() {
    }

    public static P2PManager getP2PManager() {
        return P2P_MANAGER;
    }

    public static QvCloudDoorbellCompatManager getQvCloudDoorbellCompatManager() {
        return cloudDoorbellCompatManager;
    }
}
