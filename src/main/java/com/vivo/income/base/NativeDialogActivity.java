/*
 * Shows one native ad from the vivo ad SDK as a full-screen dialog activity. launchActivity stores
 * the caller's config and position ID in static fields and starts the activity. onCreate picks
 * layout A or B from the config, starts an asynchronous load and arms a 3-second forced close.
 * When the load delivers, onADLoaded keeps the first response, and initView cancels the timer and,
 * 100 ms later, fills the chosen layout by material mode, registers the views with the response
 * and reports onAdShow. Close and onDestroy share the closing flag so that the config hears
 * onAdClose once per instance.
 */
package com.vivo.income.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.vivo.ad.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.income.VAdType;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class NativeDialogActivity extends Activity implements com.vivo.mobilead.unified.base.callback.MediaListener, com.vivo.ad.nativead.NativeAdListener {
    /**
     * Log tag used by most of the log lines in this class.
     */
    public static String Tag = "NativeDialog";
    /**
     * What value of the forced-close message, handled by the Handler built in onCreate.
     */
    private static final int code_force_close = 0x111;
    /**
     * Static, so every instance shares it; launchActivity sets it before the start, and onCreate
     * treats null as a recreated process.
     */
    private static NativeConfig nativeConfig;
    /**
     * Ad position ID handed to NativeAdParams.Builder in onCreate; also static and overwritten by
     * each launch.
     */
    static String mPosId;
    /**
     * Created in onCreate on the main thread, so the force-close message and all delayed runnables
     * run on the UI thread.
     */
    Handler mHandler;
    /**
     * Video view, set only for material mode 4; a non-null value makes the lifecycle methods
     * start, pause and release it.
     */
    NativeVideoView nvv;
    private VivoNativeAd vivoNativeAd;
    /**
     * Set by Close; it stops a late onADLoaded from rendering and stops onDestroy from reporting a
     * second close.
     */
    private boolean closing = false;
    /**
     * First response from onADLoaded; every render method reads it, so none may run before it is
     * set.
     */
    private NativeResponse adItem;
    /**
     * Layout choice made in onCreate and passed to initView once the ad arrives.
     */
    private boolean isA = true;
    FrameLayout nativeContent;
    /**
     * Set as soon as rendering is scheduled; the force-close handler ignores its message from then
     * on.
     */
    boolean isShowing = false;
    /**
     * True only while the video was started by this class and not paused since; onResume restarts
     * playback only when it is false.
     */
    boolean videoPlaying = false;

    /**
     * The media callbacks only log; playback state is kept by videoPlaying in the lifecycle
     * methods instead.
     */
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
        Log.e(Tag, "onVideoError " + vivoAdError.getMsg());
    }

    @Override
    public void onVideoCompletion() {
        Log.e(Tag, "onVideoCompletion");
    }

    /**
     * Only the first response is used. For an empty or null list nothing is rendered, and the
     * pending 3-second timer then closes the dialog.
     */
    @Override
    public void onADLoaded(List<NativeResponse> list) {
        if (list != null && list.size() > 0) {
            Log.e(Tag, "onADLoaded");
            adItem = list.get(0);
            // If the forced close already ran, closing is true and the late ad is dropped rather
            // than shown on a finishing activity.
            if (!closing) {
                initView(isA);
            }
        } else {
            Log.e(Tag, "onADLoaded - no_ads");
        }
    }


    /**
     * Reports the failure to the config and finishes at once instead of waiting for the timer;
     * onDestroy still follows.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(Tag, "onNoAD " + adError);
        nativeConfig.onLoadAdsFailed(adError);
        this.finish();
    }

    /**
     * Clicks only log here; the SDK acts on the click through the registered container.
     */
    @Override
    public void onClick(NativeResponse nativeResponse) {
        Log.e(Tag, "onClick");
    }

    /**
     * The finish is delayed by 100 ms, and the callback runs after finish. onDestroy then leaves
     * the close to this runnable, so it is reported once.
     */
    private void Close() {
        // Set before the delay so that an ad arriving within the 100 ms is not rendered.
        closing = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                nativeConfig.onAdClose();
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and setContentView so that the window starts with a
        // translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // The forced close applies only while no ad is being shown; initView sets isShowing, so a
        // timer that fires after rendering began does nothing.
        mHandler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                if (msg.what == code_force_close) {
                    if (!isShowing)
                        Close();
                }
            }
        };
        // Recreated after the process died: the static config of the launch is gone.
        if (nativeConfig == null) {
            finish();
            return;
        }

        // Layout A is used when sameSize is true or the counter is 0 or 1. For example, with
        // sameSize false and getAdsCtr returning 2, layout B is set and isA becomes false.
        if (nativeConfig.sameSize() || nativeConfig.getAdsCtr() == 0 || nativeConfig.getAdsCtr() == 1) {
            setContentView(R.layout.vivo_activity_native_ad);
            isA = true;
        } else {
            setContentView(R.layout.vivo_activity_native_ad_b);
            isA = false;
        }


        // The load is asynchronous; because this activity is the listener, the result arrives in
        // onADLoaded or onNoAD.
        NativeAdParams.Builder builder = new NativeAdParams.Builder(mPosId);
        vivoNativeAd = new VivoNativeAd(this, builder.build(), this);
        vivoNativeAd.loadAd();
        hideBottomUIMenu();
        // close automatically if no ad is shown within 3 seconds
        mHandler.removeMessages(code_force_close);
        mHandler.sendEmptyMessageDelayed(code_force_close, 3000);
    }

    protected void hideBottomUIMenu() {
        // From API 12 to 18, the bars are hidden until the next touch. From 19 on, immersive
        // sticky hides the navigation and status bars until the user swipes.
        if (android.os.Build.VERSION.SDK_INT > 11 && android.os.Build.VERSION.SDK_INT < 19) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (android.os.Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Cancels the forced close, then renders after 100 ms. typeA is captured as final for the
     * runnable, so a later change to isA does not affect this render.
     */
    public void initView(final boolean typeA) {
        isShowing = true;
        mHandler.removeMessages(code_force_close);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (typeA) {
                    initViewA();
                } else {
                    initViewB();
                }
            }
        }, 100);
    }

    /**
     * Fills the panel already present in layout B instead of inflating one. Any exception in the
     * steps, such as an image list shorter than three in mode 1, is caught and turns into Close.
     */
    private void initViewB() {
        if (adItem != null) {
            View container = findViewById(R.id.vivo_mili_insert_panel);
            container.setVisibility(View.VISIBLE);
            View iv = findViewById(R.id.vivo_mili_insert_close);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Close();
                }
            });
            try {
                Log.e(Tag, "initViewB" + adItem.getMaterialMode());
                TextView vivo_mili_insert_title;
                TextView vivo_mili_insert_desc;
                boolean showVideo = false;
                // Mode 4 hides the large image and plays the layout's own video view; mode 1 shows
                // three images; otherwise the large image is shown when image URLs exist.
                if (adItem.getMaterialMode() == 4) {
                    findViewById(R.id.iv_large_image).setVisibility(View.GONE);
                    nvv = findViewById(R.id.nvv_video);
                    nvv.setVisibility(View.VISIBLE);
                    showVideo = true;
                } else if (adItem.getMaterialMode() == 1) {
                    findViewById(R.id.iv_large_image).setVisibility(View.GONE);
                    findViewById(R.id.ll_multi_image).setVisibility(View.VISIBLE);
                    ImageView iv0 = findViewById(R.id.iv_image0);
                    ImageView iv1 = findViewById(R.id.iv_image1);
                    ImageView iv2 = findViewById(R.id.iv_image2);
                    Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(iv0);
                    Picasso.with(this).load(adItem.getImgUrl().get(1)).noFade().into(iv1);
                    Picasso.with(this).load(adItem.getImgUrl().get(2)).noFade().into(iv2);
                } else if (adItem.getImgUrl() != null) {
                    findViewById(R.id.iv_large_image).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_multi_image).setVisibility(View.GONE);

                    ImageView iv_large_image = findViewById(R.id.iv_large_image);
                    Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(iv_large_image);
                }
                vivo_mili_insert_title = findViewById(R.id.tv_app_title);
                vivo_mili_insert_desc = findViewById(R.id.vivo_mili_insert_desc);
                vivo_mili_insert_title.setText(adItem.getTitle());

                // Description and icon are filled only for non-video ads, because nvv is set only
                // in the mode 4 branch above.
                if (nvv == null) {
                    vivo_mili_insert_desc.setText(adItem.getDesc());
                    if(TextUtils.isEmpty(adItem.getIconUrl())){
                        findViewById(R.id.iv_app_icon).setVisibility(View.GONE);
                    }else{
                        ImageView iv_app_icon = findViewById(R.id.iv_app_icon);
                        Picasso.with(this).load(adItem.getIconUrl()).noFade().into(iv_app_icon);
                    }
                }

                renderAdLogoAndTag();
                // Layout B always shows the info row and the install button, whatever the ad type.
                setButten(true, true);

                VivoNativeAdContainer nativeAdContainer = findViewById(R.id.vivo_mili_insert_panel);
                Log.e("vivo_native", "show native panel is null " + (nativeAdContainer == null));
                // The video view is registered with the response only for video; marking it as
                // playing keeps the following onResume from starting it again.
                if (nvv != null && showVideo) {
                    adItem.registerView(nativeAdContainer, null, nativeAdContainer, nvv);
                    nvv.start();
                    videoPlaying = true;
                    nvv.setMediaListener(NativeDialogActivity.this);
                } else {
                    adItem.registerView(nativeAdContainer, null, nativeAdContainer);
                }
                // Reached only when every step above succeeded, so a failed render never reports a
                // show.
                nativeConfig.onAdShow();
            } catch (Exception e) {
                Log.e("NativeAds", "showBbsNativeAds exception");
                Close();
            }


        } else {
            Log.e(Tag, "showNativeAds -no_ads");
        }

    }


    /**
     * Inflating with a non-null root attaches the layout to the panel and returns the panel
     * itself, so adView lookups search the inflated views inside it.
     */
    private void initViewA() {
        nativeContent = findViewById(R.id.vivo_mili_insert_panel);
        View iv = findViewById(R.id.vivo_mili_insert_close);
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Close();
            }
        });

        try {
            // Reset so that only the mode 4 branch sets it; the registration branch below relies
            // on that.
            nvv = null;
            boolean showVideo = false;
            View adView = LayoutInflater.from(this).inflate(R.layout.vivo_native_ad_view, nativeContent);
            // Modes map to views: 4 is video, -1 has no image, 1 has three images, 2 has a large
            // image, and any other value uses the tiny image. showVideo is set for modes 4, 1 and
            // 2 and drives the info-row choice below.
            if (adItem.getMaterialMode() == 4) {
                setVideoAdView(adView);
                showVideo = true;
            } else if (adItem.getMaterialMode() == -1) {
                setNoImageAdView(adView);
            } else if (adItem.getMaterialMode() == 1) {
                setMultiAdView(adView);
                showVideo = true;
            } else if (adItem.getMaterialMode() == 2) {
                setLargeAdView(adView);
                showVideo = true;
            } else {
                setTinyImageView(adView);
            }
            renderAdLogoAndTag();
            boolean showAppInfo = false;
            boolean showInstallButton = false;
            // For image modes 1 and 2, a website ad hides the info row and a quick-app ad hides
            // the install button. For the rest, the row is shown only for mode 4 and the button is
            // always allowed.
            if (showVideo && adItem.getMaterialMode() != 4) {
                if (adItem.getAdType() != VAdType.AD_WEBSITE) {
                    showAppInfo = true;
                }
                if (adItem.getAdType() != VAdType.AD_RPK) {
                    showInstallButton = true;
                }
            } else {
                // For example, mode -1 leaves showVideo false, so the info row is hidden and the
                // install flag has no effect.
                showAppInfo = showVideo;
                showInstallButton = true;
            }
            setButten(showAppInfo, showInstallButton);
            VivoNativeAdContainer nativeAdContainer = findViewById(R.id.rl_native_ad);
            Log.e("vivo_native", "show native panel is null " + (nativeAdContainer == null));
            // nvv is non-null only in mode 4, so only video ads pass it to registerView and start
            // playback.
            if (nvv == null) {
                adItem.registerView(nativeAdContainer, null, nativeAdContainer);
            } else {
                adItem.registerView(nativeAdContainer, null, nativeAdContainer, nvv);
                nvv.start();
                nvv.setMediaListener(NativeDialogActivity.this);
            }
            nativeConfig.onAdShow();
        } catch (Exception e) {
            Log.e("NativeAds", "showNativeAds exception");
            Close();
        }

    }

    /**
     * showAppInfo toggles the whole app-info row. showInstallButton toggles only the install
     * button inside it, whose text follows the app status: 0 for not installed, 1 for installed,
     * and anything else for details.
     */
    private void setButten(boolean showAppInfo, boolean showInstallButton) {
        // Views are looked up in the activity's whole content, so the chosen layout must hold
        // these IDs; a missing one throws inside the callers' try blocks and closes the dialog.
        if (!showAppInfo) {
            findViewById(R.id.ll_app_info).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_app_info).setVisibility(View.VISIBLE);
            if (!showInstallButton) {
                findViewById(R.id.btn_install).setVisibility(View.GONE);
            } else {
                Button btn = findViewById(R.id.btn_install);
                switch (adItem.getAPPStatus()) {
                    case 0:
                        btn.setText("点击安装");
                        break;
                    case 1:
                        btn.setText("点击打开");
                        break;
                    default:
                        btn.setText("查看详情");
                        break;
                }
            }
            // The title is set whenever the row is shown, even when the install button is hidden.
            TextView tv_title = findViewById(R.id.tv_app_title);
            tv_title.setText(adItem.getTitle());
        }
    }
    /**
     * Chooses the ad mark by priority: the mark image URL first, then the mark text, then the ad
     * tag, and finally the fixed default label. For example, with an empty URL, empty mark text
     * and tag "X", the text view shows "X" and the image is hidden.
     */
    private void renderAdLogoAndTag() {
        ImageView iv = findViewById(R.id.iv_ad_mark_logo);
        TextView tv = findViewById(R.id.tv_ad_mark_text);
        if (!TextUtils.isEmpty(adItem.getAdMarkUrl())) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            Picasso.with(this).load(adItem.getAdMarkUrl()).into(iv);
        } else {
            String text;
            if (!TextUtils.isEmpty(adItem.getAdMarkText())) {
                text = adItem.getAdMarkText();
            } else if (!TextUtils.isEmpty(adItem.getAdTag())) {
                text = adItem.getAdTag();
            } else {
                text = "广告";
            }
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            tv.setText(text);
        }
    }

    /**
     * Uses only the first image URL; an empty list throws and the caller closes the dialog.
     */
    private void setTinyImageView(View adView) {
        adView.findViewById(R.id.ll_tiny_img).setVisibility(View.VISIBLE);
        ImageView iv_tiny_img = adView.findViewById(R.id.ll_tiny_img);
        TextView tv_tiny_title = adView.findViewById(R.id.tv_tiny_title);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).into(iv_tiny_img);
        tv_tiny_title.setText(adItem.getTitle());
    }

    /**
     * Only shows and stores the view; initViewA registers it with the response and starts it.
     */
    public void setVideoAdView(View adView) {
        nvv = adView.findViewById(R.id.nvv_video);
        nvv.setVisibility(View.VISIBLE);
    }

    /**
     * The icon view is hidden when the response has no icon URL, leaving only the large image.
     */
    private void setLargeAdView(View adView) {
        adView.findViewById(R.id.rl_large_img).setVisibility(View.VISIBLE);
        ImageView iv_large_image = adView.findViewById(R.id.iv_large_image);
        ImageView iv_large_icon = adView.findViewById(R.id.iv_large_icon);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(iv_large_image);
        if (!TextUtils.isEmpty(adItem.getIconUrl())) {
            Picasso.with(this).load(adItem.getIconUrl()).into(iv_large_icon);
        } else {
            iv_large_icon.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first three URLs in order; a list with fewer than three entries throws and the
     * caller closes the dialog.
     */
    private void setMultiAdView(View adView) {
        adView.findViewById(R.id.ll_multi_image).setVisibility(View.VISIBLE);
        ImageView iv0 = adView.findViewById(R.id.iv_image0);
        ImageView iv1 = adView.findViewById(R.id.iv_image1);
        ImageView iv2 = adView.findViewById(R.id.iv_image2);
        Picasso.with(this).load(adItem.getImgUrl().get(0)).noFade().into(iv0);
        Picasso.with(this).load(adItem.getImgUrl().get(1)).noFade().into(iv1);
        Picasso.with(this).load(adItem.getImgUrl().get(2)).noFade().into(iv2);
    }

    /**
     * Shows title, description and icon only, with no main image.
     */
    private void setNoImageAdView(View adView) {
        adView.findViewById(R.id.ll_no_img).setVisibility(View.VISIBLE);
        ImageView iv_no_img_icon = adView.findViewById(R.id.iv_no_img_icon);
        TextView tv_no_title = adView.findViewById(R.id.tv_no_title);
        TextView tv_no_desc = adView.findViewById(R.id.tv_no_desc);
        tv_no_title.setText(adItem.getTitle());
        tv_no_desc.setText(adItem.getDesc());
        Picasso.with(this).load(adItem.getIconUrl()).into(iv_no_img_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(Tag + "dialog", "onResume  nvv != null" + (nvv != null));
        // The first resume comes before any ad is rendered, while nvv is still null; later resumes
        // restart only video that onPause stopped.
        if (nvv != null && !videoPlaying) {
            nvv.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(Tag + "dialog", "onPause nvv != null" + (nvv != null));
        if (nvv != null) {
            // Clearing the flag lets the next onResume restart the video.
            nvv.pause();
            videoPlaying = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the video player held by the registered view before the activity goes away.
        if (nvv != null) {
            nvv.release();
        }
        // Drops a pending forced close so that it cannot fire on a destroyed activity.
        mHandler.removeMessages(code_force_close);
        // The close is reported on every destroy, including back presses and failed loads; after
        // Close, its runnable reports it.
        if (!closing && nativeConfig != null) {
            nativeConfig.onAdClose();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Both statics are written before the start, so the new instance's onCreate reads them; a
     * second launch replaces the config for any instance still open.
     */
    public static void launchActivity(Activity activity, NativeConfig config, String pos) {
        nativeConfig = config;
        mPosId = pos;
        Intent intent = new Intent(activity, NativeDialogActivity.class);
        activity.startActivity(intent);

    }

    /**
     * Supplied by the caller: sameSize and getAdsCtr are read once in onCreate to choose the
     * layout, onAdShow follows a successful render, onLoadAdsFailed follows onNoAD, and onAdClose
     * comes from Close or onDestroy.
     */
    public interface NativeConfig {

        boolean sameSize();

        int getAdsCtr();

        void onAdShow();

        void onAdClose();

        void onLoadAdsFailed(AdError adError);

    }


}
