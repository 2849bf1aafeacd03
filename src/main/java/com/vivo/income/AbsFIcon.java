/*
 * Loads and shows a floating icon ad and retries failed loads through a delayed Handler message.
 * isShowing is static, so while any instance has a load or a visible icon, loadAndShow on every
 * instance returns at once. A failure clears the flag and schedules a retry 5 s later. After the
 * eleventh failure in a row, afterClose runs instead of another retry. A ready ad resets the
 * failure count and is shown at width by height.
 */
package com.vivo.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonListener;

public abstract class AbsFIcon implements UnifiedVivoFloaticonListener {
    /**
     * What value of the retry message, removed again by destroy.
     */
    final int code_re_show = 272;
    public static final String Tag = "AbsFIcon";
    String mPosId;

    static boolean isShowing = false;
    UnifiedVivoFloaticonAd mFloat;
    int failedCounter = 0;
    protected int width;
    protected int height;

    Handler mHandler;

    Activity mActivity;

    public AbsFIcon(Activity activity, String id) {
        mActivity = activity;
        mPosId = id;

        // The no-argument Handler binds to the constructing thread's looper, so the constructor
        // must run on a looper thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == code_re_show) {
                    loadAndShow();
                }
            }
        };
    }

    public void loadAndShow() {

        if (isShowing) {
            return;
        }

        // Only the newest ad object is kept; the previous one is destroyed before it is replaced.
        if (mFloat != null) {
            mFloat.destroy();
        }

        isShowing = true;


        AdParams adParams = new AdParams.Builder(mPosId).build();

        mFloat = new UnifiedVivoFloaticonAd(mActivity, adParams, this);
        mFloat.loadAd();

    }

    public void destroy() {
        mHandler.removeMessages(code_re_show);
        if (mFloat != null) {
            mFloat.destroy();
        }
        mFloat = null;
        isShowing = false;
    }

    @Override
    public void onAdShow() {
        Log.e(Tag, "onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {

        Log.e(Tag, "onAdFailed " + vivoAdError.getMsg());
        showToast("onAdFailed" + vivoAdError.getMsg());
        isShowing = false;

        // Counts 0 to 9 each schedule a retry; at count 10 afterClose runs. The counter still
        // rises, so later failures also skip retries.
        if (failedCounter < 10) {
            mHandler.sendEmptyMessageDelayed(code_re_show, 5 * 1000);
        } else {

            afterClose();
        }

        failedCounter++;
    }

    @Override
    public void onAdReady() {
        Log.e(Tag, "onAdReady");
        showToast("onAdReady");
        // width and height stay 0 unless a subclass sets them.
        mFloat.showAd(mActivity, width, height);

        failedCounter = 0;
    }

    @Override
    public void onAdClick() {
        Log.e(Tag, "onAdClick");
    }

    @Override
    public void onAdClose() {
        Log.e(Tag, "onAdClose");
        isShowing = false;
        afterClose();
    }

    /**
     * 广告关闭或者广告requestAd 失败
     */
    public abstract void afterClose();

    /**
     * Empty hook, so toasts appear only if a subclass overrides it.
     */
    void showToast(String msg) {
    }
}
