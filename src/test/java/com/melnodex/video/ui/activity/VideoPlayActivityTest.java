/*
 * Robolectric tests for VideoPlayActivity, the list player the game opens through
 * NativeInteraction, and for the filtering in ItemListAdapter. PlayQueue is a singleton shared by
 * the activity and the tests, so setUp empties it before each test, and the helpers read the
 * current item and the loaded items from it. open starts the player the way the game does and
 * waits for the first play. Controls are found by their visible label, and tap idles the looper
 * after each click so delayed work in the activity has run before the checks.
 */
package com.melnodex.video.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import app.util.PrefsHelper;
import com.melnodex.child.story.thirdparty.cocos.NativeInteraction;
import com.melnodex.video.player.queue.PlayQueue;
import com.melnodex.video.ui.adapter.ItemListAdapter;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import sampleco.SampleServer;
import sampleco.TestEnv;
import shoujiduoduo.duovideolib.R;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Text colors of the nav row: WHITE for unselected entries, MARKED for the chosen list.
     */
    private static final int WHITE = 0xFFFFFFFF, MARKED = 0xFFFFC107;
    private App app;
    private SampleServer server;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.app();
        server = TestEnv.server();
        // Empties the shared queue so one test's list and position do not leak into the next.
        PlayQueue.getInstance().setList(null, 0);
    }

    /** Opens the player from the game as the JS side does, and waits for the first play. */
    private VideoPlayActivity open(int cid) throws Exception {
        Robolectric.setupActivity(AppActivity.class);
        // A cid of 0 opens the default list; any other value opens that list by id.
        if (cid == 0) {
            NativeInteraction.PlayVideo();
        } else {
            NativeInteraction.PlayVideoById(cid);
        }
        Intent intent = shadowOf(app).getNextStartedActivity();
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Both conditions must hold: the queue has a current item and the activity's page is 0.
        TestEnv.waitFor(() -> PlayQueue.getInstance().getCurrent() != null && activity.page == 0);
        return activity;
    }

    private int current() {
        return PlayQueue.getInstance().getCurrent().id;
    }

    private String playing(VideoPlayActivity activity) {
        // Reads the path last handed to the VideoView, which shows what actually plays rather than
        // what the queue holds.
        return shadowOf((VideoView) activity.findViewById(R.id.melnodex_player_holder)).getVideoPath();
    }

    private View find(VideoPlayActivity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window by visible text and uses the first match, so a label must be
        // unique on screen.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    private void tap(VideoPlayActivity activity, String label) {
        find(activity, label).performClick();
        // 600 ms of looper time covers delayed work the click schedules.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void playVideoPlaysTheDefaultListAndMovesThroughIt() throws Exception {
        VideoPlayActivity activity = open(0);
        assertEquals(100, current());
        assertEquals("http://video.sampleco.example/media/100.mp4", playing(activity));
        assertEquals(View.GONE, activity.adContainer.getVisibility());
        // Next moves from 100 to 101. The first previous tap returns to 100, and the second stays
        // there, so the start of the list is a hard stop.
        tap(activity, "下一个");
        assertEquals(101, current());
        assertEquals("http://video.sampleco.example/media/101.mp4", playing(activity));
        tap(activity, "上一个");
        tap(activity, "上一个");
        assertEquals(100, current());
        ((ListView) find(activity, "拔萝卜 3").getParent()).performItemClick(null, 2, 2);
        assertEquals(102, current());
        // The play counter stands at 5 after the opening play and the four moves above.
        assertEquals(5, PrefsHelper.getInt("key_video_play_times", 0));

        // Back needs both DOWN and UP to finish the activity, and finishing stops playback.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertFalse(((VideoView) activity.findViewById(R.id.melnodex_player_holder)).isPlaying());
    }

    @Test
    public void aChosenListIsMarkedInTheNavRow() throws Exception {
        VideoPlayActivity activity = open(0);
        // The nav row is taken as the label's parent before the tap, so its colors can be read
        // afterwards.
        ViewGroup nav = (ViewGroup) find(activity, "动画").getParent();
        tap(activity, "动画");
        TestEnv.waitFor(() -> current() == 300);
        // Choosing the third entry plays list 300 and marks only that slot.
        assertEquals(Arrays.asList(WHITE, WHITE, MARKED), colors(nav));
        tap(activity, "频道");
        // The channel list is the second child of the controller's view, and its background must
        // be fully opaque.
        ListView channels = (ListView) ((ViewGroup) activity.getPlayerController().getView()).getChildAt(1);
        assertEquals(0xFF, ((ColorDrawable) channels.getBackground()).getAlpha());
        // Position 1 in the channel list plays list 200. That marks the second nav slot and closes
        // the channel list.
        channels.performItemClick(null, 1, 1);
        TestEnv.waitFor(() -> current() == 200);
        assertEquals(Arrays.asList(WHITE, MARKED, WHITE), colors(nav));
        assertEquals(View.GONE, channels.getVisibility());
    }

    private static ArrayList<Integer> colors(ViewGroup nav) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < nav.getChildCount(); i++) {
            colors.add(((TextView) nav.getChildAt(i)).getCurrentTextColor());
        }
        return colors;
    }

    @Test
    public void rememberedListAndItemArePlayed() throws Exception {
        // A stored list id and item id make the default open resume list 2 at item 203 instead of
        // starting at 100.
        PrefsHelper.putInt("last_play_pid", 2);
        PrefsHelper.putInt("last_play_rid", 203);
        open(0);
        assertEquals(5, PlayQueue.getInstance().getItems().size());
        assertEquals(203, current());
        // The exact request shows the remembered list is loaded from page 0 with 30 items per
        // page.
        assertTrue(server.requests.contains("GET /api/list?pid=2&page=0&size=30"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() throws Exception {
        VideoPlayActivity activity = open(1);
        ListView list = (ListView) find(activity, "小星星 1").getParent();
        // Selecting the last row, leaving it and selecting it again reaches the end twice. That
        // must produce only one page=1 request, and the list grows from 30 to 36 rows.
        list.setSelection(29);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.setSelection(28);
        list.setSelection(29);
        TestEnv.waitFor(() -> PlayQueue.getInstance().getItems().size() == 36);
        assertEquals(36, list.getCount());
        // page holds the index of the last page loaded: 0 after the first page, 1 after the
        // second.
        assertEquals(1, activity.page);
        assertEquals(1, server.requests.stream().filter(r -> r.contains("page=1")).count());
    }

    @Test
    public void nextAndCompletionWithin500MsAdvanceOnce() throws Exception {
        VideoPlayActivity activity = open(0);
        VideoView video = activity.findViewById(R.id.melnodex_player_holder);
        // onNext and a completion in the same instant advance only once, from 100 to 101, because
        // the second advance falls inside 500 ms.
        activity.onNext();
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(101, current());
        // After 500 ms of looper time a completion advances again, to 102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals(102, current());
    }

    @Test
    public void failedListEndsLoadingAndTellsTheUser() throws Exception {
        server.failing = true;
        // Started with no intent, the activity still requests a list. When the request fails it
        // shows the retry toast and leaves the queue empty.
        Robolectric.setupActivity(VideoPlayActivity.class);
        TestEnv.waitFor(() -> "加载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, PlayQueue.getInstance().getItems().size());
    }

    @Test
    public void listAdapterFiltersOnTheWayIn() {
        // getView is stubbed because only the adapter's list operations are checked.
        ItemListAdapter<String> adapter = new ItemListAdapter<String>(app) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        adapter.setFilter(item -> !item.startsWith("-"));
        // The filter drops items that start with '-', both on set and on every insert. Trace: set
        // gives [a, c]; d at 0 gives [d, a, c]; e at 9 lies past the end and goes last; -f is
        // dropped; g at -1 is appended and -h dropped, giving [d, a, c, e, g]; adding a appends
        // it; removing the first a leaves [d, c, e, g, a].
        adapter.setItems(Arrays.asList("a", "-b", "c"));
        adapter.insertItem("d", 0);
        adapter.insertItem("e", 9);
        adapter.insertItem("-f", 0);
        adapter.insertItems(Arrays.asList("g", "-h"), -1);
        adapter.addItem("a");
        assertTrue(adapter.removeFirstMatch(item -> item.equals("a")));
        // removeFirstMatch returns false and changes nothing when no item matches.
        assertFalse(adapter.removeFirstMatch(item -> item.equals("z")));
        assertEquals(Arrays.asList("d", "c", "e", "g", "a"), adapter.getItems());
    }
}
