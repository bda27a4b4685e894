/*
 * Static bridge methods that the Cocos JavaScript side calls to reach Android: they start
 * activities, show banners and dialogs, read and write small files, query the screen and device,
 * and keep flags through PrefsHelper. Most of them act through the static AppActivity.Instance, so
 * that activity must exist when they are called. readFile and saveToFile share cache directory 11,
 * while chgJsog and getImgLocalPath work in the ImageLoader disk cache and return bare file names.
 * alertDialog and toast move their UI work onto the main thread before it runs.
 */
package com.melnodex.child.story.thirdparty.cocos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.file.PathUtils;
import com.melnodex.base.utils.AppStoreUtils;
import com.melnodex.base.utils.ToastUtils;
import com.melnodex.child.story.config.GameChannel;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.storage.CacheDirs;
import com.melnodex.video.utils.MarketHelper;
import com.melnodex.video.ui.activity.ShortVideoActivity;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppInfo;
import org.cocos2dx.javascript.PrivacyActivity;
import org.cocos2dx.javascript.QqxFeedbackActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

import app.util.PrefsHelper;
import app.util.StringUtils;
import app.util.SysUtils;

/**
 * js、java 接口交互
 */
public class NativeInteraction {
    /**
     * The version code is part of the key, so the praised flag is stored per version and a new
     * version starts unset, which lets OpenPraise return true again.
     */
    private static String KEY_PRAISED = "key_has_praised"+ AppInfo.VERSION_CODE;
    public static String KEY_SPLASH_ENABLE = "key_splash_enable";

    /**
     * cocos 调用，播放视频
     */
    public static void PlayVideo() {
        Intent intent = new Intent(AppActivity.Instance, VideoPlayActivity.class);
        // SINGLE_TOP reuses a VideoPlayActivity that is already at the top of the task instead of
        // stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppActivity.Instance.startActivity(intent);
    }

    /**
     * cocos 调用，根据cid 播放视频
     */
    public static void PlayVideoById(int cid) {
        Intent intent = new Intent(AppActivity.Instance, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Carries the cid from the script as an extra; PlayVideo sends none.
        intent.putExtra("cid", cid);
        AppActivity.Instance.startActivity(intent);
    }

    /**
     * Maps this app's package name to a GameChannel and returns its code; an empty or unlisted
     * package name gives the Null channel's code.
     */
    public static String getAdId() {
        return GameChannel.fromPackageName(AppInfo.PACKAGE_NAME).getCode();
    }

    public static void showPrivacy() {
        Intent intent = new Intent(App.getInstance(), PrivacyActivity.class);
        AppActivity.Instance.startActivity(intent);
    }

    /**
     * cocos 调用，显示广告条
     */
    public static void showADBanner(boolean type, float x, float y) {
        // Both the banner switch and the global ad switch must be on, otherwise nothing is shown.
        if (!AdConfig.IS_SHOW_BANNER || !AdConfig.AD_ENABLE) {
            return;
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(dm);

        // x and y arrive as fractions of the screen and become pixels here; on a 1080 by 1920
        // screen, 0.5 and 0.9 give 540 and 1728 once the int cast truncates.
        x = dm.widthPixels * x;
        y = dm.heightPixels * y;

        AppActivity.Instance.showBanner(type, (int) x, (int) y);

    }

    public static void showADBanner(boolean type, int x, int y) {
        if (!AdConfig.IS_SHOW_BANNER || !AdConfig.AD_ENABLE) {
            return;
        }
        AppActivity.Instance.showBanner(type, x, y);
    }

    /**
     * 跳转应用市场
     */
    public static void OpenMarket(String callbackName) {
        MarketHelper.openMarket(AppActivity.Instance, callbackName);
    }


    /**
     * The praised flag is set only after openAppDetail returns without throwing; if no store
     * opens, the flag stays unset and a toast reports it.
     */
    public static void Praise() {

        try {
            AppStoreUtils.openAppDetail(AppActivity.Instance, AppInfo.PACKAGE_NAME);
            PrefsHelper.putBoolean(KEY_PRAISED, true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show("未找到合适的应用商店");
        }

    }

    /**
     * True only while praising is enabled in AdConfig and Praise has not yet succeeded for this
     * version.
     */
    public static boolean OpenPraise() {
        return AdConfig.PRAISE_ENABLE && !PrefsHelper.getBoolean(KEY_PRAISED, false);
    }

    public static void setSplashEnable(boolean enable) {
        PrefsHelper.putBoolean(KEY_SPLASH_ENABLE, enable);
    }

    public static boolean splashEnable() {
        return PrefsHelper.getBoolean(KEY_SPLASH_ENABLE, false);
    }

    public static int installType() {
        return AdConfig.INSTALL_TYPE;
    }

    public static boolean adEnable() {
        return AdConfig.AD_ENABLE;
    }

    /**
     * Reads from the same cache directory that saveToFile writes to, so a name saved there can be
     * read back here.
     */
    public static String readFile(String fName) {
        String fullPath = PathUtils.join(CacheDirs.getDirPath(11), fName);
        return FileUtils.readText(fullPath);
    }

    /**
     * Cached text of the asset JSON; once a load succeeds, chgJsog stops reading the asset and
     * keeps replacing this cache with its edited copy.
     */
    private static String SPINE_BOY = "";


    /**
     * eg keyPath: skins|varient  || values = varient:crosshair|boy
     */
    public static String chgJsog(String fileName, String keyPath, String values) {

        if (StringUtils.isNullOrEmpty(keyPath) || StringUtils.isNullOrEmpty(values)) {
            return null;
        }

        // A load happens only while the cache is empty, so fileName matters only until the first
        // load succeeds; a read failure leaves the cache empty and the next call tries again.
        if (StringUtils.isNullOrEmpty(SPINE_BOY)) {
            StringBuilder sb = new StringBuilder();
            try (InputStream stream = App.getInstance().getAssets().open(fileName);
                 BufferedReader br = new BufferedReader(new InputStreamReader(stream))) {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                SPINE_BOY = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!StringUtils.isNullOrEmpty(SPINE_BOY)) {
            try {
                JSONObject fullJson = new JSONObject(SPINE_BOY);
                // With keyPath "skins|varient" and values "varient:crosshair|boy", the splits give
                // paths [skins, varient] and entries [varient:crosshair, boy].
                String[] paths = keyPath.split("\\|");
                String[] skins = values.split("\\|");
                JSONObject node = fullJson;
                // Walks down one nested object per path part; a missing or non-object key throws
                // JSONException, which the outer catch turns into a null result with the cache
                // unchanged.
                for (String s : paths) {
                    node = node.getJSONObject(s);
                }
                for (String s : skins) {
                    if (!StringUtils.isNullOrEmpty(s)) {
                        String[] pair = s.split(":");
                        // In the example, varient:crosshair puts varient = crosshair into the node
                        // that was reached, while boy has no colon and is skipped; for a:b:c only
                        // a and b are used.
                        if (pair.length >= 2) {
                            node.put(pair[0], pair[1]);
                        }
                    }
                }


                String filePath = PathUtils.join(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath(), "spineboy.json.out");
                // The edited JSON becomes the new cache before the write, so later calls build on
                // these edits even if writing the file fails.
                SPINE_BOY = fullJson.toString();
                File file = new File(filePath);
                try {
                    file.createNewFile();
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        outputStream.write(SPINE_BOY.getBytes());
                    } finally {
                        outputStream.close();
                    }

                } catch (IOException e) {
                    // A failed write deletes any partial output and returns null.
                    FileUtils.delete(filePath);
                    return null;
                }
                // The script gets only the file name, which is relative to the ImageLoader disk
                // cache directory.
                return "spineboy.json.out";
            } catch (Exception e) {
                // 解析或修改失败时返回 null
            }
        }

        return null;

    }

    /**
     * Any existing file is deleted first and the content is written fresh; on IOException the
     * partly written file is deleted too, so the old content is gone either way.
     */
    public static void saveToFile(String fName, String content) {
        String fullPath = PathUtils.join(CacheDirs.getDirPath(11), fName);
        File file = new File(fullPath);
        if (file != null && FileUtils.exists(file.getPath())) {
            FileUtils.delete(fullPath);
        }
        file = new File(fullPath);
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }

        } catch (IOException e) {
            FileUtils.delete(fullPath);
        }


    }

    /**
     * Caches on disk only, so images that getImgLocalPath preloads end up in the disk cache where
     * it looks them up.
     */
    private static DisplayImageOptions mDefaultOptions =
            new DisplayImageOptions.Builder()
                    .cacheInMemory(false).cacheOnDisk(true).build();

    /**
     * Returns the cached file's name when the image is already on disk; otherwise it starts a
     * background load with no listener and returns null, and a later call can find the file once
     * that load has been cached.
     */
    public static String getImgLocalPath(String url) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        if (diskCache != null) {
            File file = diskCache.get(url);
            if (file != null && file.exists())
                return file.getName();
        }
        ImageLoader.getInstance().loadImage(url, mDefaultOptions, null);

        return null;
    }


    public static boolean IsAppInstalled(String pkgName) {
        return (SysUtils.isAppInstalled(AppActivity.Instance, pkgName));
    }

    public static void UmengEvent(String event) {
    }

    public static void UmengEvent(String event, String param) {
    }

    /**
     * fileName must contain a slash, because without one lastIndexOf gives -1 and substring
     * throws; the display name keeps the leading slash. The media scanner broadcast is sent
     * whether or not insertImage succeeded.
     */
    public static void saveImage(String fileName) {
        if (!StringUtils.isNullOrEmpty(fileName)) {
            String displayName = fileName.substring(fileName.lastIndexOf("/"));
            try {
                MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(),
                        fileName, displayName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // 最后通知图库更新
            App.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileName)));
        }

    }

    public static void startFeedbackActivity() {
        Intent intent = new Intent(App.getInstance(), QqxFeedbackActivity.class);
        // The activity is started from the application context rather than from an activity, and
        // that requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void startShortVideoActivity() {
        Intent intent = new Intent(AppActivity.Instance, ShortVideoActivity.class);
        AppActivity.Instance.startActivity(intent);
    }

    public static String getScreenSize() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point p = new Point();
        // getRealSize counts the whole display including system bars, while getSize on older
        // versions may leave them out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealSize(p);
        } else {
            display.getSize(p);
        }
        // The JSON is built by hand, for example {"width":1080,"height":2340}.
        return "{\"width\":" + p.x + ",\"height\":" + p.y + "}";
    }

    public static boolean isFullScreenDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager windowManager = (WindowManager)  AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width, height;
            // Orders the sides so the ratio is always long over short, whatever the orientation.
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            // 1080 by 2340 gives about 2.17 and counts as full screen; 1080 by 1920 gives about
            // 1.78 and does not.
            if (height / width >= 1.97f) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获得版本号
     *
     */
    public static int getVersionCode() {
        int verCode = 0;
        try {
            verCode = AppActivity.Instance.getPackageManager().
                    getPackageInfo(AppActivity.Instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verCode;
    }

    public static boolean isNetworkConnected() {
        return false;
    }

    public static int getConnectedType() {
        return -1;
    }

    public static void alertDialog(final String title, final String message, final String ok, final String callback) {
        // Dialogs must be built on the main thread, so the work is posted to the main looper from
        // whatever thread the script calls on.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppActivity.Instance)
                        .setTitle(title).setMessage(message)
                        .setPositiveButton(ok, null).show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // The script callback runs when the dialog is dismissed, either by
                                // the button (which has no listener of its own) or by cancelling;
                                // an empty callback is skipped.
                                if (!TextUtils.isEmpty(callback)) {
                                    Cocos2dxJavascriptJavaBridge.evalString(callback);
                                }
                            }
                        });
            }
        });
    }

    public static void toast(final String msg) {
        // Runs the toast on the UI thread, so callers on other threads can use it.
        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });

    }

    /**
     * Counts large and xlarge screen layouts as pads; normal and small layouts do not count.
     */
    public static boolean isPad() {
        boolean isXlarge = ((AppActivity.Instance.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean isLarge = ((AppActivity.Instance.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (isXlarge || isLarge);
    }

    public static void requestPermission(){ }

    public static String getChannel(){return AppInfo.UMENG_CHANNEL;}
    public static String getPackage(){return AppInfo.PACKAGE_NAME;}
    public static String verCode(){return AppInfo.VERSION_CODE;}
}
