/*
 * Holds process-wide device and package details as static fields that the rest of the app reads
 * directly. initialize must run first, because it stores the Context that getMacAddress,
 * getStringRes and detectSystemName read; it then fills the package, version, channel and system
 * fields once. initDisplayMetrics fills screen size and density from an Activity, and
 * getMacAddress fills its value on first use; both keep what they read.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import app.util.StringUtils;

public class AppInfo {
    public static String PACKAGE_NAME;
    public static String CLIENT_NET_IP;
    public static float DENSITY;
    public static int DENSITY_DPI;
    public static String VERSION_CODE;
    public static int VERSION;
    public static String VERSION_NAME;
    public static String INSTALL_SOURCE;
    public static String DEVICE_ID;
    public static String UMENG_CHANNEL = "sampleco";
    public static String MAC_ADDR;
    public static int WIDTH;
    public static int HEIGHT;
    public static Context CONTEXT;
    private static final String ID_SUFFIX = ".id";
    public static String ANDROID_ID;
    public static boolean IS_DEBUG;
    public static boolean BUILD_IN = false;
    private static boolean initialized = false;
    public static String SYSTEM_NAME = "unknown";
    private static final String TAG = "AppContext";

    /**
     * Caches on first call, placeholder included: if this runs before initialize sets CONTEXT, or
     * Wi-Fi gives no address, the placeholder is stored and never retried.
     */
    public static String getMacAddress() {
        if (MAC_ADDR == null) {
            if (CONTEXT != null) {
                WifiManager wifi = (WifiManager) CONTEXT.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null) {
                    MAC_ADDR = wifi.getConnectionInfo().getMacAddress();
                }
            }
            if (MAC_ADDR == null) MAC_ADDR = "MAC_ADDR_UNAVAILABLE";
        }
        return MAC_ADDR;
    }

    /**
     * Returns the empty string until initialize has stored a Context.
     */
    public static String getStringRes(int id) {
        return CONTEXT != null ? CONTEXT.getString(id) : "";
    }

    public static boolean initialize(Context context) {
        CONTEXT = context;
        PACKAGE_NAME = context.getPackageName();
        // CONTEXT and PACKAGE_NAME are replaced on every call; the block below runs only until one
        // call completes, after which calls return true at once.
        if (!initialized) {
            try {
                ANDROID_ID = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
            try {
                // Falls back to whatever DEVICE_ID holds at this moment when the settings lookup
                // threw or gave an empty value.
                if (StringUtils.isNullOrEmpty(ANDROID_ID)) {
                    ANDROID_ID = DEVICE_ID;
                }

                PackageManager pm = context.getPackageManager();
                PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(),
                        0);
                VERSION_CODE = pkgInfo.versionName;
                VERSION = pkgInfo.versionCode;
                // Example: versionName "1.2.0" gives VERSION_NAME "ddgame_carbrand_1.2.0" and,
                // with the default channel, INSTALL_SOURCE "ddgame_carbrand_1.2.0_sampleco".
                VERSION_NAME = "ddgame_carbrand_" + VERSION_CODE;
                try {
                    ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
                    if (appInfo != null && appInfo.metaData != null) {
                        // With no UMENG_CHANNEL entry, the outer catch makes initialize return
                        // false and leaves initialized unset, so a later call retries.
                        UMENG_CHANNEL = appInfo.metaData.get("UMENG_CHANNEL").toString();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
                INSTALL_SOURCE = VERSION_NAME + "_" + UMENG_CHANNEL;


                IS_DEBUG = false;
                // BUILD_IN is only ever set to true here, for system or updated system packages,
                // and is never reset.
                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                        || (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    BUILD_IN = true;
                }
                detectSystemName();
                initialized = true;
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    public static void initDisplayMetrics(final Activity activity) {
        try {
            // Reads the display only while any of the four values is still zero; once all are
            // filled, later calls keep the first reading.
            if (WIDTH == 0 || HEIGHT == 0 || DENSITY == 0 || DENSITY_DPI == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                AppInfo.WIDTH = dm.widthPixels;
                AppInfo.HEIGHT = dm.heightPixels;
                AppInfo.DENSITY = dm.density;
                AppInfo.DENSITY_DPI = dm.densityDpi;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    /**
     * Relies on CONTEXT, which initialize sets first. SYSTEM_NAME becomes "miui" when that package
     * exists and "" otherwise, so "unknown" stays only if this never runs.
     */
    private static void detectSystemName() {
        PackageManager packageManager = CONTEXT.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo("miui", PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            SYSTEM_NAME = "";
        }
        if (packInfo != null) SYSTEM_NAME = "miui";
    }
}
