/*
 * Runs JSON GET requests on background threads and posts their results to listeners on the main
 * thread. send can first deliver a cached answer from a file named after the request's cache key,
 * then fetches from the network and can overwrite that file; load only fetches. Both end in fetch,
 * which downloads, parses, optionally saves, then posts success or failure.
 */
package com.melnodex.video.net.request;

import android.os.Handler;
import android.os.Looper;

import com.melnodex.base.file.FileUtils;
import com.melnodex.base.file.PathUtils;
import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.http.HttpRequester;
import com.melnodex.video.net.request.listener.ErrorListener;
import com.melnodex.video.net.request.listener.ResponseListener;
import com.melnodex.video.net.request.listener.SuccessListener;
import com.melnodex.video.storage.CacheDirs;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests off the main thread and delivers every answer and error on the main thread.
 */
public class RequestManager {
    /**
     * Passed to CacheDirs.getDirPath to choose the directory that holds cached answers.
     */
    private static final int CACHE_DIR = 12;
    private static final RequestManager instance = new RequestManager();

    /**
     * Threads are made or reused per task, so separate requests run in parallel with no order
     * between them.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every listener call is posted here, so all listeners run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RequestManager getInstance() {
        return instance;
    }

    /**
     * The network answer is written to the cache.
     */
    public void send(ApiRequest request, SuccessListener<JSONObject> cacheListener, boolean useCache,
                     ResponseListener<JSONObject> listener, ErrorListener errorListener) {
        send(request, cacheListener, useCache, listener, errorListener, true);
    }

    /**
     * With useCache, a cached answer goes to cacheListener before the network answer goes to
     * listener. With saveCache, the network answer replaces the cached one.
     */
    public void send(final ApiRequest request, final SuccessListener<JSONObject> cacheListener,
                     final boolean useCache, final ResponseListener<JSONObject> listener,
                     final ErrorListener errorListener, final boolean saveCache) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Computed before any listener work; an IOException from it becomes an
                // IllegalStateException that ends this task with no listener called.
                String cachePath = cachePath(request.cacheKey);
                // The cache is read only when asked for and someone listens; a missing or
                // unparsable file posts nothing.
                if (useCache && cacheListener != null) {
                    final JSONObject cached = parseOrNull(FileUtils.readText(cachePath));
                    if (cached != null) {
                        // Posted before fetch starts, and this Handler keeps post order, so the
                        // cached answer reaches the main thread before the network one.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cacheListener.onSuccess(cached);
                            }
                        });
                    }
                }
                // The network request runs whether or not a cached answer was found; a null path
                // tells fetch not to save.
                fetch(request.url, listener, errorListener, saveCache ? cachePath : null);
            }
        });
    }

    public void load(final String url, final ResponseListener<JSONObject> listener, final ErrorListener errorListener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetch(url, listener, errorListener, null);
            }
        });
    }

    private void fetch(String url, final ResponseListener<JSONObject> listener,
                       final ErrorListener errorListener, String cachePath) {
        try {
            String body = new HttpRequester().get(url).getBody();
            // Parsing comes before saving, so a body that isn't a JSON object never replaces the
            // cache.
            final JSONObject response = new JSONObject(body);
            // The file is overwritten whole, and a failed write counts as a failed request.
            if (cachePath != null) {
                FileOutputStream out = new FileOutputStream(cachePath);
                try {
                    out.write(body.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onSuccess(response);
                    }
                }
            });
        } catch (Exception e) {
            // Every exception here, whether from I/O, a non-2xx status, bad JSON or the cache
            // write, becomes one RequestError carrying the URL.
            final RequestError error = new RequestError(url, e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // onFailure runs before onError, and either listener may be null.
                    if (listener != null) {
                        listener.onFailure();
                    }
                    if (errorListener != null) {
                        errorListener.onError(error);
                    }
                }
            });
        }
    }

    private static String cachePath(String cacheKey) {
        try {
            // The key is URL-encoded into one file name, so list?pid=3&page=1&size=20 becomes
            // list%3Fpid%3D3%26page%3D1%26size%3D20.
            return PathUtils.join(CacheDirs.getDirPath(CACHE_DIR), URLEncoder.encode(cacheKey, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject parseOrNull(String text) {
        try {
            // A missing file arrives as null text and gives null, as does text that isn't a JSON
            // object.
            return text != null ? new JSONObject(text) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
