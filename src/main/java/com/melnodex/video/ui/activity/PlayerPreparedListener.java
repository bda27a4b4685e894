/*
 * Prepared listener that only logs when the player is ready; the preparedTime argument is ignored
 * and playback is left as it is.
 */
package com.melnodex.video.ui.activity;

import android.util.Log;

import com.pili.pldroid.player.PLOnPreparedListener;

class PlayerPreparedListener implements PLOnPreparedListener{
    final ShortVideoActivity activity;

    PlayerPreparedListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(int preparedTime) {
        Log.i("videoView", "onPrepared");
    }
}
