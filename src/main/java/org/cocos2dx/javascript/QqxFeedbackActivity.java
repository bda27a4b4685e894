/*
 * Second feedback screen. It inflates its layout, then binds the back and upload buttons to
 * listener classes that receive this activity. feedbackEdit and isNotBlank are package-visible so
 * those listeners can use them.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.melnodex.child.story.R;

public class QqxFeedbackActivity extends Activity {

    private ImageButton backButton;

    private Button uploadButton;

    EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qqx_feedback);
        backButton = findViewById(R.id.btn_feed_back);
        uploadButton = findViewById(R.id.btn_feed_upload);
        feedbackEdit = findViewById(R.id.feed_edit_text);

        backButton.setOnClickListener(new QqxFeedbackCloseListener(this));
        uploadButton.setOnClickListener(new QqxFeedbackSubmitListener(this));
    }

    /**
     * Returns true only for a non-null string with at least one character left after trim. For
     * example, "  " gives false and " a " gives true.
     */
    final boolean isNotBlank(String s) {
        boolean ret = false;
        if (s != null) {
            s = s.trim();
            if (s == null || s.isEmpty() || s.length() == 0) {
                ret = false;
            } else {
                ret = true;
            }
        }
        return ret;
    }
}
