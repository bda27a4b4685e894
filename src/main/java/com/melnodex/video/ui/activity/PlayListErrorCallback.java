/*
 * Error listener passed with onLoadMore's request; onError ignores the error, so a failed next
 * page leaves the current list as it is.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.request.listener.ErrorListener;

class PlayListErrorCallback implements ErrorListener {
    final VideoPlayActivity activity;

    PlayListErrorCallback(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {

    }
}
