package com.taltalia.publico.common;

/** Global SDK state. */
public final class SDKVariates {

    private static final P2PManager P2P_MANAGER = new P2PManager();

    private SDKVariates() {
    }

    public static P2PManager getP2PManager() {
        return P2P_MANAGER;
    }
}
