/*
 * Forwards the server's channel JSON to the same loadList the cached-list listener uses,
 * overriding only onSuccess and inheriting SimpleResponseListener's other callbacks.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SimpleResponseListener;

/**
 * Shows the channel list from the server.
 */
class ChannelResponseListener extends SimpleResponseListener<JSONObject> {
    final VideoPlayActivity activity;

    ChannelResponseListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.loadList(response);
    }
}
