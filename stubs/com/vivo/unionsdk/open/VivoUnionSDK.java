package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vivo union SDK (sign-in, billing, exit dialog), which can't be had here. It
 * keeps what it is handed so that a test can answer as the SDK would; it signs nobody in and shows
 * nothing by itself.
 */
public class VivoUnionSDK {

    public static String appId;
    public static VivoAccountCallback accountCallback;
    public static boolean loginAsked;
    public static VivoRoleInfo roleInfo;
    public static MissOrderEventHandler missOrderEventHandler;
    public static final List<String> completedOrders = new ArrayList<>();
    public static VivoExitCallback exitCallback;
    public static int exitsShown;

    public static void initSdk(Context context, String id, boolean debug) {
        appId = id;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        loginAsked = true;
    }

    public static void reportRoleInfo(VivoRoleInfo info) {
        roleInfo = info;
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        missOrderEventHandler = handler;
    }

    public static void reportOrderComplete(List<String> orders) {
        completedOrders.addAll(orders);
    }

    /**
     * No dialog shows here, unlike the SDK, so no exit callback fires by itself.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        exitCallback = callback;
        exitsShown++;
    }
}
