/*
 * Success handler for short video list requests. It hides the loading and error views, parses the
 * response's list array with ItemParser and hands the result to showVideos before clearing the
 * loading flag.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

import org.json.JSONObject;

import com.melnodex.video.net.request.listener.ResponseListener;
import com.melnodex.video.data.VideoItem;
import com.melnodex.video.data.VideoItemList;
import com.melnodex.video.data.parser.ItemParser;
import com.melnodex.video.data.parser.JsonListBuilder;

class FirstPageSuccessListener implements ResponseListener<JSONObject>{

    final ShortVideoActivity activity;

    FirstPageSuccessListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(JSONObject response) {
        activity.loadingBar.setVisibility(View.GONE);
        activity.errorText.setVisibility(View.GONE);
        // page is advanced once for each successful response, before the videos are shown.
        activity.page++;
        JsonListBuilder<VideoItem> builder = new JsonListBuilder();
        VideoItemList videos = builder.parseList(response, "list", new ItemParser(), null, null);
        activity.showVideos(videos);
        activity.loading = false;
    }
}
