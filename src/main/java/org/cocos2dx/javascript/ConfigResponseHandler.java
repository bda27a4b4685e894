/*
 * Receives the asynchronous config fetch started at splash and writes the raw response text into
 * PrefsStore under the config group and key. SplashActivity.loadConfig reads that text on the next
 * launch.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.loopj.android.http.TextHttpResponseHandler;
import com.melnodex.child.story.config.AppConfig;
import com.melnodex.child.story.config.PrefsStore;

import cz.msebera.android.httpclient.Header;

/**
 * Stores the fetched config for the next start.
 */
class ConfigResponseHandler extends TextHttpResponseHandler {

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        PrefsStore.getInstance().putString(AppConfig.STR_CONFIG_GROUP, AppConfig.STR_CONFIG_KEY, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // A failure only logs, so the config stored earlier stays in place and is used again.
        Log.w("SplashActivity", "config refresh failed: " + throwable);
    }
}
