/*
 * Tests the float-icon and older reward-video ad bases through small subclasses that record each
 * callback in heard. SDK loads are counted through the ad classes' static counters, and the main
 * looper's clock is moved forward to run delayed retries.
 */
package com.vivo.income;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloaticonAd;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import vivo.AppTest;

public class AdBasesTest extends AppTest {

    private final List<String> heard = new ArrayList<>();

    private class Icon extends AbsFIcon {
        Icon(Activity activity) {
            super(activity, "icon-pos");
        }

        @Override
        public void onAdShow() {
            heard.add("show");
        }

        @Override
        public void afterClose() {
            heard.add("close");
        }
    }

    private class Video extends AbsVideo {
        Video(Activity activity) {
            super(activity, "video-pos");
        }

        @Override
        public void onRewardSuccess() {
            heard.add("success");
        }

        @Override
        public void onRewardFailed(int i, String errorDesc) {
            heard.add("failed " + i);
        }
    }

    @Test
    public void floatIconShowsWhenReadyAndGivesUpAfterTheEleventhFailure() {
        Icon icon = new Icon(launch(true));
        int loads = UnifiedVivoFloaticonAd.loads;
        // A second loadAndShow before the ad is ready starts no second load.
        icon.loadAndShow();
        icon.loadAndShow();
        assertEquals(loads + 1, UnifiedVivoFloaticonAd.loads);
        icon.onAdReady();
        assertEquals(List.of("show"), heard);

        // Each of the first ten failures schedules one reload, which runs within five seconds of
        // looper time.
        for (int failure = 1; failure <= 10; failure++) {
            icon.onAdFailed(new VivoAdError("no fill"));
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertEquals(loads + 1 + failure, UnifiedVivoFloaticonAd.loads);
        }
        // The eleventh failure schedules no reload and reports close instead.
        icon.onAdFailed(new VivoAdError("no fill"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(loads + 11, UnifiedVivoFloaticonAd.loads);
        assertEquals(List.of("show", "close"), heard);

        // After giving up, further ready and failure events and destroy start no new load.
        icon.onAdReady();
        icon.onAdFailed(new VivoAdError("no fill"));
        icon.destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(loads + 11, UnifiedVivoFloaticonAd.loads);
    }

    @Test
    public void oldRewardVideoLoadsNothingWhilePlayingAndReportsHowItClosed() {
        Activity game = launch(true);
        Video video = new Video(game);
        int loads = VivoVideoAd.loads;
        video.loadAd();
        // The load runs from a post that finishes within 30 ms of looper time.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertEquals(loads + 1, VivoVideoAd.loads);

        video.onAdLoad();
        video.showAd(game);
        // A load requested while the video plays has still not started 11 seconds later.
        video.loadAd();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(loads + 1, VivoVideoAd.loads);

        // Completion lets the next load start within 11 seconds of looper time.
        video.onVideoCompletion();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(loads + 2, VivoVideoAd.loads);
        // Closing after completion reports success, and a close with code 2 reports failure with
        // that code.
        video.onVideoCloseAfterComplete();
        video.onVideoClose(2);
        assertEquals(List.of("success", "failed 2"), heard);
    }
}
