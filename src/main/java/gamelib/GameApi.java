/*
 * Bridges the channel's application and activity to the library. initLib stores the application,
 * the SDK binding and the channel in static fields that the other methods read, so it must run
 * first. Activity creation ties the SDK start and the ad setup to the stored policy consent. Later
 * calls pass pay, video and exit events between the game's callback and the SDK binding.
 */
package gamelib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import gamelib.api.Channel;
import gamelib.api.IGameCallback;
import gamelib.api.ISdkApi;
import gamelib.protocal.ProtocalApi;
import gamelib.protocal.SharedInfoService;
import gamelib.util.OtherADS;
import gamelib.view.FeedBackGame;

/**
 * The library's entry points: the channel's application and activity call these, and the game
 * reaches the channel's SDK through iSdkApi.
 */
public class GameApi {

    private static final String Tag = "GameApi";

    public static ISdkApi iSdkApi;
    public static Application mApp;
    /**
     * Raw screen position of the last lifted finger.
     */
    public static int mX;
    public static int mY;
    /**
     * Whether a dropped order delivers its fixed item.
     */
    public static boolean need_xiuxianfu = false;
    public static IGameCallback gameCallback;

    /**
     * The channel's SDKs start here only when the player agreed before; otherwise after the
     * consent dialog of onActivityCreate.
     */
    public static void initLib(Application app, ISdkApi sdkApi, Channel channel, Class<? extends Activity> mainActivityClass) {
        // Set first, because showToast and the ad-switch preferences reach the application through
        // this field.
        mApp = app;
        iSdkApi = sdkApi;
        GameConfig.channel = channel;
        OtherADS.initOtherAdOnApp(app);
        if (ProtocalApi.getIsAgreeProtocol(app)) {
            sdkApi.realInit();
        }
    }

    public static void onActivityCreate(final Activity activity) {
        if (ProtocalApi.getIsAgreeProtocol(activity)) {
            start(activity);
            return;
        }
        ProtocalApi.showProtocalDialog2(activity, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Consent is stored before realInit, so on the next launch initLib starts the SDKs
                // itself and no dialog is shown.
                SharedInfoService.getInstance(activity).setIsAgreeProtocol(true);
                // realInit runs before start, because start asks the SDK binding to handle dropped
                // orders.
                iSdkApi.realInit();
                start(activity);
            }
        });
    }

    private static void start(Activity activity) {
        OtherADS.initSwitch(activity);
        OtherADS.initOtherAdOnActivity(activity);
        iSdkApi.sdkApiHandleOrderDrop();
    }

    public static void onResume(Activity activity) {
        FeedBackGame.postShowFeedBackIcon(activity, 0);
    }

    public static void onPause(Activity activity) {
        FeedBackGame.postHideFeedBackIcon();
    }

    public static void onDestroy(Activity activity) {
    }

    /**
     * The back key opens the channel's exit; other keys are left to the activity.
     */
    public static boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The SDK binding's result is returned unchanged as this method's result.
            return iSdkApi.sdkApiOnGameExit();
        }
        return false;
    }

    public static boolean onBackpressed() {
        return iSdkApi.sdkApiOnGameExit();
    }

    public static void onPaySuccess(String key) {
        // Without a registered game callback the purchase is only logged and never delivered, so
        // gameCallback must be set before purchases can complete.
        if (gameCallback == null) {
            Log.e(Tag, "onPaySuccess no callback " + key);
            return;
        }
        gameCallback.onPaySuccess(key);
    }

    public static void onDropOrderSuccess(String key) {
        // A recovered dropped order reaches the game the same way as a fresh purchase, with the
        // same key.
        onPaySuccess(key);
    }

    public static void onVideoReward(boolean success) {
        // Video results with no callback are likewise only logged.
        if (gameCallback == null) {
            Log.e(Tag, "onVideoReward no callback " + success);
            return;
        }
        gameCallback.onVideoReward(success);
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void showToast(String msg) {
        // Uses the application context from initLib, so it works without a live activity but needs
        // initLib to have run.
        Toast.makeText(mApp, msg, Toast.LENGTH_SHORT).show();
    }

    public static void initAd(Activity activity, int ctr, boolean sw) {
        iSdkApi.sdkApiInitAd(activity, ctr, sw);
    }
}
