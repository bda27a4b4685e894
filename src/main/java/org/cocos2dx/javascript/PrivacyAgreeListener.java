/*
 * Button handler for the splash activity's privacy dialog: it stores consent in preferences, calls
 * App.onAppStart, marks and dismisses the dialog, then schedules the next step.
 */
package org.cocos2dx.javascript;

import android.content.DialogInterface;

import com.melnodex.child.story.thirdparty.cocos.ConstantConfig;
import com.melnodex.child.story.thirdparty.cocos.SystemPrefrenceIO;

class PrivacyAgreeListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    PrivacyAgreeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemPrefrenceIO.getInstance().writeBool(ConstantConfig.STR_CONFIG_GROUP, "b_qqxpiano_privacy_check", true);
        App.getApp().onAppStart();
        activity.setPrivacyDialogShown(true);
        activity.privacyDialog.dismiss();
        // Message 1 reaches the activity's handler 500 ms after the dialog closes.
        activity.handler.sendEmptyMessageDelayed(1, 500);
    }
}
