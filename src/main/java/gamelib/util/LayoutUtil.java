/*
 * Gives the library's views their decor view, resource ids, dip-to-pixel sizes and screen width.
 * Each lookup is passed unchanged to the matching ProtocalApi method.
 */
package gamelib.util;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import gamelib.protocal.ProtocalApi;

/**
 * Resource and size helpers for the library's views.
 */
public class LayoutUtil {

    /**
     * Window flags of the library's floating windows.
     */
    public static int windowManagerFlags = 67174696;

    /**
     * The cast holds because an activity window's decor view is a ViewGroup, which the overlays
     * added to it rely on.
     */
    public static ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    public static int getLayoutResourceId(Context context, String name) {
        return ProtocalApi.getLayoutResourceId(context, name);
    }

    public static int getIdResourceId(Context context, String name) {
        return ProtocalApi.getIdResourceId(context, name);
    }

    public static int dip2px(Context context, float dip) {
        return ProtocalApi.dip2px(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return ProtocalApi.getScreenWidth(context);
    }
}
