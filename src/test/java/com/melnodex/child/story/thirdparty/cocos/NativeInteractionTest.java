/*
 * Calls NativeInteraction's static entry points the way the JS side does, against a started
 * AppActivity, the sample server and a freshly built image loader. Results are read through
 * Robolectric shadows: the next started intent, toasts, dialogs, content inserts and broadcasts,
 * plus the bridge's list of evaluated JS strings.
 */
package com.melnodex.child.story.thirdparty.cocos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.melnodex.base.file.FileUtils;
import com.melnodex.video.startup.VideoLibInitializer;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppInfo;
import org.cocos2dx.javascript.PrivacyActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import sampleco.TestEnv;

/** The JS side's calls, made as the game makes them, with the game activity running. */
@RunWith(RobolectricTestRunner.class)
public class NativeInteractionTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.app();
        TestEnv.server();
        // Without destroying the loader first, the isInited guard in VideoLibInitializer would
        // skip configuration and keep the earlier test's cache.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        VideoLibInitializer.init(app);
        // evaluated collects every string passed to evalString, so it is emptied before the
        // callback assertions.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        Robolectric.setupActivity(AppActivity.class);
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private String market() {
        return "market://details?id=" + app.getPackageName();
    }

    @Test
    public void playerReusesItselfPrivacyOpensAndNoBannerShows() {
        AppActivity game = AppActivity.Instance;
        // Both banner calls run with no game instance, one with fractions and one with pixel
        // coordinates, and must not throw. The instance is then restored for the calls that need
        // it.
        AppActivity.Instance = null;
        NativeInteraction.showADBanner(true, 0.5f, 0.5f);
        NativeInteraction.showADBanner(true, 10, 20);
        AppActivity.Instance = game;
        NativeInteraction.PlayVideoById(3);
        // The video screen starts with only SINGLE_TOP set, so a player already on top is reused
        // instead of stacked.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, next().getFlags());
        NativeInteraction.showPrivacy();
        assertEquals(PrivacyActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void praiseIsStoredOnlyWhenAStoreOpened() {
        // With activity checking on and no store installed, Praise can open nothing and shows the
        // toast saying no suitable store was found.
        shadowOf(app).checkActivities(true);
        NativeInteraction.Praise();
        assertEquals("未找到合适的应用商店", ShadowToast.getTextOfLatestToast());
        // OpenPraise stays true while no store page has been opened; after Praise opens one, it
        // turns false.
        assertTrue(NativeInteraction.OpenPraise());
        shadowOf(app).checkActivities(false);
        NativeInteraction.Praise();
        assertEquals(market(), next().getDataString());
        assertFalse(NativeInteraction.OpenPraise());
        // The splash flag defaults to false and reads back whatever setSplashEnable stored.
        assertFalse(NativeInteraction.splashEnable());
        NativeInteraction.setSplashEnable(true);
        assertTrue(NativeInteraction.splashEnable());
    }

    @Test
    public void openMarketPrefersTheFirstInstalledStoreThenCallsBack() {
        NativeInteraction.OpenMarket("onMarket()");
        Intent any = next();
        // With no store package installed, OpenMarket sends an implicit market intent and then
        // evaluates the callback.
        assertNull(any.getPackage());
        assertEquals(market(), any.getDataString());
        assertFalse(NativeInteraction.IsAppInstalled("com.huawei.appmarket"));
        shadowOf(app.getPackageManager()).addPackage("com.xiaomi.market");
        shadowOf(app.getPackageManager()).addPackage("com.huawei.appmarket");
        assertTrue(NativeInteraction.IsAppInstalled("com.huawei.appmarket"));
        NativeInteraction.OpenMarket("");
        // With two stores installed, the intent targets the package added second. The choice
        // therefore follows the launcher's own order, not install order.
        assertEquals("com.huawei.appmarket", next().getPackage());
        // The empty callback name evaluates nothing, so only the first call's callback is
        // recorded.
        assertEquals(Arrays.asList("onMarket()"), Cocos2dxJavascriptJavaBridge.evaluated);
    }

    @Test
    public void filesRoundTripAndTheSpineEditIsWritten() throws Exception {
        NativeInteraction.saveToFile("save.json", "{\"level\":3}");
        // The second save replaces the first rather than appending to it, and save files land in
        // cache folder 11.
        NativeInteraction.saveToFile("save.json", "{}");
        assertEquals("{}", NativeInteraction.readFile("save.json"));
        assertTrue(new File(app.getCacheDir(), "dir11/save.json").exists());
        // chgJsog returns null for an empty path or a path not found in the JSON. On success it
        // returns the output file name, and the file is written in the image loader's disk cache
        // folder.
        assertNull(NativeInteraction.chgJsog("spineboy.json", "", "a:b"));
        assertNull(NativeInteraction.chgJsog("spineboy.json", "skins|none", "a:b"));
        assertEquals("spineboy.json.out", NativeInteraction.chgJsog("spineboy.json", "skins|varient", "varient:crosshair|hat"));
        File out = new File(ImageLoader.getInstance().getDiskCache().getDirectory(), "spineboy.json.out");
        JSONObject node = new JSONObject(FileUtils.readText(out.getPath())).getJSONObject("skins").getJSONObject("varient");
        // The node is replaced by one key, the part before the colon, whose value is the first '|'
        // item after it.
        assertEquals("{\"varient\":\"crosshair\"}", node.toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void imagesAreFetchedOnceThenSavedToTheGallery() throws Exception {
        String url = "http://video.sampleco.example/img/cover.png";
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        // The first lookup misses and returns null while the image downloads in the background;
        // the test waits until the disk cache holds the file.
        assertNull(NativeInteraction.getImgLocalPath(url));
        TestEnv.waitFor(() -> cache.get(url).exists());
        File png = cache.get(url);
        // Once the image is cached, the lookup returns only the cached file's name, not its full
        // path.
        assertEquals(png.getName(), NativeInteraction.getImgLocalPath(url));
        // Saving inserts into the external images collection and broadcasts a media scan for the
        // file's URI.
        NativeInteraction.saveImage(png.getPath());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + png.getPath(), scan.getDataString());
    }

    /**
     * 360 dp at xxhdpi (3x) is 1080 px wide and 720 dp is 2160 px high; this 2:1 shape counts as
     * full screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xxhdpi")
    public void screenAndDeviceAreReported() {
        assertEquals("{\"width\":1080,\"height\":2160}", NativeInteraction.getScreenSize());
        // WIDTH is zeroed first, so the 1080 read afterwards must come from recomputing it from
        // the activity.
        AppInfo.WIDTH = 0;
        AppInfo.initDisplayMetrics(AppActivity.Instance);
        assertEquals(1080, AppInfo.WIDTH);
        assertTrue(NativeInteraction.isFullScreenDevice());
        assertFalse(NativeInteraction.isPad());
        // After switching to a large screen 640 dp high, full-screen detection is off at once;
        // isPad is checked after a new activity is created with that qualifier.
        RuntimeEnvironment.setQualifiers("h640dp-large");
        assertFalse(NativeInteraction.isFullScreenDevice());
        Robolectric.setupActivity(AppActivity.class);
        assertTrue(NativeInteraction.isPad());
        assertEquals(1803, NativeInteraction.getVersionCode());
        assertEquals("1.8.03", NativeInteraction.verCode());
        assertEquals("10010", NativeInteraction.getAdId());
    }

    @Test
    public void alertDialogCallsBackOnDismissAndToastShows() {
        NativeInteraction.alertDialog("Title", "Message", "OK", "onOk()");
        // The dialog is posted to the main looper, so the looper must be idled before the dialog
        // can be found. The JS callback runs only on the button click, not when the dialog
        // appears.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title", shadowOf(dialog).getTitle());
        assertEquals("Message", shadowOf(dialog).getMessage());
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onOk()"), Cocos2dxJavascriptJavaBridge.evaluated);
        NativeInteraction.toast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
