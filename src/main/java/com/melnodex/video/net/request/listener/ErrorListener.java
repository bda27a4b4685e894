/*
 * Gets a failed request's RequestError on the main thread from RequestManager.
 */
package com.melnodex.video.net.request.listener;

import com.melnodex.video.net.error.RequestError;

public interface ErrorListener {
    void onError(RequestError error);
}
