package com.melnodex.video.utils;

import android.app.Activity;
import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.util.MarketLauncher;

public class MarketHelper {

    /**
     * Opens this app's store page, then runs the JS callback, as NativeInteraction.alertDialog
     * does.
     */
    public static void openMarket(Activity activity, String callbackName) {
        MarketLauncher.launchMarketDetail(activity, activity.getPackageName());
        if (!TextUtils.isEmpty(callbackName)) {
            Cocos2dxJavascriptJavaBridge.evalString(callbackName);
        }
    }
}
