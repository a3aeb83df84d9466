package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob VideoController of a native ad: the stand-in ads carry no video, so it
 * only keeps the lifecycle callbacks set on it.
 */
public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public VideoController() {
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // The callbacks are kept but never called, so onVideoEnd never fires.
        this.callbacks = callbacks;
    }

    public boolean hasVideoContent() {
        return false;
    }

    /** Video events, empty by default. */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
