/*
 * Full-screen feedback form. On submit, submitFeedback checks the network and requires non-empty
 * suggestion text. It then builds a JSON report with app id, versions, OS, network type, message,
 * contact, device ID and model, logs it, and sends it on a new thread through FeedbackLogTask.
 * Finally it shows a success toast and posts FeedbackFinishTask 100 ms later.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnodex.base.log.DebugLogger;
import com.melnodex.base.utils.NetworkUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.child.story.BuildConfig;
import com.melnodex.child.story.R;
import com.melnodex.child.story.config.GameChannel;

import app.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends Activity {
    public static final String TAG = "FeedbackActivity";


    private EditText suggestionEdit;
    private EditText contactEdit;

    /**
     * Starts one new thread per call. The result of the send never comes back to the caller.
     */
    public static void sendFeedbackAsync(final String mode, final String msg, final int appId) {
        new Thread(new FeedbackLogTask(appId, mode, msg)).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // requestWindowFeature has to come before setContentView, and this order keeps it there.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);

        bindViews();
    }

    private void bindViews() {
        TextView submitView = (TextView) findViewById(R.id.feedback_submit);
        suggestionEdit = (EditText) findViewById(R.id.feedback_suggestion_edit);
        contactEdit = (EditText) findViewById(R.id.feedback_connect_edit);
        ImageView backView = (ImageView) findViewById(R.id.feedback_back);

        submitView.setOnClickListener(new FeedbackBackListener(this));
        backView.setOnClickListener(new FeedbackCloseListener(this));
    }

    /**
     * The network check comes first, so an offline user never sees the empty-text toast. Text made
     * only of spaces passes, because isNullOrEmpty treats it as content. The success toast is
     * shown once the send thread has started, not when a reply arrives.
     */
    final void submitFeedback() {

        if (!NetworkUtils.isNetworkAvailable())
        {
            showToast("当前网络不可用，请稍后重试。");
            return;
        } else {
            String msg = suggestionEdit.getText().toString();

            if (StringUtils.isNullOrEmpty(msg)) {
                showToast("请输入反馈内容");
                return;
            }

            String contact = contactEdit.getText().toString();
            JSONObject jsonObject = new JSONObject();
            // The same id goes into the JSON as AppId and is passed separately to the send task.
            int iAppId = GameChannel.fromPackageName(AppInfo.PACKAGE_NAME).getId();
            try {
                jsonObject.put("AppId", iAppId);
                jsonObject.put("SVer", AppInfo.VERSION_NAME);
                jsonObject.put("Ver", BuildConfig.VERSION_CODE);
                jsonObject.put("OSVer", AppInfo.SYSTEM_NAME);
                jsonObject.put("Network", NetworkUtils.getNetworkType());
                jsonObject.put("Device", "");
                jsonObject.put("YYS", "");
                jsonObject.put("Brand", "");
                jsonObject.put("Msg", msg);
                jsonObject.put("Contact", contact);
                jsonObject.put("Uid", AppInfo.DEVICE_ID);
                // JSONObject.put replaces the earlier empty "Device" value, so the report carries
                // Build.MODEL.
                jsonObject.put("Device", Build.MODEL);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DebugLogger.log("FeedbackActivity", jsonObject.toString());
            sendFeedbackAsync("fb", jsonObject.toString(), iAppId);

            showToast("反馈成功");
            // The Handler is bound to the UI thread's looper, so the task runs on the UI thread
            // after the toast has been queued.
            new Handler().postDelayed(new FeedbackFinishTask(this), 100);
        }
    }

    private void showToast(String text) {
        ToastUtils.show(text);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
