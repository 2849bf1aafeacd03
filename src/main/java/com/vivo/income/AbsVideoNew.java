/*
 * Keeps a rewarded video ad preloaded using the unified reward API, with the same 10 s throttle on
 * loads through a main-looper Handler message. Each realLoadAd clears isReady and replaces
 * mVideoAd, which registers this object for both ad and media callbacks. The reward is granted
 * when the video completes and denied on a video error. Both of those, and any load failure,
 * schedule a new load. No playing flag blocks loads here.
 */
package com.vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public abstract class AbsVideoNew implements UnifiedVivoRewardVideoAdListener, MediaListener {

    private static final int Code_Load_Ad = 272;
    UnifiedVivoRewardVideoAd mVideoAd;

    private static final String Tag = "vivo_ads_video";


    /**
     * Private to this class, so the throttle is shared by AbsVideoNew instances but separate from
     * AbsVideo.
     */
    private static long last_load_time_stamp = 0;


    private boolean isReady = false;

    private String mPosId;

    Activity mActivity;

    Handler mHandler;


    public AbsVideoNew(Activity activity, String id) {
        mActivity = activity;
        mPosId = id;

        // The main looper means realLoadAd and ad creation run on the UI thread.
        mHandler = new Handler(mActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == Code_Load_Ad) {
                    realLoadAd();
                }
            }
        };
    }

    public boolean isAdReady() {
        Log.e(Tag, "isAdReady " + isReady);
        return isReady && (mVideoAd != null);
    }

    private void realLoadAd() {
        // The new ad object is not ready until its own onAdReady.
        isReady = false;

        AdParams.Builder adParamsBuilder = new AdParams.Builder(mPosId);
        mVideoAd = new UnifiedVivoRewardVideoAd(mActivity, adParamsBuilder.build(), this);
        mVideoAd.setMediaListener(this);

        mVideoAd.loadAd();

        last_load_time_stamp = System.currentTimeMillis();
    }

    public void loadAd() {
        // Example: last load at T and now T+2500 gives 7500 ms; any negative result becomes 30 ms.
        long delay = last_load_time_stamp + 10 * 1000 - System.currentTimeMillis();
        if (delay < 0) {
            delay = 30;
        }

        if (mHandler != null) {
            // Removing the pending message keeps at most one scheduled load.
            mHandler.removeMessages(Code_Load_Ad);
            mHandler.sendEmptyMessageDelayed(Code_Load_Ad, delay);
        }
    }

    public void showAd(Activity activity) {
        if (isAdReady()) {
            mVideoAd.showAd(activity);
        }

        // Cleared even when not ready, so a failed show attempt also needs onAdReady before the
        // next show.
        isReady = false;
    }

    private void onVedioEnd() {
        loadAd();
    }


    public abstract void onRewardSuccess();

    public abstract void onRewardFailed(String errorDesc);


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
        // The failure hook runs before the reload is scheduled.
        onRewardFailed("广告播放失败");

        onVedioEnd();
    }

    @Override
    public void onVideoCompletion() {
        Log.e(Tag, "onVideoCompletion");
        // The reload is only queued here; it runs at least 30 ms later, after onRewardSuccess
        // returns.
        onVedioEnd();

        onRewardSuccess();
    }


    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdLoad");
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(Tag, "onAdFailed " + vivoAdError.getMsg());
        // Failed loads retry through the throttle with no limit on the number of attempts.
        loadAd();
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");

    }

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
    }

    @Override
    public void onAdClose() {
        // Closing does not reload; reloads come from completion, video error or load failure.
        Log.e(Tag, "onAdClose");
    }

}
