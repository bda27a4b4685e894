/*
 * Success listener for loadVideoInfo's request that shows the returned play list with autoPlay
 * set, so the selected item starts playing at once.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SuccessListener;

class PlayListFirstPageListener implements SuccessListener<JSONObject> {
    final VideoPlayActivity activity;

    PlayListFirstPageListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.showPlayList(response, true);
    }
}
