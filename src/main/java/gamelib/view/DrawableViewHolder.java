/*
 * Shows a floating icon as its own window through WindowManager. Every constructor chains to the
 * six-argument one. That constructor works out the starting window position, then calls buildIcon.
 * buildIcon loads the image from assets, sizes the window from dp to pixels, attaches this object
 * as touch listener and starts an endless fading animation. postShowView adds the window on the UI
 * thread, and postHideView removes it, so hiding expects an earlier show. onTouch drags the window
 * by the finger's movement and fires the click listener on a release with no drag.
 */
package gamelib.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;

import gamelib.util.DevLog;
import gamelib.util.LayoutUtil;

import java.io.IOException;
import java.io.InputStream;

public class DrawableViewHolder implements View.OnTouchListener
{
	ImageView ivIcon;
	Activity mActivity;
	WindowManager wm ;
	WindowManager.LayoutParams wmLp ;

	String icon_file_name ="feed_back.png";
	int icon_width = 40;
	int icon_height = 40;
	boolean canDrag =  true;
	int default_x = -100; // -100 means use the default position
	int default_y = -100;
	View.OnClickListener onClick;

	public void setOnClick(View.OnClickListener onClick)
	{
		this.onClick = onClick;
	}

	public DrawableViewHolder(Activity activity) {
		// The point (-100,-100) selects the default position on both axes.
		this(activity,new Point(-100,-100));
	}

	public DrawableViewHolder(Activity activity,Point point) {
		this(activity,"feed_back.png",40,point);
	}


    public DrawableViewHolder(Activity activity,String iconName,int size,Point point) {
		// A single size gives a square icon.
		this(activity,iconName,size,size,point);
    }

	public DrawableViewHolder(Activity activity,String iconName,int widthDp,int heightDp,Point point) {
		this(activity,iconName,widthDp,heightDp,point,true);
	}

    /**
     * 悬浮view
     * @param activity 上下文
     * @param iconName 指定的图标
     * @param widthDp width dp
     * @param heightDp dp
     * @param point point
     * @param canDrag can drag or not
     */
    public DrawableViewHolder(Activity activity, String iconName, int widthDp, int heightDp, Point point, boolean canDrag) {
    	this.canDrag = canDrag;
		this.icon_width = widthDp;
		this.icon_height = heightDp;
        this.icon_file_name = iconName;
		this.default_x = point.x;
		this.default_y = point.y;
        mActivity = activity;

		wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		// The window type is TYPE_PHONE, and the flags come from LayoutUtil.
		wmLp = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_PHONE ,LayoutUtil.windowManagerFlags);
		if (default_y == -100) {
			// By default the top offset equals the icon height in pixels. For example, 40dp at
			// density 2 places the icon 80px from the top.
			wmLp.y = LayoutUtil.dip2px(mActivity,icon_height);   //detect the y value
		} else {
			wmLp.y = default_y;
		}


		if (default_x == -100) {
			// By default the icon sits against the right edge. For example, a 1080px-wide screen
			// with an 80px icon gives x = 1000.
			wmLp.x = LayoutUtil.getScreenWidth(mActivity) - LayoutUtil.dip2px(mActivity,icon_width) ;
		} else {
			wmLp.x =  default_x;
		}

		buildIcon();
    }

    private void buildIcon() {
		ivIcon = new ImageView(mActivity);
		try {
			// If the asset cannot be opened, the exception is printed and the window is still
			// built, with no image.
			InputStream is = mActivity.getAssets().open(icon_file_name);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();

			ivIcon.setImageBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

        // With left/top gravity, wmLp.x and wmLp.y are offsets from the top-left corner of the
        // screen.
        wmLp.gravity = Gravity.LEFT | Gravity.TOP;   //调整悬浮窗口至左上角

        wmLp.width =  LayoutUtil.dip2px(mActivity,icon_width);
        wmLp.height = LayoutUtil.dip2px(mActivity,icon_height);
        wmLp.format = PixelFormat.TRANSLUCENT;

		ivIcon.setBackgroundColor(Color.TRANSPARENT);

        ivIcon.setLayoutParams(wmLp);
		ivIcon.setOnTouchListener(this);


		setAnimation(ivIcon);
    }




	private static void setAnimation(View ivIcon) {
		// Alpha goes from 0.3 to 1 over 1.5 s and then back, so one full pulse takes 3 s and
		// repeats forever.
		ObjectAnimator oa = ObjectAnimator.ofFloat(ivIcon,"alpha",0.3f,1f);
		oa.setDuration(1500);
		oa.setRepeatCount(Animation.INFINITE);
		oa.setRepeatMode(Animation.REVERSE);
		oa.start();

	}

	public void postShowView() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				wm.addView(ivIcon, wmLp);
			}
		});

	}
    
    public void postHideView() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                wm.removeViewImmediate(ivIcon);
            }
        });
        
    }

    /**
	 * 这个是可拖动的处理逻辑
	 */
	private int mLastX ;	
	private int mLastY ;
	/**
	 * This is reset to true on every ACTION_DOWN and cleared by the first real drag step.
	 */
	boolean isClick = false;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
            DevLog.e("ACTION_DOWN");
			isClick  = true;
			//获取到手指处的横坐标和纵坐标  
			mLastX = (int) event.getRawX();  
			mLastY = (int) event.getRawY();  
			break;
		case MotionEvent.ACTION_MOVE:
			// Deltas are measured from the last handled event, not from ACTION_DOWN. For example,
			// a finger at (500,300) moving to (510,295) gives x=10 and y=-5.
			int x = (int) event.getRawX() - mLastX;	
			int y = (int) event.getRawY() - mLastY;	
			//getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标
			if (Math.abs(x) > 0 || Math.abs(y) > 0) {
				// When dragging is off, movement is ignored, so isClick stays true.
				if (canDrag) {
                    DevLog.e("ACTION_MOVE "+x + " " +y);
                    isClick = false;
					//移动View的距离
					updateLayout(v, x, y);

					//将当前坐标设置为手指最新处的坐标  
					mLastX = (int) event.getRawX();
					mLastY = (int) event.getRawY();
					// mLastX and mLastY are updated before the window moves, so the next delta
					// starts from this finger position.
					v.postInvalidate();

					// The window moves by the finger's delta, so it keeps the grab offset.
					wmLp.x += x;
					wmLp.y += y;
					// Moving the window itself is what shifts the icon on screen. In the example
					// above, the window moves 10px right and 5px up.
					wm.updateViewLayout(ivIcon, wmLp);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
            DevLog.e("ACTION_UP");
			// A click fires only when no drag was made since ACTION_DOWN; when canDrag is
			// false every release counts as a click.
			if (isClick) {
				if (onClick != null) {
					onClick.onClick(v);
				}
			}
			break;
		default:
			break;
		}
		// Returning true consumes ACTION_DOWN, which is needed for the later MOVE and UP events to
		// reach this listener.
		return true;
	}

	/**
	 * 移动控件
	 */
	private void updateLayout(View view, int x, int y ) {  
		// The view is shifted inside its window by half the delta, rounded toward zero. For
		// example, x=10 moves it 5px and x=1 moves it 0px.
		int left = view.getLeft() + x/2;  
		int right = view.getRight() + x/2;  
		int top = view.getTop() + y /2;  
		int bottom =  view.getBottom() + y/2;  
		view.layout(left, top, right, bottom);  
	}  
}
