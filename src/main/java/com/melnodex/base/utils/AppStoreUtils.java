package com.melnodex.base.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppStoreUtils {

    /**
     * Opens the store's detail page for the package. A missing store throws to the caller.
     */
    public static void openAppDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        context.startActivity(intent);
    }
}
