/*
 * Global ad settings and preference names; PrefsStore.loadAdConfig overwrites adEnable and
 * nBackInterval from JSON.
 */
package com.melnodex.child.story.config;

public class AppConfig {
    public static final String STR_CONFIG_KEY = "StrQQXPianoConfigKEY";
    public static final String STR_CONFIG_GROUP = "StrQQXPianoConfigGroup";
    public static Boolean adEnable = false;
    public static int nBackInterval = -1;
}
