/*
 * Wraps one interstitial ad, either plain or video, chosen at construction. loadAd builds a new ad
 * object. onAdReady marks it showable, and showAd shows it once and clears the flag, so each load
 * allows at most one show. Subclasses get hooks for show, close and load failure. Video playback
 * events are only logged.
 */
package com.vivo.income;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public abstract class AbsInter implements UnifiedVivoInterstitialAdListener, MediaListener {

    /**
     * The log tag changes for video interstitials, so the two kinds can be told apart in logs.
     */
    private String Tag = "vivo_ads_inter";


    boolean isReady = false;
    String mPosId;
    Activity mActivity;

    protected boolean isVideo;

    UnifiedVivoInterstitialAd inter;

    public AbsInter(final Activity activity, String posid, boolean isVideo) {
        mActivity = activity;
        mPosId = posid;
        this.isVideo = isVideo;

        if (isVideo) {
            Tag = "vivo_ads_intervideo";
        }
    }

    public void loadAd() {

        AdParams.Builder adParamsBuilder = new AdParams.Builder(mPosId);
        // Every call creates a new ad object and replaces the reference to the previous one.
        inter = new UnifiedVivoInterstitialAd(mActivity, this, adParamsBuilder.build());
        if (isVideo) {
            // Video events are registered only for the video kind; plain interstitials never call
            // the MediaListener methods.
            inter.setMediaListener(this);
            inter.loadVideoAd();
        } else {
            inter.loadAd();
        }
    }

    public boolean isAdReady() {
        return isReady;
    }

    public void showAd() {

        // If the ad is not ready, nothing happens and no load is started; the caller must call
        // loadAd.
        if (isAdReady()) {

            if (isVideo) {
                inter.showVideoAd(mActivity);
            } else {
                inter.showAd();
            }

            // Cleared right after showing, so the same loaded ad cannot be shown again without a
            // new load.
            isReady = false;
        }

    }

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
        afterAdShow();
    }

    @Override
    public void onAdClose() {
        Log.e(Tag, "onAdClose");

        afterAdClosed();
    }

    public abstract void afterAdShow();

    public abstract void afterAdClosed();

    public abstract void afterAdLoadFailed();

    @Override
    public void onAdReady() {
        isReady = true;
        Log.e(Tag, "onAdReady");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // The flag is cleared before the hook, so afterAdLoadFailed sees isAdReady() as false.
        isReady = false;
        Log.e(Tag, "onAdFailed " + "reason: " + vivoAdError);

        afterAdLoadFailed();
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");
    }


    @Override
    public void onVideoStart() {
        Log.e(Tag, "onVideoStart");
    }

    @Override
    public void onVideoPause() {
        Log.e(Tag, "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        Log.e(Tag, "onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.e(Tag, "onVideoError");
    }

    @Override
    public void onVideoCompletion() {
        Log.e(Tag, "onVideoCompletion");
    }
}
