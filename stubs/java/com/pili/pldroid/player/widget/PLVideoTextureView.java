// Stand-in for the PLDroid player SDK's video view (a renderer, not rebuilt): it draws no video
// but keeps the player's state, hides the cover and buffering views once it plays, and calls the
// prepared listener when a new path first starts.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PlayerState;

/**
 * Keeps only a play state: the first start after setVideoPath calls the prepared listener at once
 * with 0, and each start hides the cover and buffering views. Options, aspect ratio, looping and
 * the completion listener are stored but never used.
 */
public class PLVideoTextureView extends FrameLayout {
    private AVOptions options;
    private int aspectRatio;
    private boolean looping;
    private View coverView;
    private View bufferingIndicator;
    private PLOnPreparedListener preparedListener;
    private PLOnCompletionListener completionListener;
    private String videoPath;
    private PlayerState state = PlayerState.IDLE;

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setCoverView(View view) {
        coverView = view;
    }

    public void setBufferingIndicator(View view) {
        bufferingIndicator = view;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        completionListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        state = PlayerState.IDLE;
    }

    public void start() {
        if (videoPath == null) {
            return;
        }
        if (state == PlayerState.IDLE) {
            state = PlayerState.PREPARED;
            if (preparedListener != null) {
                preparedListener.onPrepared(0);
            }
        }
        state = PlayerState.PLAYING;
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        if (bufferingIndicator != null) {
            bufferingIndicator.setVisibility(View.GONE);
        }
    }

    public void pause() {
        if (state == PlayerState.PLAYING) {
            state = PlayerState.PAUSED;
        }
    }

    public void stopPlayback() {
        state = PlayerState.IDLE;
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    public PlayerState getPlayerState() {
        return state;
    }
}
