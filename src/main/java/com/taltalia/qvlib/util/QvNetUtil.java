/*
 * Reports whether the device's active network advertises internet capability. It asks
 * ConnectivityManager through the application context and answers false at each step that yields
 * nothing.
 */
package com.taltalia.qvlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Network helpers. */
public class QvNetUtil {

    private QvNetUtil() {
    }

    /** An active network with internet capability exists. */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        Network network = cm.getActiveNetwork();
        if (network == null) return false;
        NetworkCapabilities caps = cm.getNetworkCapabilities(network);
        // A null capability set, for example when the network went away after getActiveNetwork,
        // counts as not connected.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }
}
