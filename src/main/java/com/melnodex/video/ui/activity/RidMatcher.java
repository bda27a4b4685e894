/*
 * Filter that accepts a non-null VideoItem whose id equals the given rid; showPlayList uses it to
 * find the last played video in a list.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.common.util.ItemFilter;
import com.melnodex.video.data.VideoItem;

class RidMatcher implements ItemFilter<VideoItem> {
    final VideoPlayActivity activity;
    final int rid;
    RidMatcher(VideoPlayActivity activity, int rid) {
        this.activity = activity;
        this.rid = rid;
    }
    @Override
    public boolean accept(VideoItem item) {
        return item != null && item.id == rid;
    }

}
