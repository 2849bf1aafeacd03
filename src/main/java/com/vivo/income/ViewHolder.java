/*
 * Places one banner container on the activity window and swaps banner views into it. The
 * constructor runs initParams, which adds a FrameLayout straight to the decor view, centred
 * horizontally at the top or bottom and as wide as the shorter screen side. showBanner and
 * hideBanner replace or clear its children, and triggerView toggles its visibility from any
 * thread.
 */
package com.vivo.income;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class ViewHolder
{

	Activity mActivity;
	FrameLayout parent;
	FrameLayout.LayoutParams params;
	FrameLayout.LayoutParams ban_par;
	private boolean bannerTop;
	public static int windowManagerFlags = 67174696;

	public ViewHolder(Activity activity, boolean top)
	{
		mActivity = activity;
		bannerTop = top;
		initParams();
	}

	public void showBanner(View banner)
	{
		Log.e("banner_holder_ads_", "showBanner");
		// Clearing first keeps one banner at a time; unlike triggerView this does not post to the
		// UI thread, so callers must already be on it, and the banner must have no other parent or
		// addView throws.
		parent.removeAllViews();
		parent.addView(banner);
	}

	public void  triggerView(final boolean hide)
	{
		// Posts to the UI thread, so callers on other threads can use it.
		if (parent != null)
			mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (hide)
						{
							parent.setVisibility(View.GONE);
						}
						else
						{
							parent.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public FrameLayout getParent()
	{
		return parent;
	}

	public void hideBanner()
	{
		parent.removeAllViews();
	}

	@SuppressWarnings("deprecation")
	private void initParams()
	{
		WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(mActivity.WINDOW_SERVICE);
		params = new FrameLayout.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.WRAP_CONTENT);

		int mScreenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int mScreenHeight = mWindowManager.getDefaultDisplay().getHeight();

		// Width is the shorter side: a 1080x2340 display gives 1080 in portrait, and 2340x1080 in
		// landscape also gives 1080, so the banner keeps one width in both orientations.
		if ((mScreenHeight < mScreenWidth))
		{
			params.width = mScreenHeight;
		}
		else
		{
			params.width = mScreenWidth;
		}
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		if (bannerTop)
		{
			params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		else
		{
			params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		ban_par = new FrameLayout.LayoutParams
			(ViewGroup.LayoutParams.MATCH_PARENT
			, ViewGroup.LayoutParams.WRAP_CONTENT
			);
		if (bannerTop)
		{
			ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		}
		else
		{
			ban_par.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		ban_par.width = params.width;

		parent = new FrameLayout(mActivity);
		parent.setLayoutParams(ban_par);
		// addView with params makes them the container's layout params, replacing ban_par set
		// above; both carry the same width and gravity.
		getDecorView().addView(parent, params);

	}

	public FrameLayout getDecorView()
	{
		// The cast relies on the window's decor view being a FrameLayout, as it is for standard
		// Android windows; otherwise it throws ClassCastException.
		return (FrameLayout) mActivity.getWindow().getDecorView();
	}

}
