// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.modules.core;

import android.view.Choreographer;

public class ChoreographerCompat {
    private static ChoreographerCompat instance;
    private final Choreographer choreographer = Choreographer.getInstance();

    /** Called on the UI thread, as the choreographer is per looper. */
    public static ChoreographerCompat getInstance() {
        if (instance == null) {
            instance = new ChoreographerCompat();
        }
        return instance;
    }

    /**
     * Takes Android's own frame callback, where React Native's version takes
     * ChoreographerCompat.FrameCallback.
     */
    public void postFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.postFrameCallback(callback);
    }

    public void removeFrameCallback(Choreographer.FrameCallback callback) {
        choreographer.removeFrameCallback(callback);
    }
}
