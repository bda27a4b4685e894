/*
 * Gets a parsed answer, or a failure call, on the main thread from RequestManager.
 */
package com.melnodex.video.net.request.listener;

public interface ResponseListener<T> {
    void onSuccess(T response);

    void onFailure();
}
