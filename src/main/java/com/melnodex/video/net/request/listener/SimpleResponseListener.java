package com.melnodex.video.net.request.listener;

/**
 * A response listener that ignores failures.
 */
public abstract class SimpleResponseListener<T> implements ResponseListener<T> {
    @Override
    public void onFailure() {
    }
}
