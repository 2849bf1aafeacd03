package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the older vivo ad SDK's reward video, an ad service that can't be had here. A load
 * answers nothing (a test answers through the listener); a show tells the listener the video
 * started.
 */
public class VivoVideoAd {
    public static int loads;
    private final VideoAdListener listener;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loads++;
    }

    public void showAd(Activity activity) {
        listener.onVideoStart();
    }
}
