/*
 * Listener on the recycler library's i.g interface whose a() logs and asks the short video screen
 * for more videos; b() does nothing.
 */
package com.melnodex.video.ui.activity;

import android.util.Log;

import com.jude.easyrecyclerview.a.i;

class MoreShowListener implements i.g {
    final ShortVideoActivity activity;

    MoreShowListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Log.i("onMoreShow", "onMoreShow");
        activity.loadVideos();
    }

    @Override
    public void b() {

    }
}
