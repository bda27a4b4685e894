/*
 * Handler that ends the splash screen on any message, whatever its what value: it switches the
 * window to full screen, drawing into the display cutout on Android 9 and later, lets the activity
 * set up its splash view, then, unless launched with fromMain true, initializes the video library
 * and starts AppActivity before finishing.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.melnodex.video.startup.VideoLibInitializer;

class SplashHandler extends Handler {

    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        activity.setupSplashView();
        // The extra defaults to false, so a launch without it takes the full startup path.
        boolean fromMain = activity.getIntent().getBooleanExtra("fromMain", false);
        if (!fromMain) {
            VideoLibInitializer.init(App.getInstance());
            Intent intent = new Intent(activity, AppActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
