/*
 * Walks the app's start path in one Robolectric run and saves a PNG of each screen: the splash
 * with its privacy dialog, the splash after agreeing, the game, the video player and the
 * short-video list. NATIVE graphics mode makes drawing produce real pixels. startNext builds each
 * following screen from the intent the previous step queued, and the run waits for loaded data
 * before each capture.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.melnodex.child.story.thirdparty.cocos.NativeInteraction;
import com.melnodex.video.player.queue.PlayQueue;
import com.melnodex.video.ui.activity.ShortVideoActivity;
import com.melnodex.video.ui.activity.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sampleco.TestEnv;

/**
 * Starts the app as Android would and walks its screens, writing a PNG of each to
 * target/screens/. Run it with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    private App app;

    private void save(String name, View view) throws Exception {
        // A dialog's decor view may not be laid out yet. A zero width gets a layout 320 pixels
        // wide and at most 470 tall, because a bitmap cannot be created with zero size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs does nothing if the directory already exists, so repeated runs overwrite the same
        // files.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen: target/screens/" + name + ".png");
    }

    private Activity startNext() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            // The class is looked up from the intent's component name, so any activity the app
            // starts can be built with its own intent.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        app = TestEnv.app();
        TestEnv.server();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        save("1-privacy-dialog", splash.privacyDialog.getWindow().getDecorView());
        splash.privacyDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 600 ms lets the splash's delayed start of the game run after agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        save("2-splash", splash.getWindow().getDecorView());

        Activity game = startNext();
        assertEquals(AppActivity.class, game.getClass());
        save("3-game", game.getWindow().getDecorView());

        NativeInteraction.PlayVideo();
        final Activity player = startNext();
        assertEquals(VideoPlayActivity.class, player.getClass());
        // The capture waits for a current item so the player shows a loaded list.
        TestEnv.waitFor(() -> PlayQueue.getInstance().getCurrent() != null);
        save("4-video-player", player.getWindow().getDecorView());

        NativeInteraction.startShortVideoActivity();
        Activity shortVideos = startNext();
        assertEquals(ShortVideoActivity.class, shortVideos.getClass());
        // A view for row 0 shows that the list has bound. The real sleep and the idle then let
        // work that finishes later post back before the capture.
        TestEnv.waitFor(() -> shortVideos.getWindow().getDecorView().findViewWithTag("0") != null);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        save("5-short-videos", shortVideos.getWindow().getDecorView());
    }
}
