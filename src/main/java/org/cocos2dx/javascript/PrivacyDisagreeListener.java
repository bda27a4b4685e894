/*
 * Button handler for the splash privacy dialog that ends the whole process through
 * App.exitProcess, storing no choice.
 */
package org.cocos2dx.javascript;

import android.content.DialogInterface;

class PrivacyDisagreeListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    PrivacyDisagreeListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        App.exitProcess();
    }
}
