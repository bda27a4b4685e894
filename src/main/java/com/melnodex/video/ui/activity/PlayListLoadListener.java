/*
 * Success listener for onLoadMore's request that passes the next page's JSON to appendList, which
 * adds its items to the current play list.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SuccessListener;

class PlayListLoadListener implements SuccessListener<JSONObject> {
    final VideoPlayActivity activity;

    PlayListLoadListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        activity.appendList(obj);
    }
}
