/*
 * Click handler that finishes the QqxFeedbackActivity it was built with, with no check of entered
 * text.
 */
package org.cocos2dx.javascript;

import android.view.View;

class QqxFeedbackCloseListener implements View.OnClickListener {

    final QqxFeedbackActivity activity;

    QqxFeedbackCloseListener(QqxFeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
