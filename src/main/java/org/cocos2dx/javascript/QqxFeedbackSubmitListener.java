/*
 * Submit handler for QqxFeedbackActivity: if isNotBlank accepts the typed text, it closes the
 * screen and shows a confirmation toast; otherwise the screen stays open with a prompt for valid
 * input. The text is not sent anywhere here.
 */
package org.cocos2dx.javascript;

import android.view.View;
import android.widget.Toast;

class QqxFeedbackSubmitListener implements View.OnClickListener {

    final QqxFeedbackActivity activity;

    QqxFeedbackSubmitListener(QqxFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String feedbackContent = activity.feedbackEdit.getText().toString();
        if (activity.isNotBlank(feedbackContent)) {
            activity.finish();
            // The toast uses the application context, so it still shows after the activity
            // finishes above.
            Toast.makeText(App.getInstance(), "我们已经收到您的意见，会尽快处理!", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(App.getInstance(), "请输入正确的反馈内容", Toast.LENGTH_SHORT).show();
        }
    }
}
