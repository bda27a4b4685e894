/*
 * Robolectric tests for ShortVideoActivity, the paged short-video list that the game opens through
 * NativeInteraction. Each test starts AppActivity, lets NativeInteraction queue the start intent,
 * and builds the activity from that intent. The controller is kept in screen so a test can later
 * drive the lifecycle of the same instance. Pages come from the shared TestEnv server, whose
 * request log and failing flag let tests count page fetches and force errors. settleOn stands in
 * for a finished fling: it scrolls, then reports an idle scroll state, and the tests rely on that
 * to move playback to a row.
 */
package com.melnodex.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.melnodex.child.story.thirdparty.cocos.NativeInteraction;
import com.pili.pldroid.player.PlayerState;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import sampleco.SampleServer;
import sampleco.TestEnv;
import shoujiduoduo.duovideolib.R;

@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {
    private App app;
    private SampleServer server;
    /**
     * Kept from open so a test can pause, stop and destroy the same activity instance later.
     */
    private ActivityController<ShortVideoActivity> screen;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.app();
        server = TestEnv.server();
    }

    private ShortVideoActivity open() {
        Robolectric.setupActivity(AppActivity.class);
        NativeInteraction.startShortVideoActivity();
        // The activity is built from the intent the game call queued, so it gets the same extras a
        // real start would.
        screen = Robolectric.buildActivity(ShortVideoActivity.class, shadowOf(app).getNextStartedActivity());
        return screen.setup().get();
    }

    private long requestsFor(String page) {
        // Counts only GET requests for that page. The trailing & stops page 1 from also matching
        // page 10 or later.
        return server.requests.stream().filter(r -> r.startsWith("GET /api/short?page=" + page + "&")).count();
    }

    /** Scrolls the list to a row and lets it settle, as a fling ending there does. */
    private void settleOn(ShortVideoActivity activity, int position) {
        RecyclerView list = activity.videoList.getRecyclerView();
        list.scrollToPosition(position);
        // Idling the main looper for 100 ms lets the scroll lay out the target row before the idle
        // state is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Reporting SCROLL_STATE_IDLE directly is what tells the activity that scrolling has ended
        // on this row.
        new ScrollStateListener(activity).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void firstPageShowsAndRowZeroPlays() throws Exception {
        ShortVideoActivity activity = open();
        // videoView is set once a row starts playing, so it marks the end of the first load.
        TestEnv.waitFor(() -> activity.videoView != null);
        assertEquals(30, activity.adapter.q());
        assertEquals(0, activity.currentPosition);
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.coverImage.getVisibility());
        assertEquals(View.GONE, activity.loadingBar.getVisibility());

        settleOn(activity, 2);
        // The request for this image is the sign that the settled row has been bound.
        TestEnv.waitFor(() -> server.requests.contains("GET /img/s3.png"));
        assertEquals(2, activity.currentPosition);
        assertTrue(activity.videoView.isPlaying());
        // The playing view must be the one inside the row tagged with the current position, not a
        // separate player.
        assertTrue(activity.videoView == activity.videoList.findViewWithTag("2").findViewById(R.id.videoView));

        // The activity reports volume keys as handled.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void lastRowLoadsTheNextPageOnce() throws Exception {
        ShortVideoActivity activity = open();
        TestEnv.waitFor(() -> activity.videoView != null);
        settleOn(activity, 29);
        // loadVideos is called again after settling on row 29, the last of the first 30. The
        // single page-1 request asserted below shows the two triggers fetch that page only once.
        activity.loadVideos();
        // Waiting for loading to clear as well keeps the asserts from reading page while a load is
        // still running.
        TestEnv.waitFor(() -> activity.adapter.q() == 36 && !activity.loading);
        assertEquals(2, activity.page);
        assertEquals(1, requestsFor("1"));
    }

    @Test
    public void failedLoadsShowErrorsAndRetry() throws Exception {
        // With failing set, the first page fails to load, and the error text shows with the
        // loading bar hidden.
        server.failing = true;
        ShortVideoActivity activity = open();
        TestEnv.waitFor(() -> activity.errorText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.loadingBar.getVisibility());
        server.failing = false;
        // A tap on the container retries, and the error text hides at once, before the retry has
        // finished.
        activity.findViewById(R.id.container).performClick();
        assertEquals(View.GONE, activity.errorText.getVisibility());
        TestEnv.waitFor(() -> activity.videoView != null);
        assertEquals(1, activity.page);

        server.failing = true;
        // Failing again while settling on the last row makes the next-page fetch fail, and the
        // only sign of it is a toast.
        settleOn(activity, 29);
        TestEnv.waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        server.failing = false;
        // Row 30 lies past the 30 loaded videos, so it is the extra row. Tapping it retries the
        // page, and two page-1 requests confirm the failed fetch plus the retry.
        settleOn(activity, 30);
        RecyclerView list = activity.videoList.getRecyclerView();
        list.findViewHolderForAdapterPosition(30).itemView.performClick();
        TestEnv.waitFor(() -> activity.adapter.q() == 36);
        assertEquals(2, requestsFor("1"));
    }

    @Test
    public void tapTogglesPauseAndCompletionRestarts() throws Exception {
        ShortVideoActivity activity = open();
        TestEnv.waitFor(() -> activity.videoView != null);
        View row = activity.videoList.findViewWithTag("0");
        row.performClick();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.pausedIcon.getVisibility());
        row.performClick();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.pausedIcon.getVisibility());
        // Stopping playback first means isPlaying can only turn true again if the completion
        // listener restarted it.
        activity.videoView.stopPlayback();
        new PlayerCompletionListener(activity).onCompletion();
        assertTrue(activity.videoView.isPlaying());
        // Tearing down through the kept controller must leave the player back in IDLE.
        screen.pause().stop().destroy();
        assertEquals(PlayerState.IDLE, activity.videoView.getPlayerState());
    }
}
