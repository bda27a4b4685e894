/*
 * Robolectric tests for two feedback screens. FeedbackActivity posts a form to the log server, and
 * QqxFeedbackActivity is opened from the game through NativeInteraction. The feedback helper fills
 * in the message and a fixed contact, then clicks submit. Each test therefore drives the real
 * click path and reads the outcome from the latest toast and from the requests the test server
 * recorded.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.melnodex.child.story.R;
import com.melnodex.child.story.thirdparty.cocos.NativeInteraction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.time.Duration;

import sampleco.SampleServer;
import sampleco.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private App app;
    private SampleServer server;

    @Before
    public void setUp() throws Exception {
        app = TestEnv.app();
        server = TestEnv.server();
    }

    private FeedbackActivity feedback(String msg) {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        ((EditText) activity.findViewById(R.id.feedback_suggestion_edit)).setText(msg);
        ((EditText) activity.findViewById(R.id.feedback_connect_edit)).setText("qq12345");
        activity.findViewById(R.id.feedback_submit).performClick();
        return activity;
    }

    @Test
    public void feedbackIsPostedToTheLogServer() throws Exception {
        // The message mixes &, = and non-ASCII text to prove the data field is URL-encoded and
        // comes through the split below intact.
        FeedbackActivity activity = feedback("story stops & a=b 故事");
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        TestEnv.waitFor(() -> server.lastBody != null);
        // The body opens with fixed app fields, with sex left empty, followed by uid.
        assertTrue(server.lastBody, server.lastBody.startsWith("appid=301&pl=ar&sex=&ver=ddgame_carbrand_1.8.03&uid="));
        // Splitting on & works only because the message's own & and = are encoded inside data.
        // Field 5 is act and field 6 is data.
        String[] fields = server.lastBody.split("&");
        assertEquals("act=fb", fields[5]);
        String data = URLDecoder.decode(fields[6].substring("data=".length()), "UTF-8");
        assertTrue(data, data.contains("\"Msg\":\"story stops & a=b 故事\",\"Contact\":\"qq12345\""));
        // Device carries the build's device name, which is robolectric under this runner.
        assertTrue(data.contains("\"Device\":\"robolectric\""));
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith("POST /logs/log.php?appid=301")).count());
        // Finishing is delayed: the activity is still open right after success and finishes once
        // the looper has run 100 ms.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingIsSentOfflineOrEmpty() throws Exception {
        FeedbackActivity empty = feedback("");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Clearing the active network makes the next submit see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FeedbackActivity offline = feedback("story_stops");
        assertEquals("当前网络不可用，请稍后重试。", ShadowToast.getTextOfLatestToast());
        offline.findViewById(R.id.feedback_back).performClick();
        // Both real time and looper time pass here before the finishing checks.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Only the back button finishes a screen. The empty and the offline submits send nothing
        // and leave their screens open.
        assertFalse(empty.isFinishing());
        assertTrue(offline.isFinishing());
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void qqxFeedbackNeedsText() {
        Robolectric.setupActivity(AppActivity.class);
        NativeInteraction.startFeedbackActivity();
        QqxFeedbackActivity activity = Robolectric.buildActivity(QqxFeedbackActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Whitespace-only text counts as empty and is refused without finishing.
        activity.feedbackEdit.setText("  ");
        activity.findViewById(R.id.btn_feed_upload).performClick();
        assertEquals("请输入正确的反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.feedbackEdit.setText("more stories");
        activity.findViewById(R.id.btn_feed_upload).performClick();
        // Any non-blank text gets the thank-you toast and closes the screen; this test checks no
        // server call.
        assertEquals("我们已经收到您的意见，会尽快处理!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        QqxFeedbackActivity closed = Robolectric.setupActivity(QqxFeedbackActivity.class);
        closed.findViewById(R.id.btn_feed_back).performClick();
        assertTrue(closed.isFinishing());
    }
}
