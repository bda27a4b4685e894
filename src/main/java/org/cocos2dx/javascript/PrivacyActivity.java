/*
 * Shows the privacy policy in the user policy layout. The header's back button closes the page
 * through PrivacyCloseListener, the title is replaced, and the WebView loads the address held in
 * the app_privacy_policy string resource.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnodex.child.story.R;

/**
 * The privacy policy page, laid out as the user policy page is.
 */
public class PrivacyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_policy);

        View headerView = findViewById(R.id.user_policy_detail_header);
        ImageButton backButton = (ImageButton) headerView.findViewById(R.id.btn_sec_back);
        TextView titleView = (TextView) headerView.findViewById(R.id.tv_title_sec);
        backButton.setOnClickListener(new PrivacyCloseListener(this));
        titleView.setText("隐私政策");

        WebView webView = (WebView) findViewById(R.id.wv_desc_user_policy);
        webView.loadUrl(getString(R.string.app_privacy_policy));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
    }
}
