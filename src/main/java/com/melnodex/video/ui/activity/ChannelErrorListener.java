package com.melnodex.video.ui.activity;

import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.request.listener.ErrorListener;

/**
 * A failed channel request leaves the channel list empty.
 */
class ChannelErrorListener implements ErrorListener {
    final VideoPlayActivity activity;

    ChannelErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {

    }
}
