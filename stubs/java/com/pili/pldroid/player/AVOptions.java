// Stand-in for the PLDroid player SDK (a video renderer, not served by a registry): the options
// the project sets, kept as given.
package com.pili.pldroid.player;

import java.util.HashMap;

public class AVOptions {
    private final HashMap<String, Object> options = new HashMap<String, Object>();

    public void setInteger(String key, int value) {
        options.put(key, value);
    }

    public void setString(String key, String value) {
        options.put(key, value);
    }
}
