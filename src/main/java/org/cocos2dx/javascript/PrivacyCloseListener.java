/*
 * Click handler that finishes the PrivacyActivity it was built with, closing that screen.
 */
package org.cocos2dx.javascript;

import android.view.View;

class PrivacyCloseListener implements View.OnClickListener {

    final PrivacyActivity activity;

    PrivacyCloseListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
