package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;

/**
 * Stand-in for the vivo ad SDK's float icon ad, an ad service that can't be had here. A load
 * answers nothing (a test answers through the listener); a show tells the listener onAdShow().
 */
public class UnifiedVivoFloaticonAd {
    public static int loads;
    public final UnifiedVivoFloaticonListener listener;

    public UnifiedVivoFloaticonAd(Activity activity, AdParams params, UnifiedVivoFloaticonListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loads++;
    }

    public void showAd(Activity activity, int width, int height) {
        listener.onAdShow();
    }

    public void destroy() {
    }
}
