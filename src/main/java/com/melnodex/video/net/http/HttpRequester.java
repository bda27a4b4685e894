/*
 * Makes one blocking HTTP exchange per call on a new HttpURLConnection. get and post both go
 * through request, which sends an optional body, checks the status and returns the whole body as a
 * string. Nothing is kept between calls, so reusing an instance or making a new one per call works
 * the same.
 */
package com.melnodex.video.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls; run them off the main thread.
 */
public class HttpRequester {
    /**
     * Milliseconds, applied to the connect and to each read on its own, so a slow but steady
     * answer can take longer in total.
     */
    private static final int TIMEOUT = 10000;

    public static class Response {
        private final String body;

        Response(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public Response get(String url) throws IOException {
        return request(url, null);
    }

    public Response post(String url, byte[] data) throws IOException {
        return request(url, data);
    }

    /**
     * A status outside 2xx throws, as an I/O failure does.
     */
    private Response request(String url, byte[] data) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // A null body means GET, the connection's default method; any non-null array, even an
            // empty one, makes a POST.
            if (data != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            // Reading the code first lets a non-2xx answer fail with its status: 404 throws "HTTP
            // 404", and 304 throws as well.
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                // Decoded as UTF-8 whatever charset the server names.
                return new Response(body.toString("UTF-8"));
            } finally {
                in.close();
            }
        } finally {
            // Runs on every path, thrown ones included.
            conn.disconnect();
        }
    }
}
