/*
 * Keeps a rewarded video ad preloaded. loadAd posts a delayed message to the main looper so loads
 * start at least 10 s apart. realLoadAd then builds a new VivoVideoAd, unless the static isPlaying
 * shows a video is playing. Every end, failure or limit callback calls loadAd again. The reward is
 * granted only in onVideoCloseAfterComplete, and onVideoClose reports a failure with its code.
 */
package com.vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public abstract class AbsVideo implements VideoAdListener {

    private static final int Code_Load_Ad = 272;
    VivoVideoAd mVideoAd;

    private static final String Tag = "vivo_ads_video";

    /**
     * Static, so a video playing from any instance blocks loads in all of them; onFrequency and
     * onRequestLimit leave it unchanged.
     */
    protected static boolean isPlaying = false;

    /**
     * Static, so the 10 s spacing applies across all instances of this class.
     */
    private static long last_load_time_stamp = 0;


    private boolean isReady = false;

    private String mPosId;

    Activity mActivity;

    Handler mHandler;

    @Override
    public void onAdLoad() {
        Log.e(Tag, "onAdLoad");
        isReady = true;
    }

    public AbsVideo(Activity activity, String id) {
        mActivity = activity;
        mPosId = id;

        // Uses the main looper, so realLoadAd runs on the UI thread from whichever thread calls
        // loadAd.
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
        // A skipped load is not rescheduled; the next end or error callback calls loadAd again.
        if (isPlaying) {
            return;
        }

        VideoAdParams.Builder adBuilder = new VideoAdParams.Builder(mPosId);
        VideoAdParams adParams = adBuilder.build();

        mVideoAd = new VivoVideoAd(mActivity, adParams, this);
        mVideoAd.loadAd();

        last_load_time_stamp = System.currentTimeMillis();
    }

    public void loadAd() {
        // Example: last load at T and now T+4000 gives a delay of 6000 ms; now T+15000 gives
        // -5000, replaced by 30 ms.
        long delay = last_load_time_stamp + 10 * 1000 - System.currentTimeMillis();
        if (delay < 0) {
            delay = 30;
        }

        if (mHandler != null) {
            // Pending loads are removed first, so repeated calls collapse into one scheduled load.
            mHandler.removeMessages(Code_Load_Ad);
            mHandler.sendEmptyMessageDelayed(Code_Load_Ad, delay);
        }
    }

    public void showAd(Activity activity) {

        if (isAdReady()) {
            mVideoAd.showAd(activity);
        }

        // Cleared even when nothing was shown, so isAdReady stays false until onAdLoad.
        isReady = false;
    }

    private void onVedioEnd() {
        loadAd();
    }

    @Override
    public void onAdFailed(String s) {
        Log.e(Tag, "onAdFailed " + s);

        loadAd();
    }

    @Override
    public void onVideoStart() {
        Log.e(Tag, "onVideoStart");
        isPlaying = true;
    }

    @Override
    public void onVideoCompletion() {
        Log.e(Tag, "onVideoCompletion");
        isPlaying = false;
        onVedioEnd();
    }

    @Override
    public void onVideoClose(int i) {
        Log.e(Tag, "onVideoClose " + i);
        isPlaying = false;
        onVedioEnd();
        // Triggers a reload and then reports the close code as a reward failure.
        onRewardFailed(i, "广告播放失败");
    }

    @Override
    public void onVideoCloseAfterComplete() {
        Log.e(Tag, "onVideoCloseAfterComplete ");
        // This is the only path to onRewardSuccess; it does not trigger a reload.
        onRewardSuccess();
    }

    @Override
    public void onVideoError(String s) {
        Log.e(Tag, "onVideoError " + s);
        isPlaying = false;
        onVedioEnd();
    }

    @Override
    public void onFrequency() {
        Log.e(Tag, "onFrequency");
        onVedioEnd();
    }

    @Override
    public void onNetError(String s) {
        Log.e(Tag, "onNetError " + s);
        isPlaying = false;
        onVedioEnd();
    }

    @Override
    public void onRequestLimit() {
        Log.e(Tag, "onRequestLimit");
        onVedioEnd();
    }

    public abstract void onRewardSuccess();

    public abstract void onRewardFailed(int i, String errorDesc);

}
