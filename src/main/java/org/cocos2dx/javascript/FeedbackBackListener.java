package org.cocos2dx.javascript;

import android.view.View;

class FeedbackBackListener implements View.OnClickListener {

    final FeedbackActivity activity;

    FeedbackBackListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Set on the submit button: sends the feedback.
     */
    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
