package sampleco;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.PrefsHelper;
import com.melnodex.child.story.config.HttpClientHolder;
import com.melnodex.video.utils.ClickThrottle;

import org.cocos2dx.javascript.App;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Callable;

/** Shared test set-up: the stand-in server behind the proxy settings, and a clean process state. */
public class TestEnv {
    private static SampleServer server;

    /** Starts the stand-in once, points HTTP at it and clears what it recorded. */
    public static SampleServer server() throws Exception {
        if (server == null) {
            server = new SampleServer(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        HttpClientHolder.getClient().setProxy("127.0.0.1", server.port());
        server.failing = false;
        server.requests.clear();
        return server;
    }

    /** One process per test: statics that the previous test's App left behind point at this one. */
    public static App app() {
        App app = (App) RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PrefsHelper.class, "appContext", app);
        ReflectionHelpers.<Map<?, ?>>getStaticField(ClickThrottle.class, "lastAllowed").clear();
        return app;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
