/*
 * Clickable text span that opens UserPolicyActivity, marks and dismisses the splash privacy
 * dialog, and sets privacyAccepted, matching PrivacyLinkSpan apart from the screen it opens.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

class UserPolicyLinkSpan extends ClickableSpan {

    final SplashActivity activity;

    UserPolicyLinkSpan(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@NonNull View view) {
        Intent intent = new Intent(activity, UserPolicyActivity.class);
        activity.startActivity(intent);
        activity.setPrivacyDialogShown(true);
        activity.privacyDialog.dismiss();
        activity.privacyAccepted = true;
    }
}
