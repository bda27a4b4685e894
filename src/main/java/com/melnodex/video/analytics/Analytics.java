package com.melnodex.video.analytics;

import com.melnodex.base.log.DebugLogger;

/**
 * No analytics service is part of this build: events are logged.
 */
public class Analytics {

    public static void logEvent(String category, String event, String params) {
        DebugLogger.log("Analytics", category + "|" + event + "|" + params);
    }
}
