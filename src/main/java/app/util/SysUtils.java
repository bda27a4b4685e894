/*
 * Static helpers that send system intents: developer settings, store pages and launching another
 * app. Also tests whether a package is installed. Each launcher catches its own exceptions, so
 * callers get no signal when no activity handled the intent.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

public class SysUtils {
    private static final String TAG = "SysUtils";


    /**
     * Catches Throwable, so a device without a developer-settings screen just does nothing.
     */
    public static void openDevSettings(final Activity contextActivity) {
        try {
            contextActivity.startActivity(new Intent(
                    Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS));
        } catch (Throwable ex) {

        }

    }

    public static void openOwnStorePage(Activity contextActivity) {
        try {
            String marketUrl = "market://details?id="
                    + contextActivity.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);// --》启动应用商店
            Uri uri = Uri.parse(marketUrl);
            intent.setData(uri);
            contextActivity.startActivity(intent);
        } catch (Exception e) {

        }
    }

    // 打开某个应用的商店详细信息页
    public static void openStoreListing(Context context, String packageName) {
        try {
            String marketUrl = "market://details?id=" + packageName;
            Intent intent = new Intent(Intent.ACTION_VIEW);// --》启动应用商店
            Uri uri = Uri.parse(marketUrl);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    // 启动指定包名的应用
    public static void launchApp(Context context, String packageName) {
        // A null or empty name skips the lookup entirely.
        if (!StringUtils.isNullOrEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                // If the package is not installed or has no launcher activity, this returns null.
                // Any exception from starting the result is swallowed.
                Intent i = pm.getLaunchIntentForPackage(packageName);
                context.startActivity(i);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Returns true only when the package manager returns info for the name. A null or empty name
     * returns false without a lookup, and NameNotFoundException also means not installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Nothing todo
            } catch (Exception e) {
            }
            if (packageInfo != null) {
                installed = true;
            }
        }
        return installed;
    }

}
