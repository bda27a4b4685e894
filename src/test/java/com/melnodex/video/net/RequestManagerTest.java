/*
 * Sends real requests from RequestManager to the sample server and records what reaches the
 * listeners as strings in events, so tests can assert on order. Covers paged play lists parsed
 * into VideoItem and ShortVideo lists, cache-first delivery, failures reported to both listeners,
 * and parseList skipping entries it cannot read.
 */
package com.melnodex.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnodex.video.bean.ShortVideo;
import com.melnodex.video.data.VideoItem;
import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.data.parser.ItemParser;
import com.melnodex.video.data.parser.ItemParserFactory;
import com.melnodex.video.data.parser.JsonListBuilder;
import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.request.ApiRequest;
import com.melnodex.video.net.request.ApiUrls;
import com.melnodex.video.net.request.RequestManager;
import com.melnodex.video.net.request.listener.ErrorListener;
import com.melnodex.video.net.request.listener.ResponseListener;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sampleco.SampleServer;
import sampleco.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private SampleServer server;
    /** What reached the listeners, in order: "cache", "ok", "failure", "error:<message>". */
    private final List<String> events = new ArrayList<>();
    private JSONObject answer;

    private final ResponseListener<JSONObject> listener = new ResponseListener<JSONObject>() {
        @Override
        public void onSuccess(JSONObject response) {
            answer = response;
            events.add("ok");
        }

        @Override
        public void onFailure() {
            events.add("failure");
        }
    };
    /**
     * Errors are recorded with their message, so tests can check the URL and cause it carries.
     */
    private final ErrorListener errorListener = (RequestError error) -> events.add("error:" + error.getMessage());

    @Before
    public void setUp() throws Exception {
        TestEnv.app();
        server = TestEnv.server();
    }

    private void send(ApiRequest request, boolean useCache) throws Exception {
        int before = events.size();
        RequestManager.getInstance().send(request, response -> events.add("cache"), useCache, listener, errorListener);
        // The wait ignores a trailing cache event because a cached reply arrives before the
        // network one; waiting for any new event would return too early.
        TestEnv.waitFor(() -> events.size() > before && !events.get(events.size() - 1).equals("cache"));
    }

    @Test
    public void pagesComeBackParsed() throws Exception {
        // Page 0 of size 30 is full and reports hasmore 1. Page 1 holds the remaining 6 and
        // reports 0, so the list has 36 entries.
        send(ApiUrls.getPlayList(1, 0, 30), false);
        // The factory builds VideoItems whose play URL is made from the id: id 100 gives a path
        // ending in 100.mp4.
        VideoItemList<VideoItem> first = new JsonListBuilder<VideoItem>().parseList(answer, "list", ItemParserFactory.getInstance(), null, null);
        assertEquals(30, first.size());
        assertEquals(100, first.get(0).id);
        assertEquals("http://video.sampleco.example/media/100.mp4", first.get(0).getPlayUrl());
        assertEquals(1, answer.getInt("hasmore"));

        send(ApiUrls.getPlayList(1, 1, 30), false);
        assertEquals(6, answer.getJSONArray("list").length());
        assertEquals(0, answer.getInt("hasmore"));
        // The server log shows pid, page and size sent as query parameters.
        assertTrue(server.requests.contains("GET /api/list?pid=1&page=1&size=30"));

        int before = events.size();
        // load takes a plain URL and no cache callback, so waiting for the first event is enough.
        RequestManager.getInstance().load(ApiUrls.getVideoListUrl(1, 30), listener, errorListener);
        TestEnv.waitFor(() -> events.size() > before);
        // The same JSON shape parses into ShortVideo through a plain ItemParser, filling fields
        // such as the uploader name and snapshot width.
        VideoItemList<ShortVideo> shorts = new JsonListBuilder<ShortVideo>().parseList(answer, "list", new ItemParser(), null, null);
        assertEquals(6, shorts.size());
        assertEquals("宝宝31", shorts.get(0).uname);
        assertEquals(1280, shorts.get(2).snapwidth);
    }

    @Test
    public void cachedAnswerComesFirst() throws Exception {
        ApiRequest request = ApiUrls.getPlayList(2, 0, 30);
        // The first cached send finds nothing stored, so only ok arrives. The repeat gets cache
        // then ok, and with useCache false the same request skips the cached copy.
        send(request, true);
        assertEquals("[ok]", events.toString());
        send(request, true);
        assertEquals("[ok, cache, ok]", events.toString());
        send(ApiUrls.getPlayList(2, 0, 30), false);
        assertEquals("[ok, cache, ok, ok]", events.toString());
    }

    @Test
    public void failuresReachBothListeners() throws Exception {
        server.failing = true;
        // When the server fails, onFailure fires first, then the error listener gets a message
        // naming the URL and HTTP 500.
        send(ApiUrls.getChannelList(), false);
        assertEquals("failure", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("error:http://video.sampleco.example/api/channels") && events.get(1).contains("HTTP 500"));

        server.failing = false;
        int before = events.size();
        // An answer that cannot be parsed as JSON is also a failure, and its error message names
        // JSONException.
        RequestManager.getInstance().load("http://log.sampleco.example/logs/log.php", listener, errorListener);
        TestEnv.waitFor(() -> events.size() >= before + 2);
        assertEquals("failure", events.get(before));
        assertTrue(events.get(before + 1).contains("JSONException"));
    }

    @Test
    public void parseListSkipsUnreadableEntries() throws Exception {
        // The entry without an id is dropped, and an unknown player string maps to Other instead
        // of failing.
        JSONObject obj = new JSONObject("{\"list\":[{\"id\":1,\"player\":\"Iqiyi\"},{\"name\":\"no id\"},{\"id\":3,\"player\":\"?\"}]}");
        VideoItemList<VideoItem> items = new JsonListBuilder<VideoItem>().parseList(obj, "list", ItemParserFactory.getInstance(), null, null);
        assertEquals(2, items.size());
        assertEquals("Iqiyi", items.get(0).playerType.name());
        assertEquals("Other", items.get(1).playerType.name());
        // A missing array key gives an empty list rather than an exception.
        assertEquals(0, new JsonListBuilder<VideoItem>().parseList(obj, "nav", ItemParserFactory.getInstance(), null, null).size());
    }
}
