/*
 * Click handler that finishes the FeedbackActivity it was built with, closing that screen.
 */
package org.cocos2dx.javascript;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackCloseListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
