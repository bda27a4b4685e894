/*
 * Click handler that toggles playback on the short video screen: it pauses when the video view is
 * playing and resumes otherwise.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener{
    final ShortVideoActivity activity;

    PlayPauseClickListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.videoView.isPlaying()) {
            activity.pauseVideo();
        } else {
            activity.resumeVideo();
        }
    }
}
