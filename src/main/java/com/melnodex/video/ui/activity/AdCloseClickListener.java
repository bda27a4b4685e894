/*
 * Handles taps on the ad close button by hiding the ad container.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

import com.melnodex.video.data.PlayerType;
import com.melnodex.video.timer.AdTimer;

class AdCloseClickListener implements View.OnClickListener{
    final VideoPlayActivity activity;

    AdCloseClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.adContainer.setVisibility(View.GONE);
        // For PlayerType.Iqiyi the ad comes back after the 180000 delay given to AdTimer. For
        // other types, adClosed keeps onAdVisibilityChanged from showing it again until playItem
        // clears the flag.
        if(activity.playerType == PlayerType.Iqiyi) {
            AdTimer.getInstance().schedule(180000, new AdCloseCallback(this));
        } else {
            activity.adClosed = true;
        }
    }
}
