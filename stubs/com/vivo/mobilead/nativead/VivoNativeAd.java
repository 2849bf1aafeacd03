package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/**
 * Stand-in for the vivo ad SDK's native ad loader, an ad service that can't be had here. A load
 * answers nothing: a test answers by calling the listener.
 */
public class VivoNativeAd {
    public static VivoNativeAd last;
    public final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.listener = listener;
        last = this;
    }

    public void loadAd() {
    }
}
