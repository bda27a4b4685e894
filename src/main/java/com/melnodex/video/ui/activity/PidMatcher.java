/*
 * Filter that accepts a non-null VideoItem whose id equals the given pid; showPlayList uses it to
 * look for the last played list among the navigation items.
 */
package com.melnodex.video.ui.activity;

import com.melnodex.common.util.ItemFilter;
import com.melnodex.video.data.VideoItem;

class PidMatcher implements ItemFilter<VideoItem> {
    final VideoPlayActivity activity;
    final int pid;
    PidMatcher(VideoPlayActivity activity, int pid) {
        this.activity = activity;
        this.pid = pid;
    }
    @Override
    public boolean accept(VideoItem item) {
        return item != null && item.id == pid;
    }
}
