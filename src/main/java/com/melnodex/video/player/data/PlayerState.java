/*
 * Player states; the controls show the name and switch the play button's label on PAUSED.
 */
package com.melnodex.video.player.data;

public enum PlayerState {
    PREPAREING, PLAYING, PAUSED, STOPPED
}
