// Stand-in for the React Native host: only what this project's modules and the host's example use.
package com.facebook.react.modules.debug;

import android.view.Choreographer;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.ChoreographerCompat;

/** Counts the frames the UI thread draws, from start() until stop(). */
public class FpsDebugFrameCallback implements Choreographer.FrameCallback {
    private final ChoreographerCompat choreographer;
    private int frameCount;

    /**
     * The reactContext is ignored, and only frames are counted, without React Native's FPS
     * figures.
     */
    public FpsDebugFrameCallback(ChoreographerCompat choreographer, ReactContext reactContext) {
        this.choreographer = choreographer;
    }

    public void start() {
        choreographer.postFrameCallback(this);
    }

    public void stop() {
        choreographer.removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        frameCount++;
        choreographer.postFrameCallback(this);
    }
}
