/*
 * Lifecycle callbacks that let App track its activities and foreground state. It writes App's
 * package-private fields directly: the created-activity list, a started-minus-stopped counter, the
 * foreground flag and the time the app went to the background. When the app returns to the
 * foreground after at least AppConfig.nBackInterval seconds away, it starts SplashActivity with
 * "fromMain" set to true.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.melnodex.child.story.config.AppConfig;

class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    final App app;

    ActivityLifecycleTracker(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        app.activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The counter rises on every start and falls on every stop. It is only 0 when no activity
        // is visible.
        app.activityCount++;
        if (!app.isForeground) {
            app.isForeground =true;

            // A value of -1 turns off the splash relaunch. The foreground flag has already been
            // set at this point.
            if (AppConfig.nBackInterval == -1){ return; }
            Log.i("Time interval is ",String.valueOf((System.currentTimeMillis()-app.backgroundTimestamp)/1000.0));
            // Integer division truncates to whole seconds. For example, 65,500 ms away gives 65,
            // which passes an interval of 60. The timestamp is reset here so the next comparison
            // starts from now.
            if ((System.currentTimeMillis()-app.backgroundTimestamp)/1000 >= AppConfig.nBackInterval){
                app.backgroundTimestamp = System.currentTimeMillis();

                if(activity instanceof Activity) {
                    Intent intent = new Intent(activity, SplashActivity.class);
                    intent.putExtra("fromMain", true);
                    // NEW_TASK is set because the activity is started from the Application context
                    // rather than from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // onResume
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // onPause
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // When the last visible activity stops, the app is marked as background and the time is
        // stamped. onActivityStarted measures the time away from this stamp.
        app.activityCount--;
        if (app.activityCount==0){
            app.isForeground = false;
            app.backgroundTimestamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        app.activityStack.remove(activity);
    }
}
