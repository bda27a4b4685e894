/*
 * Shows the user agreement in a WebView under a header with a back button and a fixed title. The
 * window is full screen and, on Android P and later, extends into display cutouts. After the
 * content is set up, hideSystemUi switches the decor view to sticky immersive mode so both system
 * bars stay hidden.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melnodex.child.story.R;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

public class UserPolicyActivity extends Activity {

    private WebView webView;
    private TextView titleView;
    private ImageButton backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_policy);

        // Cutout mode fields exist only from API 28, hence the version check before setting
        // short-edges layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View headerView = findViewById(R.id.user_policy_detail_header);

        // Both views are looked up inside the included header, not at the top level of the
        // activity.
        backButton = (ImageButton) headerView.findViewById(R.id.btn_sec_back);
        titleView = (TextView) headerView.findViewById(R.id.tv_title_sec);

        backButton.setOnClickListener(new UserPolicyCloseListener(this));
        titleView.setText("用户协议");

        webView = (WebView) findViewById(R.id.wv_desc_user_policy);
        // The URL comes from a string resource. Setting a plain WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        webView.loadUrl(getString(R.string.app_user_policy));
        webView.setWebViewClient(new WebViewClient());

        hideSystemUi();
    }
    protected void hideSystemUi() {
        // The immersive-sticky flag was added in KitKat, so older versions skip this step
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Each constant is read by name through reflection. A lookup returning null fails
                // when unboxed into int, which the catch below turns into leaving the system UI
                // unchanged.
                int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
                int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
                int SYSTEM_UI_FLAG_HIDE_NAVIGATION = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                int SYSTEM_UI_FLAG_FULLSCREEN = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
                int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                int SYSTEM_UI_FLAG_LAYOUT_STABLE = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
                // The six flags combined hide the status and navigation bars, lay content out
                // beneath them, and let a swipe reveal the bars only temporarily.
                int uiFlags = SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                // setSystemUiVisibility is also called through reflection, on the window's decor
                // view.
                Cocos2dxReflectionHelper.<Integer>invokeInstanceMethod(this.getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{Integer.TYPE}, new Object[]{uiFlags});
            } catch (NullPointerException ignored) {
                // 某个常量取不到时不修改系统界面
            }
        }
    }
}
