/*
 * Error handler for short video list requests that clears the loading flag, so another load can
 * start.
 */
package com.melnodex.video.ui.activity;

import android.view.View;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.request.listener.ErrorListener;

class FirstPageErrorListener implements ErrorListener{
    final ShortVideoActivity activity;

    FirstPageErrorListener(ShortVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        activity.loading = false;

        // With no adapter yet there is nothing on screen, so the spinner gives way to the error
        // text, which ControlsToggleListener turns into a retry. Otherwise a toast is shown and
        // adapter.g() is called.
        if(activity.adapter == null){
            activity.loadingBar.setVisibility(View.GONE);
            activity.errorText.setVisibility(View.VISIBLE);
        }else {
            ToastUtils.show("加载失败，请重试");
            activity.adapter.g();
        }
    }
}
