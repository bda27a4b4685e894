/*
 * Checks that package names map to GameChannel values, that the preference readers return
 * defaults, and that each HttpClientHolder.request overload reaches the server. Missing groups or
 * keys read back as 0, an empty string, false or 0L rather than null.
 */
package com.melnodex.child.story.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melnodex.child.story.thirdparty.cocos.SystemPrefrenceIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.msebera.android.httpclient.Header;
import sampleco.SampleServer;
import sampleco.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void channelsAndPreferenceGroups() {
        TestEnv.app();
        assertEquals(GameChannel.Dragon, GameChannel.fromPackageName("com.melnodex.games.dragon"));
        // Only an exact package name maps to a channel; a longer name or null gives
        // GameChannel.Null.
        assertEquals(GameChannel.Null, GameChannel.fromPackageName("com.melnodex.games.dragon.x"));
        assertEquals(GameChannel.Null, GameChannel.fromPackageName(null));
        SystemPrefrenceIO io = SystemPrefrenceIO.getInstance();
        io.writeInt("a", "k", 7);
        io.writeString("b", "k", "v");
        assertEquals(7, io.readInt("a", "k"));
        // Group c was never written, so the int written under the same key in group a does not
        // carry over.
        assertEquals(0, io.readInt("c", "k"));
        assertEquals("", io.readString("a", "s"));
        assertFalse(io.getBool("a", "s"));
        assertEquals(0L, io.getLong("a", "s"));
        PrefsStore.getInstance().putString("a", "k", "v");
        // PrefsStore behaves the same way: a write to group a leaves group c's key empty.
        assertEquals("", PrefsStore.getInstance().getString("c", "k"));
    }

    @Test
    public void everyRequestFormReachesTheServer() throws Exception {
        TestEnv.app();
        SampleServer server = TestEnv.server();
        String url = "http://video.sampleco.example/api/config";
        RequestParams params = new RequestParams("from", "test");
        JsonHttpResponseHandler json = new JsonHttpResponseHandler();
        TextHttpResponseHandler text = new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, String response) {
            }

            @Override
            public void onFailure(int status, Header[] headers, String response, Throwable error) {
            }
        };
        // The five calls cover the JSON and text handlers, each with and without params, plus the
        // plain AsyncHttpResponseHandler overload. The handlers do nothing, so the server's
        // request log is the only thing checked.
        HttpClientHolder.request(url, json);
        HttpClientHolder.request(url, params, json);
        HttpClientHolder.request(url, text);
        HttpClientHolder.request(url, params, text);
        HttpClientHolder.request(url, (AsyncHttpResponseHandler) text);
        TestEnv.waitFor(() -> server.requests.size() == 5);
        // Only the two calls given params carry the from=test query, which shows that params are
        // sent as a GET query string.
        assertEquals(2, server.requests.stream().filter("GET /api/config?from=test"::equals).count());
    }
}
