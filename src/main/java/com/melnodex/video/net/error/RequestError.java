package com.melnodex.video.net.error;

/**
 * Says which address failed and why.
 */
public class RequestError extends Exception {
    public final String url;

    public RequestError(String url, Throwable cause) {
        super(url + ": " + cause, cause);
        this.url = url;
    }
}
