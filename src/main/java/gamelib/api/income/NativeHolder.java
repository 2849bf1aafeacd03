/*
 * Hosts banner views in a FrameLayout that is added straight to the activity's WindowManager as
 * its own application window, sized to its content and pinned to the top right. The window is
 * added once, in the constructor, and is never removed here. showBanner swaps whatever the
 * container holds for the given view, and hideBanner empties it, so both rely on the constructor
 * having run.
 */
package gamelib.api.income;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import gamelib.util.LayoutUtil;

public class NativeHolder {

    WindowManager windowManager;
    WindowManager.LayoutParams params;
    FrameLayout.LayoutParams ban_par;
    FrameLayout parent;
    Activity mActivity;

    public NativeHolder(Activity activity) {
        this.mActivity = activity;
        initParams();
    }

    /**
     * 展示通用native banner
     *
     * @param view
     */
    public void showBanner(View view) {
        Log.e("banner_holder_ads_", "showBanner");
        // Clearing first keeps at most one banner in the container.
        parent.removeAllViews();
        parent.addView(view);
    }

    public FrameLayout getParent() {
        return parent;
    }

    public void hideBanner() {
        parent.removeAllViews();
    }

    private void initParams() {
        windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.type = LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.flags = LayoutUtil.windowManagerFlags;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // Moves the window 40 dp down from the top edge, converted to pixels by LayoutUtil.dip2px.
        params.y = LayoutUtil.dip2px(mActivity, 40);
        // Asks the window to keep the navigation bar hidden in immersive mode while it is shown.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        ban_par = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.TOP | Gravity.RIGHT;
        ban_par.width = params.width;
        parent = new FrameLayout(mActivity);
        parent.setLayoutParams(ban_par);
        windowManager.addView(parent, params);
    }
}
