/*
 * Sends every GET request through one shared AsyncHttpClient; the overloads differ only in handler
 * type and in whether query params are sent, and results arrive asynchronously through the
 * handler.
 */
package com.melnodex.child.story.config;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

public class HttpClientHolder {
    private static AsyncHttpClient client = new AsyncHttpClient();
    static {
        // The timeout is in milliseconds, so this is 10 seconds, set once when the class loads.
        client.setTimeout(10000);
    }
    public static void request(String url, JsonHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    public static void request(String url, RequestParams params,
                               JsonHttpResponseHandler responseHandler ) {
        client.get(url, params, responseHandler);
    }

    public static void request(String url, TextHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    public static void request(String url, RequestParams params,
                               TextHttpResponseHandler responseHandler ) {
        client.get(url, params, responseHandler);
    }

    public static void request(String url, AsyncHttpResponseHandler asyncHttpResponseHandler) {
        client.get(url, asyncHttpResponseHandler);
    }

    /**
     * Returns the shared instance itself, so any setting changed on it applies to every request.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }
}
