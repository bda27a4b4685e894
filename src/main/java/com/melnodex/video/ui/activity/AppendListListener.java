/*
 * Response listener that hands each successful page of JSON to VideoPlayActivity.appendList, which
 * parses it and appends it to the play list.
 */
package com.melnodex.video.ui.activity;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.SimpleResponseListener;

class AppendListListener extends SimpleResponseListener<JSONObject> {
    final VideoPlayActivity activity;

    AppendListListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject obj) {
        activity.appendList(obj);
    }

}
