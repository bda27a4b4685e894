// Stand-in for the PLDroid player SDK (see AVOptions.java).
package com.pili.pldroid.player;

public enum PlayerState {
    IDLE, PREPARED, PLAYING, PAUSED
}
