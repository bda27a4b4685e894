/*
 * Singleton that stores strings in named SharedPreferences groups of the App context and parses an
 * ad config JSON into the static fields of AppConfig.
 */
package com.melnodex.child.story.config;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.javascript.App;
import org.json.JSONObject;

public class PrefsStore {

    private final static PrefsStore instance = new PrefsStore();

    public static PrefsStore getInstance() {
        return instance;
    }

    private PrefsStore() {
    }

    public void putString(String group, String key, String valStr) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, valStr);
        editor.apply();
    }

    public String getString(String group, String key) {
        SharedPreferences sharedPref = App.getInstance().getSharedPreferences(group,
                Context.MODE_PRIVATE);
        // A missing key reads back as an empty string.
        return sharedPref.getString(key, "");
    }

    /**
     * Null or empty input leaves AppConfig unchanged. If either key is missing or has the wrong
     * type, adEnable ends false, and nBackInterval changes only when both keys parse;
     * {"adenable":true,"background":30} sets true and 30.
     */
    public void loadAdConfig(String configStr) {
        if (configStr != null && configStr.length() != 0) {
            try {
                JSONObject configJSON = new JSONObject(configStr);
                AppConfig.adEnable = configJSON.getBoolean("adenable");
                AppConfig.nBackInterval = configJSON.getInt("background");
            } catch (Exception e) {
                AppConfig.adEnable = false;
            }
        }
    }
}
