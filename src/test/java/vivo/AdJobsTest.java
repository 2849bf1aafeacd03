/*
 * Robolectric tests that drive the game's ad flows through GameApi.iSdkApi and then act as the ad
 * SDK by calling the listeners of the static `last` ad objects. showNative asks for a native ad
 * and builds the started NativeDialogActivity from the game's intent. answer then hands that
 * dialog an ad and runs the main looper so the views get filled. Each test launches the game
 * through AppTest.launch, which destroys the previous launch's activity first. The switch-code
 * tests depend on switchReply being set before the launch that queries the local server.
 */
package vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jsdw.yhgxmnq1.vivo.AdSwitch;
import com.vivo.ad.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.income.base.NativeDialogActivity;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;

import gamelib.GameApi;
import gamelib.GameConfig;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

public class AdJobsTest extends AppTest {

    /**
     * Every icon and image URL points at a file in the app's assets, so the tests never fetch an
     * image from the network.
     */
    private static final String IMG = "file:///android_asset/feed_back.png";
    /**
     * Holds the activity of the latest launch; showNative reads the next started activity from it,
     * so every test assigns it before asking for a native ad.
     */
    private VivoMainActivity game;

    /**
     * Returns null when the request starts no activity; the tests use this to check that a second
     * request made while a dialog is up starts nothing. setup() takes the dialog through create,
     * start and resume.
     */
    private ActivityController<NativeDialogActivity> showNative() {
        GameApi.iSdkApi.sdkApiShowNative();
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : Robolectric.buildActivity(NativeDialogActivity.class, intent).setup();
    }

    /**
     * adType is always 2 here. The number of image arguments sets the size of imgUrl, so ad(4, 0)
     * gives a video ad with an empty image list and ad(1, 0, IMG, IMG) gives a two-image ad.
     */
    private static NativeResponse ad(int mode, int appStatus, String... images) {
        NativeResponse ad = new NativeResponse();
        ad.materialMode = mode;
        ad.adType = 2;
        ad.appStatus = appStatus;
        ad.title = "标题";
        ad.desc = "描述";
        ad.iconUrl = IMG;
        ad.imgUrl = List.of(images);
        return ad;
    }

    /**
     * Answers whichever VivoNativeAd was created last, so it must follow the showNative whose
     * dialog should get the ad. The 100 ms idle lets work posted to the main thread fill the
     * views.
     */
    private static void answer(NativeResponse ad) {
        VivoNativeAd.last.listener.onADLoaded(List.of(ad));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView, and with a NullPointerException
     * if the dialog lacks the id.
     */
    private static String text(NativeDialogActivity dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void switchCodeIsKeptAndReachesTheNativeLayoutOnTheNextLaunch() throws Exception {
        switchReply = "3";
        game = launch(true);
        // On this first launch the panel is expected not to be the container layout, even though
        // the server answers 3.
        ActivityController<NativeDialogActivity> first = showNative();
        assertFalse(first.get().findViewById(R.id.vivo_mili_insert_panel) instanceof VivoNativeAdContainer);
        first.pause().stop().destroy();
        // The reply arrives on the server's thread, so this loops and idles the main looper until
        // AdSwitch has taken code 3.
        await(() -> AdSwitch.getCode() == 3);

        // A second launch with no new reply is expected to use the kept code 3 and show the
        // container layout.
        game = launch(true);
        assertTrue(showNative().get().findViewById(R.id.vivo_mili_insert_panel) instanceof VivoNativeAdContainer);
    }

    @Test
    public void switchCodeIsZeroWithoutAKeyAndKeptOnAReplyThatIsNoNumber() throws Exception {
        switchReply = "3";
        game = launch(true);
        await(() -> AdSwitch.getCode() == 3);
        // "soon" is not a number. The test waits until AdSwitch logs a message containing the
        // reply, then expects the earlier code 3 to remain.
        switchReply = "soon";
        AdSwitch.initSwitch();
        await(() -> ShadowLog.getLogsForTag("AdSwitch").stream().anyMatch(log -> log.msg.contains("soon")));
        assertEquals(3, AdSwitch.getCode());

        // With switch_key cleared, the next launch is expected to show the non-container layout
        // despite the code 3 kept before.
        GameConfig.switch_key = "";
        game = launch(true);
        assertFalse(showNative().get().findViewById(R.id.vivo_mili_insert_panel) instanceof VivoNativeAdContainer);
    }

    @Test
    public void interstitialShowsOncePerReadyLoadAndReloadsAfterClose() {
        game = launch(true);
        UnifiedVivoInterstitialAd ad = UnifiedVivoInterstitialAd.last;
        // shows is a static counter that other tests also raise, so the test compares against its
        // value at the start rather than against zero.
        int shows = UnifiedVivoInterstitialAd.shows;
        // No onAdReady has arrived yet, so this show is expected to do nothing.
        GameApi.iSdkApi.sdkApiShowInter();
        assertEquals(shows, UnifiedVivoInterstitialAd.shows);

        ad.listener.onAdReady();
        // Two shows after a single ready count once: each ready load is used up by one show.
        GameApi.iSdkApi.sdkApiShowInter();
        GameApi.iSdkApi.sdkApiShowInter();
        assertEquals(shows + 1, UnifiedVivoInterstitialAd.shows);

        // Closing is expected to start a new load, which gives a new `last` object.
        ad.listener.onAdClose();
        assertNotSame(ad, UnifiedVivoInterstitialAd.last);
        UnifiedVivoInterstitialAd.last.listener.onAdReady();
        // A failure that follows a ready on the same ad is expected to leave nothing to show, so
        // the next show does not raise the counter.
        UnifiedVivoInterstitialAd.last.listener.onAdFailed(new VivoAdError("no fill"));
        GameApi.iSdkApi.sdkApiShowInter();
        assertEquals(shows + 1, UnifiedVivoInterstitialAd.shows);
    }

    @Test
    public void rewardVideoCompletionRewardsAndAnErrorDoesNot() {
        game = launch(true);
        // Lets the work posted during launch run, so that `last` is this launch's reward ad.
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.last;
        ad.listener.onAdReady();
        GameApi.iSdkApi.sdkApiShowVideo();
        ad.mediaListener.onVideoCompletion();
        ad.mediaListener.onVideoError(new VivoAdError("decoder"));
        // The completion is expected to report true and the later error false, in that order,
        // through the game callback in AppTest.
        assertEquals(List.of(true, false), rewards);
    }

    @Test
    public void rewardVideoLoadsTenSecondsApartAndRequestsCollapse() {
        game = launch(true);
        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        // loads is static and shared with other tests, so a baseline is taken first.
        int loads = UnifiedVivoRewardVideoAd.loads;
        for (int i = 0; i < 3; i++) {
            // Three failures in a row are meant to collapse into a single delayed reload rather
            // than three.
            UnifiedVivoRewardVideoAd.last.listener.onAdFailed(new VivoAdError("no fill"));
        }
        // After 9 s no reload has run. By 29 s exactly one has run, so the retry waits somewhere
        // between 9 and 29 s and the three failures make only one load.
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertEquals(loads, UnifiedVivoRewardVideoAd.loads);
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertEquals(loads + 1, UnifiedVivoRewardVideoAd.loads);
    }

    @Test
    public void nativeLayoutAFillsEachMaterialMode() {
        game = launch(true);
        // Each row holds a materialMode, an appStatus and the id of the view that mode should
        // show; for example mode -1 with status 5 expects ll_no_img.
        int[][] cases = {
                {2, 0, R.id.rl_large_img}, {1, 1, R.id.ll_multi_image}, {-1, 5, R.id.ll_no_img},
                {4, 0, R.id.nvv_video}, {3, 0, R.id.ll_tiny_img}};
        // Expected install-button text per row; null means the app-info row must be hidden
        // instead.
        String[] buttons = {"点击安装", "点击打开", null, "点击安装", null};
        for (int i = 0; i < cases.length; i++) {
            ActivityController<NativeDialogActivity> controller = showNative();
            NativeDialogActivity dialog = controller.get();
            NativeResponse ad = ad(cases[i][0], cases[i][1], IMG, IMG, IMG);
            // Only the first row sets adMarkText; the other rows expect the dialog's default mark
            // text.
            ad.adMarkText = i == 0 ? "推广" : null;
            answer(ad);

            assertEquals(View.VISIBLE, dialog.findViewById(cases[i][2]).getVisibility());
            assertEquals(i == 0 ? "推广" : "广告", text(dialog, R.id.tv_ad_mark_text));
            // The NativeResponse here records the container passed to registerView, so this checks
            // that layout A registers the whole rl_native_ad view.
            assertSame(dialog.findViewById(R.id.rl_native_ad), ad.registeredContainer);
            if (buttons[i] == null) {
                assertEquals(View.GONE, dialog.findViewById(R.id.ll_app_info).getVisibility());
            } else {
                assertEquals(buttons[i], text(dialog, R.id.btn_install));
                assertEquals("标题", text(dialog, R.id.tv_app_title));
            }
            // While this dialog is open, a new request must start no second dialog.
            assertNull(showNative());
            dialog.findViewById(R.id.vivo_mili_insert_close).performClick();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            assertTrue(dialog.isFinishing());
            // Destroying the controller lets the next row's showNative start a fresh dialog.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void nativeLayoutBForOtherCodesFillsImagesOrVideo() {
        game = launch(true);
        // Any code other than the one that gives layout A is expected to give layout B; 3 is used
        // here.
        GameApi.initAd(game, 3, true);
        ActivityController<NativeDialogActivity> first = showNative();
        NativeDialogActivity dialog = first.get();
        // With adMarkText left null, the adTag is expected to appear as the mark text; appStatus 7
        // is expected to give the details-button text.
        NativeResponse ad = ad(1, 7, IMG, IMG, IMG);
        ad.adTag = "赞助";
        answer(ad);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.vivo_mili_insert_panel).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_multi_image).getVisibility());
        assertEquals("描述", text(dialog, R.id.vivo_mili_insert_desc));
        assertEquals("查看详情", text(dialog, R.id.btn_install));
        assertEquals("赞助", text(dialog, R.id.tv_ad_mark_text));
        assertSame(dialog.findViewById(R.id.vivo_mili_insert_panel), ad.registeredContainer);
        dialog.findViewById(R.id.vivo_mili_insert_close).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

        // A second dialog opens after the first is closed but before it is destroyed; once the
        // first is destroyed, the second still blocks any new dialog.
        dialog = showNative().get();
        first.pause().stop().destroy();
        assertNull(showNative());
        // A video ad carries no images. Setting adMarkUrl is expected to make the mark logo
        // visible instead of the mark text.
        ad = ad(4, 0);
        ad.adMarkUrl = IMG;
        answer(ad);
        NativeVideoView video = dialog.findViewById(R.id.nvv_video);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(video.playing);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_ad_mark_logo).getVisibility());
    }

    @Test
    public void nativeClosesOnTooFewImagesOnTimeoutAndOnNoAd() {
        game = launch(true);
        NativeDialogActivity dialog = showNative().get();
        // Mode 1 with only two images is too few for the multi-image layout, so the dialog is
        // expected to finish.
        answer(ad(1, 0, IMG, IMG));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isFinishing());

        dialog = showNative().get();
        // An unanswered dialog is still open at 2.9 s and finished by 3.1 s, which puts its
        // timeout in that window.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(dialog.isFinishing());

        ActivityController<NativeDialogActivity> controller = showNative();
        // onNoAD is expected to finish the dialog at once, without the looper being run.
        VivoNativeAd.last.listener.onNoAD(new AdError("no fill"));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertTrue(showNative() != null);
        // Once an ad has been shown, the dialog stays past the 3 s timeout, so 4 s later a new
        // request still starts nothing.
        answer(ad(2, 0, IMG));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(showNative());
    }

    @Test
    public void nativeDialogRecreatedWithoutItsLaunchJustCloses() {
        // Built without the intent that showNative passes, as when the system recreates the
        // dialog, so it is expected to finish during create.
        ActivityController<NativeDialogActivity> controller = Robolectric.buildActivity(NativeDialogActivity.class).create();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
