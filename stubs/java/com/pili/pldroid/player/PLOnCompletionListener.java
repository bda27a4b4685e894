// Stand-in for the PLDroid player SDK (see AVOptions.java).
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
