/*
 * Application subclass that holds process-wide state: the static instance, a Handler and thread ID
 * captured at class load, the channel and version read from the manifest, init flags and a
 * string-keyed attribute map. onCreate reads package info and metadata, preloads AsyncTask,
 * initializes AppInfo, publishes the instance and then registers ActivityLifecycleTracker. That
 * tracker updates activityCount, isForeground, backgroundTimestamp and activityStack directly.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDexApplication;

import com.melnodex.child.story.thirdparty.cocos.ConstantConfig;
import com.melnodex.child.story.thirdparty.cocos.SystemPrefrenceIO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class App extends MultiDexApplication {

    public static final String APP_TAG = "qqxpiano";

    private static App instance;
    /**
     * Both the Handler and the thread ID are taken on whichever thread first loads App. The
     * platform creates the Application on the main thread.
     */
    private static Handler mainHandler = new Handler();
    private static long mainThreadId = Thread.currentThread().getId();
    private static boolean exiting = false;
    private static String channel;
    private static String appKey;
    private static String versionName;

    /**
     * Public mutable Boolean flags. Of these, only bAppInit is set here, in checkPrivacyAccepted.
     */
    public static Boolean bAdInit = false;
    public static Boolean bAppInit = false;
    public static Boolean bUmengInit = false;

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return App.instance;
    }

    public static long getMainThreadId() {
        return mainThreadId;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    private HashMap<String, Object> attributes;
    /**
     * Written only by ActivityLifecycleTracker, as starts minus stops.
     */
    int activityCount = 0;
    {

        attributes = new HashMap<String, Object>();
    }

    public void putAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public Object getAttribute(String key) {
        // Returns null both when the key is absent and when null was stored under it.
        return attributes.containsKey(key) ? attributes.get(key) : null;
    }


    public static String getChannel() {
        // Falls back to "vivo" when onCreate did not manage to read UMENG_CHANNEL.
        return channel != null ? channel : "vivo";
    }

    /**
     * Reads the stored privacy-check flag. When it is true, this also sets bAppInit, and nothing
     * here ever clears it.
     */
    public boolean checkPrivacyAccepted() {
        boolean ret = SystemPrefrenceIO.getInstance().getBool(ConstantConfig.STR_CONFIG_GROUP, "b_qqxpiano_privacy_check");
        if (ret) {
            if (!bAppInit){
                bAppInit = true;
            }
            return true;
        }
        return false;
    }

    public boolean isDebugBuild() {
        return false;
    }


    /**
     * The flag is set before the process is killed, so code that checks isExiting during teardown
     * sees true. System.exit runs only if killProcess has not ended the process yet.
     */
    public static void exitProcess() {
        exiting = true;
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static boolean isExiting() {
        return exiting;
    }

    /**
     * Class.forName loads and initializes AsyncTask early. Any failure is ignored.
     */
    private void preloadAsyncTask() {

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();

        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;

            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = ai.metaData.get("UMENG_CHANNEL").toString();
            appKey = ai.metaData.get("UMENG_APPKEY").toString();
        } catch (PackageManager.NameNotFoundException e) {

        }
        preloadAsyncTask();
        // AppInfo.initialize runs before the instance is published, so getInstance() returns null
        // during that call and during anything it triggers.
        AppInfo.initialize(this);

        App.instance = this;

        registerLifecycleTracker();
    }

    public void onAppStart(){

    }

    private void initAnalytics() {

    }


    private void initServices() {

    }

    public void onPageChanged(final String contextName) {

    }

    @SuppressWarnings("deprecation")
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();

    }

    /**
     * Starts true, so the first onActivityStarted of the process does not attempt a splash
     * relaunch.
     */
    boolean isForeground = true;
    @SuppressWarnings("unused")
    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = getPackageName();
        if (am == null || packageName == null) {
            return false;
        }
        // Looks only at the top running task. The result is true only when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList == null || taskList.get(0) == null) {
            return false;
        }

        ComponentName component = taskList.get(0).topActivity;
        if (component == null) {
            return false;
        }

        return packageName.equals(component.getPackageName());
    }
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void registerLifecycleTracker() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
    }
    long backgroundTimestamp = 0;
    List<Activity>  activityStack = new ArrayList<>();
    /**
     * Counts activities that have been created and not yet destroyed, which differs from
     * activityCount, the number currently started.
     */
    public int getActivityCount(){
        if (activityStack != null){
            return activityStack.size();
        }
        return 0;
    }
}
