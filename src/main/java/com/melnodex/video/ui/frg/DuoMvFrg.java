/*
 * Plays the current PlayQueue item in a VideoView built in code. On attach it casts the host to
 * PlayerCallback, which throws ClassCastException for any other host, and registers itself to get
 * a PlayerController. When the video is prepared, loading ends and the controller is set to
 * PLAYING. Completion goes back through callback.onComplete. The play, pause and resume methods do
 * nothing until onCreateView has made the view, so calls that come earlier are dropped.
 */
package com.melnodex.video.ui.frg;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.melnodex.video.data.PlayerType;
import com.melnodex.video.data.VideoItem;
import com.melnodex.video.player.PlayerCallback;
import com.melnodex.video.player.PlayerController;
import com.melnodex.video.player.VideoPlayer;
import com.melnodex.video.player.data.PlayerState;
import com.melnodex.video.player.queue.PlayQueue;

/**
 * Plays the play queue's current item. The activity it joins must be a PlayerCallback.
 */
public class DuoMvFrg extends Fragment implements VideoPlayer, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener {
    private PlayerCallback callback;
    private PlayerController controller;
    private VideoView videoView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (PlayerCallback) context;
        // The controller returned here is the one onPrepared reports to, so registration must
        // happen before any playback starts.
        controller = callback.registerPlayer(this, PlayerType.Melnodex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        videoView = new VideoView(getActivity());
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        return videoView;
    }

    public void startPlay() {
        VideoItem item = PlayQueue.getInstance().getCurrent();
        // An empty queue, where getCurrent returns null, and a call before the view exists are
        // both ignored.
        if (item != null && videoView != null) {
            // setVideoPath switches the view to the new source; start may be called before
            // preparation, and the view begins once it is prepared.
            videoView.setVideoPath(item.getPlayUrl());
            videoView.start();
        }
    }

    public void pausePlay() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public void resumePlay() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.setLoading(false);
        controller.setPlayerState(PlayerState.PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onComplete();
    }

    @Override
    public void stop() {
        if (videoView != null) {
            // stopPlayback releases the media player, so playing again goes through startPlay
            // rather than resume.
            videoView.stopPlayback();
        }
    }

    @Override
    public void pause() {
        pausePlay();
    }

    @Override
    public void resume() {
        resumePlay();
    }

    @Override
    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }
}
