package org.cocos2dx.javascript;

import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game. The JS side reaches it through NativeInteraction.
 */
public class AppActivity extends Cocos2dxActivity {
    public static AppActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        AppInfo.initDisplayMetrics(this);
    }

    /**
     * This build carries no ad SDK (BuildConfig.AD_SDK_AVALIBLE is false), so no banner shows.
     */
    public void showBanner(boolean show, int x, int y) {
        Log.i("AppActivity", "banner " + show + " at " + x + "," + y + ": no ad SDK in this build");
    }
}
