/*
 * Robolectric tests for the start path: SplashActivity's consent check and privacy dialog, the two
 * policy pages, the splash shown on return from the background, the stored config, and the AppInfo
 * statics. Consent is stored through SystemPrefrenceIO under a fixed group and key. The splash
 * opens the game after a delay, so tests idle the main looper and read started intents from the
 * app's queue. Statics such as AppConfig.nBackInterval and the AppInfo fields are set directly to
 * steer branches.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnodex.child.story.R;
import com.melnodex.child.story.config.AppConfig;
import com.melnodex.child.story.config.PrefsStore;
import com.melnodex.child.story.thirdparty.cocos.SystemPrefrenceIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import sampleco.SampleServer;
import sampleco.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private App app;
    private SampleServer server;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.app();
        server = TestEnv.server();
    }

    private boolean consentStored() {
        // Reads the same group and key the consent test shows being written when the user agrees.
        return SystemPrefrenceIO.getInstance().getBool("StrQQXPianoConfigGroup", "b_qqxpiano_privacy_check");
    }

    private Intent next() {
        // Takes the oldest queued start intent off the queue, or returns null when none is queued.
        return shadowOf(app).getNextStartedActivity();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void consentStoredGoesStraightToTheGame() {
        // Storing consent beforehand makes the splash skip its dialog.
        SystemPrefrenceIO.getInstance().writeBool("StrQQXPianoConfigGroup", "b_qqxpiano_privacy_check", true);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        // Within 500 ms of looper time the game starts and the splash finishes.
        idle(500);
        assertEquals(AppActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Start also fills AppInfo's channel and package name.
        assertEquals("sampleco", AppInfo.UMENG_CHANNEL);
        assertEquals(app.getPackageName(), AppInfo.PACKAGE_NAME);
    }

    @Test
    public void noConsentShowsTheDialogAndAgreeStoresIt() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertTrue(splash.privacyDialog.isShowing());
        // Touching outside the dialog must not dismiss it.
        assertFalse(shadowOf(splash.privacyDialog).isCancelableOnTouchOutside());
        // The negative button's listener is read from AlertDialog's internal message field,
        // because the dialog has no getter for it.
        Message negative = ReflectionHelpers.getField(ReflectionHelpers.getField(splash.privacyDialog, "mAlert"), "mButtonNegativeMessage");
        assertTrue(negative.obj instanceof PrivacyDisagreeListener);
        Spanned text = (Spanned) ((TextView) splash.privacyDialog.findViewById(android.R.id.message)).getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The message carries two link spans, in this order.
        assertTrue(spans[0] instanceof PrivacyLinkSpan);
        assertTrue(spans[1] instanceof UserPolicyLinkSpan);

        splash.privacyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Consent is stored at once, but the game starts only later: nothing is queued by 100 ms,
        // and the start is queued by 500 ms.
        idle(0);
        assertTrue(consentStored());
        idle(100);
        assertNull(next());
        idle(400);
        assertEquals(AppActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void policyLinkGoesOnForThisRunOnly() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        Spanned text = (Spanned) ((TextView) splash.privacyDialog.findViewById(android.R.id.message)).getText();
        // Following the user-policy link opens its page and hides the dialog.
        text.getSpans(0, text.length(), UserPolicyLinkSpan.class)[0].onClick(null);
        assertEquals(UserPolicyActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(splash.privacyDialog.isShowing());
        // Returning from the policy page goes on to the game without storing consent, so the
        // dialog comes back on a later launch.
        controller.pause().resume();
        idle(500);
        assertEquals(AppActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(consentStored());
    }

    @Test
    public void policyPagesLoadTheirAddressAndClose() {
        Activity[] pages = {Robolectric.setupActivity(PrivacyActivity.class), Robolectric.setupActivity(UserPolicyActivity.class)};
        // Each page must show its title and load the address from its string resource.
        String[][] expected = {{"隐私政策", app.getString(R.string.app_privacy_policy)}, {"用户协议", app.getString(R.string.app_user_policy)}};
        for (int i = 0; i < 2; i++) {
            assertEquals(expected[i][0], ((TextView) pages[i].findViewById(R.id.tv_title_sec)).getText().toString());
            WebView web = pages[i].findViewById(R.id.wv_desc_user_policy);
            assertEquals(expected[i][1], shadowOf(web).getLastLoadedUrl());
            pages[i].findViewById(R.id.btn_sec_back).performClick();
            assertTrue(pages[i].isFinishing());
        }
    }

    /**
     * Returns whether resuming the game after awayMs milliseconds in the background starts
     * SplashActivity marked fromMain. interval is in seconds.
     */
    private boolean splashAfterAbsence(int interval, long awayMs) {
        AppConfig.nBackInterval = interval;
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        game.pause().stop();
        // The tracker reads the wall clock, which Robolectric's looper clock doesn't move.
        app.backgroundTimestamp -= awayMs;
        // Drops any intent queued while the game was set up, so the next one read comes from the
        // resume.
        next();
        game.start();
        Intent intent = next();
        return intent != null && intent.getComponent().getClassName().equals(SplashActivity.class.getName())
                && intent.getBooleanExtra("fromMain", false);
    }

    @Test
    public void returnFromBackgroundShowsSplashAfterTheInterval() {
        // 125 s away exceeds a 120 s interval, 90 s does not, and a negative interval turns the
        // return splash off.
        assertTrue(splashAfterAbsence(120, 125000));
        assertFalse(splashAfterAbsence(120, 90000));
        assertFalse(splashAfterAbsence(-1, 125000));
        // A splash opened with fromMain only closes and starts nothing else.
        Intent fromMain = new Intent(app, SplashActivity.class).putExtra("fromMain", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, fromMain).setup().get();
        idle(500);
        assertTrue(splash.isFinishing());
        assertNull(next());
    }

    @Test
    public void splashRefreshesTheStoredConfig() throws Exception {
        PrefsStore store = PrefsStore.getInstance();
        // The stored config, with background 300, is applied as soon as the splash starts, before
        // any fetch returns.
        store.putString(AppConfig.STR_CONFIG_GROUP, AppConfig.STR_CONFIG_KEY, "{\"adenable\":false,\"background\":300}");
        Robolectric.setupActivity(SplashActivity.class);
        assertEquals(300, AppConfig.nBackInterval);
        // The config fetched from the test server then replaces the stored one; its text contains
        // 120.
        TestEnv.waitFor(() -> store.getString(AppConfig.STR_CONFIG_GROUP, AppConfig.STR_CONFIG_KEY).contains("120"));
        assertTrue(server.requests.contains("GET /api/config"));
    }

    @Test
    public void loadAdConfigBranches() {
        AppConfig.nBackInterval = 60;
        // A config without a background key leaves the interval at 60.
        PrefsStore.getInstance().loadAdConfig("{\"adenable\":true}");
        assertFalse(AppConfig.adEnable);
        assertEquals(60, AppConfig.nBackInterval);
        AppConfig.adEnable = true;
        // An empty string changes neither the ad flag nor the interval.
        PrefsStore.getInstance().loadAdConfig("");
        assertTrue(AppConfig.adEnable);
        assertEquals(60, AppConfig.nBackInterval);
    }

    @Test
    public void appInfoFillsOnceAndCachesTheMac() {
        // The install source is the version name joined to the channel.
        assertEquals("ddgame_carbrand_1.8.03_sampleco", AppInfo.INSTALL_SOURCE);
        AppInfo.VERSION = 0;
        AppInfo.CONTEXT = null;
        AppInfo.MAC_ADDR = null;
        // With no context set, the MAC lookup returns the unavailable marker.
        assertEquals("MAC_ADDR_UNAVAILABLE", AppInfo.getMacAddress());
        AppInfo.initialize(app);
        // initialize leaves VERSION at 0 here, so it does not fill fields a second time.
        assertEquals(0, AppInfo.VERSION);
        AppInfo.VERSION = 1803;
        // The lookup result is cached: the marker stays until MAC_ADDR is cleared, and then a
        // fresh lookup returns the device value.
        assertEquals("MAC_ADDR_UNAVAILABLE", AppInfo.getMacAddress());
        AppInfo.MAC_ADDR = null;
        assertEquals("02:00:00:00:00:00", AppInfo.getMacAddress());
    }
}
