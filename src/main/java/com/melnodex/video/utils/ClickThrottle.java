package com.melnodex.video.utils;

import android.os.SystemClock;

import java.util.HashMap;

public class ClickThrottle {
    private static final HashMap<String, Long> lastAllowed = new HashMap<String, Long>();

    /**
     * True when the key was not allowed in the last intervalMs; each true restarts the interval.
     */
    public static synchronized boolean isAllowed(String key, long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastAllowed.get(key);
        if (last != null && now - last < intervalMs) {
            return false;
        }
        lastAllowed.put(key, now);
        return true;
    }
}
