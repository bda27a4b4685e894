/*
 * Passes each successful JSON response unchanged to VideoPlayActivity.loadList. It holds only the
 * activity given at construction.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SuccessListener;

/**
 * Shows the cached channel list.
 */
class ChannelListListener implements SuccessListener<JSONObject> {
    final VideoPlayActivity activity;

    ChannelListListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.loadList(response);
    }
}
