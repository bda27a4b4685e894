/*
 * Reports connectivity through the application's ConnectivityManager; a missing manager or no
 * active network counts as offline.
 */
package com.melnodex.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.cocos2dx.javascript.App;

public class NetworkUtils {

    /**
     * Null when the system service or the active network is absent, and both public methods check
     * for that.
     */
    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        // A network that is only connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * The connected network's type name, such as "WIFI" or "MOBILE", or "NONE" when offline.
     */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        // When offline this gives "NONE", never null.
        return info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }
}
