package gamelib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import gamelib.GameConfig;
import gamelib.util.LayoutUtil;

public class FeedBackGame
{
	/**
	 * 显示图标
	 */
	static DrawableViewHolder dvh;
	public static void postShowFeedBackIcon(final Activity activity, long duration){

		if (!GameConfig.need_protocal) {
			return;
		}

		// The holder is made for the calling Activity and reused while that Activity shows it; a
		// new Activity, such as a recreated one, gets a holder of its own.
		if (dvh == null || dvh.mActivity != activity) {
			int y = LayoutUtil.dip2px(activity,50);
			Point point = new Point(-100,y);
			dvh = new DrawableViewHolder(activity,point);
			dvh.setOnClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setMessage("客服QQ:"+GameConfig.us_qq)
							.setPositiveButton("确定", null)
							.show();
				}
			});
		}

		Handler mainHandler = new Handler();
		// The Handler binds to the calling thread's Looper, so this must be called from a thread
		// that has one.
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dvh.postShowView();
			}
		}, duration);

	}

	/**
	 * 隐藏
	 */
	public static void postHideFeedBackIcon(){
		if (!GameConfig.need_protocal) {
			return;
		}
		// Throws NullPointerException if called before any show call created the holder.
		dvh.postHideView();
	}
}
