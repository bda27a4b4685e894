package com.melnodex.child.story.config;

import com.c.a.a.a_2;
import com.c.a.a.ar;
import com.c.a.a.g;
import com.c.a.a.r;
import com.c.a.a.y;

public class HttpClientHolder {
    /**
     * One client is shared by every request overload. The 10000 setting is applied once, when the
     * class loads, before any request can run.
     */
    private static a_2 client = new a_2();
    static {
        client.c(10000);
    }
    public static void request(String url, g responseHandler) {
        client.b(url, responseHandler);
    }

    public static void request(String url, ar params,
                               g responseHandler ) {
        client.b(url, params, responseHandler);
    }

    public static void request(String url, y responseHandler) {
        client.b(url, responseHandler);
    }

    public static void request(String url, ar params,
                               y responseHandler ) {
        client.b(url, params, responseHandler);
    }

    public static void request(String url, r asyncHttpResponseHandler) {
        client.b(url, asyncHttpResponseHandler);
    }

    public static a_2 getClient() {
        return client;
    }
}
