/*
 * Builds request addresses on one host. The list requests pair each URL with its query or path as
 * the cache key, while getVideoListUrl returns a bare URL with no cache key.
 */
package com.melnodex.video.net.request;

/**
 * Addresses of the video content server.
 */
public class ApiUrls {
    public static final String HOST = "http://video.sampleco.example/api/";

    public static ApiRequest getPlayList(int pid, int page, int size) {
        // For pid 3, page 1 and size 20 the key is list?pid=3&page=1&size=20, so each page is
        // cached apart.
        String query = "list?pid=" + pid + "&page=" + page + "&size=" + size;
        return new ApiRequest(HOST + query, query);
    }

    public static ApiRequest getDefaultPlayList() {
        return new ApiRequest(HOST + "default", "default");
    }

    public static ApiRequest getChannelList() {
        return new ApiRequest(HOST + "channels", "channels");
    }

    public static String getVideoListUrl(int page, int size) {
        return HOST + "short?page=" + page + "&size=" + size;
    }
}
