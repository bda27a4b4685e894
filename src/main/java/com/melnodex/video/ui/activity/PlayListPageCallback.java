/*
 * Response listener for loadPlayList that shows the new list and plays it when autoPlay is set.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SimpleResponseListener;

class PlayListPageCallback extends SimpleResponseListener<JSONObject> {
    final VideoPlayActivity activity;

    final boolean autoPlay;

    PlayListPageCallback(VideoPlayActivity activity, boolean autoPlay) {
        this.activity = activity;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        activity.showPlayList(obj, autoPlay);
        // page goes back to 0 because a freshly loaded list starts over, so the next onLoadMore
        // asks for page 1.
        activity.page = 0;
    }
}
