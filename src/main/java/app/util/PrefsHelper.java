/*
 * Static wrapper over one SharedPreferences file, with typed getters and putters. Each call
 * fetches the preferences again, and each write commits synchronously and returns commit's success
 * flag.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;

import org.cocos2dx.javascript.App;

public class PrefsHelper {
    /**
     * Read once, when the class initializes. This class must not be touched before App.onCreate
     * has set App's instance, or this field stays null for the life of the process.
     */
    private static Context appContext = App.getInstance();

    public static String getString(String key) {
        return getString(key, null);
    }

    /**
     * Every key in the app's helpers shares this single file name.
     */
    private static final String PREFS_NAME = "_preferences";

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static SharedPreferences getPrefs() {
        // From Honeycomb on, MODE_MULTI_PROCESS is added so that values written by another process
        // of the app are picked up when the preferences are fetched again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return appContext.getSharedPreferences(PREFS_NAME,
                    Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static String getString(String sKey, String sDefault) {
        return getPrefs().getString(sKey, sDefault);
    }

    public static boolean putString(String sKey, String value) {
        Editor editor = getPrefs().edit();
        editor.putString(sKey, value);
        // commit writes to disk on the calling thread and returns false if the write failed. The
        // same pattern is used by every putter below.
        return editor.commit();
    }

    public static int getInt(String sKey, int sDefault) {
        return getPrefs().getInt(sKey, sDefault);
    }

    public static boolean putInt(String sKey, int value) {
        Editor editor = getPrefs().edit();
        editor.putInt(sKey, value);
        return editor.commit();
    }

    public static long getLong(String sKey, long sDefault) {
        return getPrefs().getLong(sKey, sDefault);
    }

    public static boolean putLong(String sKey, long value) {
        Editor editor = getPrefs().edit();
        editor.putLong(sKey, value);
        return editor.commit();
    }

    public static boolean getBoolean(String sKey, boolean sDefault) {
        return getPrefs().getBoolean(sKey, sDefault);
    }

    public static boolean putBoolean(String sKey, boolean value) {
        Editor editor = getPrefs().edit();
        editor.putBoolean(sKey, value);
        return editor.commit();
    }

    public static boolean remove(String key) {
        Editor editor = getPrefs().edit();
        editor.remove(key);
        return editor.commit();
    }
}
