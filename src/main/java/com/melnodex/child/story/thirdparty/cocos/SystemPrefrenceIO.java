/*
 * Singleton of typed read and write helpers over private SharedPreferences files in the App
 * context; each call names its group, so the same key can hold different values in different
 * groups. Writes use apply, which updates memory at once and saves to disk in the background, so a
 * read right after a write already sees the new value.
 */
package com.melnodex.child.story.thirdparty.cocos;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.App;

public class SystemPrefrenceIO {
    /**
     * Created eagerly when the class loads; App.getInstance is called only inside each method, so
     * the App must exist by the time a method runs.
     */
    private final static SystemPrefrenceIO instance = new SystemPrefrenceIO();

    public static SystemPrefrenceIO getInstance() {
        return instance;
    }

    private SystemPrefrenceIO() {
    }

    public void writeString(String group, String key, String valStr) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, valStr);
        editor.apply();
    }

    public String readString(String group, String key) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
        // Missing keys read back as an empty string here, as 0 from readInt and getLong, and as
        // false from getBool.
        return sharedPref.getString(key, "");
    }

    /**
     * Each key should keep one type, since reading it with a getter of another type throws
     * ClassCastException.
     */
    public void writeInt(String defGroup, String key, int val) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(defGroup, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, val);
        editor.apply();
    }

    public int readInt(String group, String key) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
        return sharedPref.getInt(key, 0);
    }

    public void writeBool(String defGroup, String key, boolean val) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(defGroup, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public boolean getBool(String group, String key) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public void writeLong(String defGroup, String key, long val) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(defGroup, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putLong(key, val);
        editor.apply();
    }

    public long getLong(String group, String key) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE);
        return sharedPref.getLong(key, 0);
    }
}
