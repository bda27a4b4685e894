/*
 * Robolectric tests for app.util helpers: the first-run gate keyed by version code, containsItem,
 * and the SysUtils and MarketLauncher intents, read from the shadow application's started-activity
 * queue. For the special channel the gate stays closed for two hours after its first evaluation
 * and opens after that. The default channel passes at once.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppInfo;
import org.cocos2dx.javascript.SplashActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import sampleco.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private App app;

    @Before
    public void setUp() {
        app = TestEnv.app();
    }

    /**
     * FirstRunGate caches its result in a static field. The field is cleared by reflection so that
     * each call re-reads the stored timestamp.
     */
    private boolean gate() {
        ReflectionHelpers.setStaticField(FirstRunGate.class, "cachedResult", null);
        return FirstRunGate.isFirstRunWindow();
    }

    @Test
    public void firstRunGateHoldsOnlyXiaomiForTwoHours() {
        String key = "first_time_" + AppInfo.VERSION_CODE;
        assertTrue(gate());
        // The default channel passes without writing a first-run timestamp, so the key still reads
        // 0.
        assertEquals(0L, PrefsHelper.getLong(key, 0L));
        AppInfo.UMENG_CHANNEL = "xiaomi";
        try {
            // With the channel switched, the first evaluation stores the current time as the first
            // run and returns false.
            assertFalse(gate());
            assertTrue(PrefsHelper.getLong(key, 0L) > 0);
            // One minute short of two hours after the first run, the gate still holds.
            PrefsHelper.putLong(key, System.currentTimeMillis() - 2 * 3600000L + 60000);
            assertFalse(gate());
            PrefsHelper.putLong(key, System.currentTimeMillis() - 2 * 3600000L - 1000);
            // Without resetting the cache, the earlier false is returned again; a fresh evaluation
            // then sees more than two hours elapsed and opens.
            assertFalse(FirstRunGate.isFirstRunWindow());
            assertTrue(gate());
        } finally {
            // The channel is a shared static, so it is restored for later tests.
            AppInfo.UMENG_CHANNEL = "sampleco";
        }
        // containsItem matches whole '|'-separated items and is case-sensitive. An empty key does
        // not match even next to an empty item, and a null list gives false.
        assertTrue(FirstRunGate.containsItem("a", "b||a"));
        assertFalse(FirstRunGate.containsItem("A", "a|b"));
        assertFalse(FirstRunGate.containsItem("", "|a"));
        assertFalse(FirstRunGate.containsItem("a", null));
    }

    @Test
    public void sysUtilsStartWhatTheyNameAndSwallowFailures() {
        Activity activity = Robolectric.setupActivity(AppActivity.class);
        SysUtils.openDevSettings(activity);
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        SysUtils.openOwnStorePage(activity);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        SysUtils.launchApp(app, app.getPackageName());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SysUtils.launchApp(app, "com.example.absent");
        assertNull(shadowOf(app).getNextStartedActivity());
        // checkActivities(true) makes starts with no matching activity throw, so the store listing
        // for an absent package must handle that itself.
        shadowOf(app).checkActivities(true);
        SysUtils.openStoreListing(app, "com.example.absent");
        shadowOf(app.getPackageManager()).addPackage("com.oppo.market");
        // Adding the store package registers no activity for it, so the detail launch still fails
        // and returns false, while isAppInstalled does see the package.
        assertFalse(MarketLauncher.launchMarketDetail(activity, "com.example.absent"));
        assertTrue(SysUtils.isAppInstalled(app, "com.oppo.market"));
        assertFalse(SysUtils.isAppInstalled(app, ""));
        // isNullOrEmpty does not trim, so a single space counts as content.
        assertFalse(StringUtils.isNullOrEmpty(" "));
        assertTrue(PrefsHelper.putString("k", "v") && PrefsHelper.remove("k"));
        assertNull(PrefsHelper.getString("k"));
    }
}
