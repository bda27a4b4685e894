/*
 * Completion listener that calls start on the video view again when playback ends, so the short
 * video loops.
 */
package com.melnodex.video.ui.activity;

import com.pili.pldroid.player.PLOnCompletionListener;

class PlayerCompletionListener implements PLOnCompletionListener{
    final ShortVideoActivity activity;

    PlayerCompletionListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion() {
        activity.videoView.start();
    }
}
