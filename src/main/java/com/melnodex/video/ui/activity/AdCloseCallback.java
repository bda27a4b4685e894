/*
 * Timer callback that shows the ad container again once the delay scheduled by the ad close click
 * has run out.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

import com.melnodex.video.timer.AdTimer;

class AdCloseCallback extends AdTimer.AdTimerCallback{
    final AdCloseClickListener clickListener;

    AdCloseCallback(AdCloseClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onTimeout() {
        clickListener.activity.adContainer.setVisibility(View.VISIBLE);
    }
}
