/*
 * Runnable that, when run, plays the video at position 0 on the short video screen.
 */
package com.melnodex.video.ui.activity;

class ScrollLoadTask implements Runnable {
    final ShortVideoActivity activity;

    ScrollLoadTask(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.playVideo(0);
    }
}
