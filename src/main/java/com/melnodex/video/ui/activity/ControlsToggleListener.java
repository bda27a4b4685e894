/*
 * Click handler that acts only while the error text is shown: it swaps the error for the loading
 * bar and retries loadVideos on the short video screen.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener{
    final ShortVideoActivity activity;

    ControlsToggleListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.errorText.getVisibility() == View.VISIBLE){
            activity.errorText.setVisibility(View.GONE);
            activity.loadingBar.setVisibility(View.VISIBLE);
            activity.loadVideos();
        }
    }
}
