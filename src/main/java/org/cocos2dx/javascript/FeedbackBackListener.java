package org.cocos2dx.javascript;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * The back button submits feedback rather than simply closing.
     */
    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
