/*
 * Launch screen. onCreate first applies the stored config and starts a background refresh. Then it
 * either posts message 1 to SplashHandler after 500 ms, when the intent carries fromMain or
 * consent is already stored, or it shows a consent dialog that cannot be cancelled and has two
 * clickable policy links. The dialog's buttons and link spans are separate listener classes that
 * call back into the package-visible fields and setPrivacyDialogShown. onResume posts the same
 * delayed message once both flags are set.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.melnodex.child.story.R;
import com.melnodex.child.story.config.AppConfig;
import com.melnodex.child.story.config.HttpClientHolder;
import com.melnodex.child.story.config.PrefsStore;

/**
 * The launcher. It asks for privacy consent until it is stored, then opens the game.
 */
public class SplashActivity extends Activity {
    static final String CONFIG_URL = "http://video.sampleco.example/api/config";
    private static final String PRIVACY_LINK = "《隐私政策》";
    private static final String USER_POLICY_LINK = "《用户协议》";

    SplashHandler handler;
    AlertDialog privacyDialog;
    /**
     * Set when a policy link was opened from the dialog. Coming back, the app goes on for this
     * run only, since nothing is stored.
     */
    boolean privacyAccepted = false;
    private boolean privacyDialogShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new SplashHandler(this);
        loadConfig();

        // The fromMain extra skips the dialog even when no consent is stored.
        if (getIntent().getBooleanExtra("fromMain", false) || App.getInstance().checkPrivacyAccepted()) {
            handler.sendEmptyMessageDelayed(1, 500);
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * The stored config applies now; the fresh one is stored for the next start.
     */
    private void loadConfig() {
        PrefsStore store = PrefsStore.getInstance();
        // The stored text is applied before the refresh is requested, so this launch uses the
        // previous fetch and the new response only lands in storage.
        store.loadAdConfig(store.getString(AppConfig.STR_CONFIG_GROUP, AppConfig.STR_CONFIG_KEY));
        HttpClientHolder.request(CONFIG_URL, new ConfigResponseHandler());
    }

    private void showPrivacyDialog() {
        String text = "欢迎使用！请阅读" + PRIVACY_LINK + "和" + USER_POLICY_LINK
                + "，同意后开始使用。";
        SpannableString message = new SpannableString(text);
        // Spans are placed by searching the built text for each label, so both labels must appear
        // in it word for word; otherwise indexOf gives -1 and setSpan throws.
        int privacyStart = text.indexOf(PRIVACY_LINK);
        message.setSpan(new PrivacyLinkSpan(this), privacyStart, privacyStart + PRIVACY_LINK.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int userStart = text.indexOf(USER_POLICY_LINK);
        message.setSpan(new UserPolicyLinkSpan(this), userStart, userStart + USER_POLICY_LINK.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        privacyDialog = new AlertDialog.Builder(this)
                .setTitle("隐私政策和用户协议")
                .setMessage(message)
                .setPositiveButton("同意", new PrivacyAgreeListener(this))
                .setNegativeButton("不同意", new PrivacyDisagreeListener(this))
                .setCancelable(false)
                .create();
        // Together with setCancelable(false), this leaves the two buttons as the only way out of
        // the dialog.
        privacyDialog.setCanceledOnTouchOutside(false);
        // show must come first, because the message TextView exists only after the dialog is
        // shown. LinkMovementMethod is what makes the spans respond to taps.
        privacyDialog.show();
        ((TextView) privacyDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
    }

    void setPrivacyDialogShown(boolean shown) {
        privacyDialogShown = shown;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (privacyAccepted && privacyDialogShown) {
            // Clearing the flag before posting means a later resume without another link visit
            // posts no second message.
            privacyDialogShown = false;
            handler.sendEmptyMessageDelayed(1, 500);
        }
    }

    void setupSplashView() {
        setContentView(R.layout.activity_splash);
    }
}
