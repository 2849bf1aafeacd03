package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's reward video, an ad service that can't be had here. A load
 * answers nothing (a test answers through the listeners); a show tells the listener onAdShow().
 */
public class UnifiedVivoRewardVideoAd {
    public static UnifiedVivoRewardVideoAd last;
    public static int loads;
    public final UnifiedVivoRewardVideoAdListener listener;
    public MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
        last = this;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void loadAd() {
        loads++;
    }

    public void showAd(Activity activity) {
        listener.onAdShow();
    }
}
