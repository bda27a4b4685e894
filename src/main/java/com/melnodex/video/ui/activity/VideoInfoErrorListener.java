package com.melnodex.video.ui.activity;

import com.melnodex.base.utils.ToastUtils;
import com.melnodex.video.net.error.RequestError;
import com.melnodex.video.net.request.listener.ErrorListener;

/**
 * When the first list fails to load, the loading state ends and a toast tells the user.
 */
class VideoInfoErrorListener implements ErrorListener {
    final VideoPlayActivity activity;

    VideoInfoErrorListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RequestError error) {
        activity.getPlayerController().setLoading(false);
        ToastUtils.show("加载失败，请重试");
    }
}
