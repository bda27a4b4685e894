/*
 * Scroll listener that makes the short video screen play whichever item settles first in view once
 * the list stops scrolling.
 */
package com.melnodex.video.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollStateListener extends RecyclerView.OnScrollListener {
    final ShortVideoActivity activity;

    ScrollStateListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The check runs only once scrolling has stopped.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // The cast assumes the list uses a LinearLayoutManager. findFirstVisibleItemPosition
            // returns -1 (NO_POSITION) when nothing is shown, and the next check skips that case.
            int pos = ((LinearLayoutManager) activity.videoList.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
            // Settling back on the same item changes nothing. Moving from item 2 to item 3 gives
            // pos 3, which shows the cover, hides the pause icon and plays item 3.
            if (pos >= 0 && activity.currentPosition != pos) {
                if (activity.coverImage != null) {
                    activity.coverImage.setVisibility(View.VISIBLE);
                }
                if (activity.pausedIcon != null) {
                    activity.pausedIcon.setVisibility(View.GONE);
                }
                activity.currentPosition = pos;

                activity.playVideo(activity.currentPosition);
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
