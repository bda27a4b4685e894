/*
 * Shows a short toast with the application context from App.getInstance().
 */
package com.melnodex.base.utils;

import android.widget.Toast;

import org.cocos2dx.javascript.App;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
