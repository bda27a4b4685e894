/*
 * The minimal playback control a player view gives to the controls.
 */
package com.melnodex.video.player;

public interface VideoPlayer {
    void stop();

    void pause();

    void resume();

    boolean isPlaying();
}
