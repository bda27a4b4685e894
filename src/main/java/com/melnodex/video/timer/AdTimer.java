/*
 * Puts callbacks onto the main thread through one shared Handler bound to the main Looper, so
 * schedule can be called from any thread and onTimeout runs on the UI thread.
 */
package com.melnodex.video.timer;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs callbacks on the main thread after a delay.
 */
public class AdTimer {
    private static final AdTimer instance = new AdTimer();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AdTimer getInstance() {
        return instance;
    }

    public void schedule(long delayMs, final AdTimerCallback callback) {
        // The Runnable is not stored, so a posted callback cannot be cancelled through this class.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onTimeout();
            }
        }, delayMs);
    }

    public static abstract class AdTimerCallback {
        public abstract void onTimeout();
    }
}
