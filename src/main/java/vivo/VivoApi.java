/*
 * Connects the game library's SDK interface to the vivo union SDK. onAppCreate hands an instance
 * to GameApi.initLib, realInit starts the SDK and answers missed orders, and onActivityCreate
 * stores the activity, registers a second instance for account callbacks and starts login.
 * Activity lifecycle calls are forwarded to GameApi. State lives mostly in static fields shared by
 * every instance, so onActivityCreate must run before the exit dialog or any toast, which use
 * mActivity. Payment is gated by sdkApiNeedBuy, which returns false.
 */
package vivo;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.jsdw.yhgxmnq1.vivo.AdSwitch;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import gamelib.GameApi;
import gamelib.GameConfig;
import gamelib.api.Channel;
import gamelib.api.ISdkApi;

import java.util.List;

import vivo.income.ImpAd;
import vivo.sdk.Callback;
import vivo.sdk.OrderItem;
import vivo.util.VivoUnionHelper;

public class VivoApi extends ImpAd implements ISdkApi, Callback, VivoAccountCallback {

    private static boolean dialogShowing = false;
    private static Activity mActivity;
    static Application mApp;
    static String payType;

    public static String cpId = "YOUR_CP_ID";


    public static String appid = "YOUR_APP_ID";
    public static String appkey = "YOUR_APP_KEY";

    public static String app_ads_id = "YOUR_APP_ADS_ID";


    public static String ads_inter_pos_id = "YOUR_INTER_POS_ID";
    public static String ads_splash_pos_id = "YOUR_SPLASH_POS_ID";
    public static String ads_video_pos_id = "YOUR_VIDEO_POS_ID";
    public static String ads_banner_pos_id = "YOUR_BANNER_POS_ID";
    public static String ads_native_pos_id = "YOUR_NATIVE_POS_ID";


    public static void onAppCreate(Application application) {
        mApp = application;
        GameConfig.need_protocal = true;
        GameConfig.switch_key = "YOUR_SWITCH_KEY";
        GameApi.initLib(mApp, new VivoApi(), Channel.Vivo, VivoMainActivity.class);
    }

    @Override
    public void realInit() {
        VivoUnionHelper.initSdk(mApp, false);
        // Orders the SDK reports as missed are passed straight back as complete; no item is
        // granted in this handler.
        VivoUnionHelper.registerMissOrderEventHandler(mApp, new MissOrderEventHandler() {
            @Override
            public void process(List orderList) {
                VivoUnionHelper.reportOrderComplete(orderList);
            }
        });
    }

    public static void onActivityCreate(Activity activity) {
        mActivity = activity;
        GameConfig.whereItFrom(mActivity.getIntent());
        GameApi.onActivityCreate(mActivity);
        // This is a new instance, separate from the one given to initLib, so instance fields such
        // as mUid are set only on this one.
        VivoUnionSDK.registerAccountCallback(mActivity, new VivoApi());
        VivoUnionHelper.login(mActivity);
    }

    public static void onResume(Activity activity) {
        GameApi.onResume(activity);
    }

    public static void onPause(Activity activity) {
        GameApi.onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        GameApi.onDestroy(activity);
    }

    @Override
    public void sdkApiDoPay(String key, String pt) {
        // sdkApiNeedBuy returns false, so this returns before payType is stored.
        if (!sdkApiNeedBuy()) return;
        payType = pt;


    }

    @Override
    public boolean sdkApiOnGameExit() {
        realGameExit();
        return true;
    }

    @Override
    public void onSuccess() {
        // payType is the static value last stored by sdkApiDoPay.
        GameApi.onPaySuccess(payType);
        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int code) {
        // Code 3 is treated as a user cancel; every other code shows a network-error toast.
        if (code == 3) {
            Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mActivity, "网络错误请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean sdkApiNeedBuy() {
        return false;
    }

    @Override
    public void sdkApiHandleOrderDrop() {
        // Only when the library flag need_xiuxianfu is set does this report the fixed item key
        // clothing-12 as a recovered order.
        if (GameApi.need_xiuxianfu) {
            GameApi.onDropOrderSuccess("clothing-12");
        }
    }

    @Override
    public int sdkApiInitSwitch() {
        return AdSwitch.initSwitch();
    }

    @Override
    public int sdkApiGetCode() {
        return AdSwitch.getCode();
    }


    private static VivoPayInfo mVivoPayInfo;
    private static OrderItem mOrderItem;
    private static Callback mCallback;
    private static int mPayType;


    public static void pay(OrderItem orderItem, Callback callback) {
    }

    private static void realGameExit() {
        // Blocks a second exit dialog while one is open; cancel clears the flag, and confirm
        // finishes the activity and ends the process.
        if (dialogShowing) return;
        dialogShowing = true;
        VivoUnionSDK.exit(mActivity, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
                dialogShowing = false;
            }

            @Override
            public void onExitConfirm() {
                dialogShowing = false;
                mActivity.finish();
                System.exit(0);
            }
        });
    }

    private String mUid = "";

    @Override
    public void onVivoAccountLogin(String userName, String openId, String authToken) {
        // openId is kept as the user id, then role info built from fixed literal strings is
        // reported.
        this.mUid = openId;
        /**上报角色信息**/
        VivoRoleInfo mRoleInfo = new VivoRoleInfo(
                "角色ID",
                "角色等级",
                "角色名称",
                "区服ID",
                "区服名称");
        VivoUnionHelper.reportRoleInfo(mRoleInfo);
        Toast.makeText(mActivity, "登录成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVivoAccountLoginCancel() {
    }

    @Override
    public void onVivoAccountLogout(int result) {
    }
}
