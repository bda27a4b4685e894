package com.melnodex.video.net.request;

/**
 * A GET request to the content server. Answers are cached under the cache key.
 */
public class ApiRequest {
    public final String url;
    public final String cacheKey;

    public ApiRequest(String url, String cacheKey) {
        this.url = url;
        this.cacheKey = cacheKey;
    }
}
