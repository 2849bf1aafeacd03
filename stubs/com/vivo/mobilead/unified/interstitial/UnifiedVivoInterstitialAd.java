package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's interstitial, an ad service that can't be had here. A load
 * answers nothing (a test answers through the listener); a show tells the listener onAdShow().
 */
public class UnifiedVivoInterstitialAd {
    public static UnifiedVivoInterstitialAd last;
    public static int loads;
    public static int shows;
    public final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, UnifiedVivoInterstitialAdListener listener, AdParams params) {
        this.listener = listener;
        last = this;
    }

    /**
     * Listener ignored: no video events, unlike the SDK.
     */
    public void setMediaListener(MediaListener mediaListener) {
    }

    public void loadAd() {
        loads++;
    }

    public void loadVideoAd() {
        loads++;
    }

    public void showAd() {
        shows++;
        listener.onAdShow();
    }

    public void showVideoAd(Activity activity) {
        showAd();
    }
}
