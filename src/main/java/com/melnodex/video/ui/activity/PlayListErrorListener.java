/*
 * Response listener used by loadVideoInfo: onSuccess shows the received play list with autoPlay
 * true, so playback starts, and onFailure does nothing.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.ResponseListener;

class PlayListErrorListener implements ResponseListener<JSONObject> {
    final VideoPlayActivity activity;

    PlayListErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.showPlayList(response, true);
    }
}
