/*
 * Static pass-throughs to the vivo union SDK, so its calls are made from one place. initSdk
 * supplies the app id from VivoApi along with the caller's debug flag.
 */
package vivo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

import vivo.VivoApi;

/**
 * The union SDK calls that VivoApi makes, with the app id it is configured with.
 */
public class VivoUnionHelper {

    public static void initSdk(Application app, boolean debug) {
        VivoUnionSDK.initSdk(app, VivoApi.appid, debug);
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        VivoUnionSDK.registerMissOrderEventHandler(context, handler);
    }

    /**
     * Passes the caller's list of finished orders to the SDK as given.
     */
    public static void reportOrderComplete(List<String> orders) {
        VivoUnionSDK.reportOrderComplete(orders);
    }

    public static void login(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }
}
