/*
 * Implements the ad half of the SDK binding. When the switch is on, sdkApiInitAd builds an
 * interstitial, a reward video and a native ad and starts loading them. Each show method displays
 * its ad if it exists. Subclasses supply the rest of ISdkApi.
 */
package vivo.income;

import android.app.Activity;

import com.vivo.income.AbsInter;
import com.vivo.income.AbsVideoNew;
import com.vivo.income.NativeAds;

import gamelib.GameApi;
import gamelib.api.ISdkApi;

import vivo.VivoApi;

/**
 * The ad calls of ISdkApi on the vivo ad SDK: one interstitial, one reward video and one native
 * interstitial, built when the ad-control switch allows ads.
 */
public abstract class ImpAd implements ISdkApi {

    Activity mActivity;
    /**
     * Ad-control code: 0 or 1 shows the native ad in layout A, any other in layout B.
     */
    int mCtr;
    AbsInter inter;
    AbsVideoNew video;
    NativeAds nativeAds;

    @Override
    public void sdkApiInitAd(Activity activity, int ctr, boolean sw) {
        mActivity = activity;
        mCtr = ctr;
        // All three ads are cleared first. A later call with the switch off therefore drops the
        // ads of an earlier call, and the show methods then do nothing.
        inter = null;
        video = null;
        nativeAds = null;
        if (!sw) {
            return;
        }
        inter = new AbsInter(activity, VivoApi.ads_inter_pos_id, false) {
            @Override
            public void afterAdShow() {
            }

            @Override
            public void afterAdClosed() {
                // Loads the next interstitial as soon as one closes, so the next sdkApiShowInter
                // finds one ready. A failed load is not retried here.
                loadAd();
            }

            @Override
            public void afterAdLoadFailed() {
            }
        };
        inter.loadAd();

        video = new AbsVideoNew(activity, VivoApi.ads_video_pos_id) {
            @Override
            public void onRewardSuccess() {
                // Reward outcomes go to the game through GameApi, which only logs them if no game
                // callback is set.
                GameApi.onVideoReward(true);
            }

            @Override
            public void onRewardFailed(String errorDesc) {
                GameApi.onVideoReward(false);
            }
        };
        video.loadAd();

        nativeAds = new NativeAds(activity, VivoApi.ads_native_pos_id, false) {
            @Override
            public int getAdsCtr() {
                // Reads the field each time the ad asks for its control code.
                return mCtr;
            }

            @Override
            public boolean sameSize() {
                return false;
            }

            @Override
            public void afterAdClosed() {
            }

            @Override
            public void afterAdLoadFailed() {
            }

            @Override
            public void afterAdShow() {
            }
        };
        nativeAds.load();
    }

    @Override
    public void sdkApiShowInter() {
        if (inter != null) {
            inter.showAd();
        }
    }

    @Override
    public void sdkApiShowVideo() {
        if (video != null) {
            // The video is shown on the activity stored by the last sdkApiInitAd.
            video.showAd(mActivity);
        }
    }

    @Override
    public void sdkApiShowNative() {
        if (nativeAds != null) {
            nativeAds.show();
        }
    }
}
