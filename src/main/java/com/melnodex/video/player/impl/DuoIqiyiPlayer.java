/*
 * A WebView that plays pages as the Iqiyi player and reports to the controller it gets back from
 * registering. A playing flag, set by loadUrl and resume and cleared by stop and pause, decides
 * whether a finished page load turns off the spinner and shows PLAYING.
 */
package com.melnodex.video.player.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnodex.video.data.PlayerType;
import com.melnodex.video.player.PlayerCallback;
import com.melnodex.video.player.PlayerController;
import com.melnodex.video.player.VideoPlayer;
import com.melnodex.video.player.data.PlayerState;

/**
 * Plays Iqiyi items in their web page.
 */
public class DuoIqiyiPlayer extends WebView implements VideoPlayer {
    private PlayerController controller;
    private boolean playing = false;

    public DuoIqiyiPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Skipped before setPlayerCallback and after stop or pause, so the blank page that
                // stop loads is never reported as playing.
                if (controller != null && playing) {
                    controller.setLoading(false);
                    controller.setPlayerState(PlayerState.PLAYING);
                }
            }
        });
    }

    /**
     * Registers this view as the Iqiyi player of the screen.
     */
    public void setPlayerCallback(PlayerCallback callback) {
        // Until this runs, controller is null and finished loads report nothing.
        controller = callback.registerPlayer(this, PlayerType.Iqiyi);
    }

    @Override
    public void loadUrl(String url) {
        playing = true;
        super.loadUrl(url);
    }

    @Override
    public void stop() {
        playing = false;
        stopLoading();
        // Calls super.loadUrl to bypass the override, which would set playing back to true.
        super.loadUrl("about:blank");
    }

    @Override
    public void pause() {
        playing = false;
        // WebView's own onPause and onResume pause and resume the page.
        onPause();
    }

    @Override
    public void resume() {
        playing = true;
        onResume();
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }
}
