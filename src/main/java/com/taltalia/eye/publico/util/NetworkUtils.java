/*
 * Answers connectivity questions about the device's active network. Each public check fetches that
 * network's capabilities through one private helper and tests a single flag. Any missing step
 * yields false.
 */
package com.taltalia.eye.publico.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/** Network state from ConnectivityManager (the active network). */
public class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * Returns null when there is no context, no connectivity service, no active network, or no
     * capabilities for it. Callers treat null as not connected.
     */
    private static NetworkCapabilities activeCaps(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return null;
        Network network = cm.getActiveNetwork();
        if (network == null) return null;
        return cm.getNetworkCapabilities(network);
    }

    /** An active network with internet capability exists. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities caps = activeCaps(context);
        // The internet capability means the network claims internet access, not that access has
        // been validated.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The active network is mobile data. */
    public static boolean isMobileConnected(Context context) {
        NetworkCapabilities caps = activeCaps(context);
        // Only the active network is tested, so while Wi-Fi is active this is false even if mobile
        // data is also up.
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /** The active network is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkCapabilities caps = activeCaps(context);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
