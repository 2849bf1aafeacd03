/*
 * Overlays an inflated loading view on the activity's decor view and cycles its label through
 * three strings once a second. show detaches any earlier copy, re-adds the view, cancels pending
 * ticks and starts a new cycle. Each startLoading call sets the text on the UI thread and posts a
 * delayed message whose handler calls startLoading again, so the loop keeps running until
 * stopLoading removes the message. dismiss only detaches the view and leaves the tick loop
 * running.
 */
package gamelib.api.income;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gamelib.util.LayoutUtil;

public class InGameSplash {

    TextView tvLoading;
    View content;
    ViewGroup root;
    Activity mActivity;
    private static final int Code_Loading = 0x110;
    Handler mHandler;

    public InGameSplash(Activity activity) {
        this.mActivity = activity;
        root = LayoutUtil.getDecorView(activity);
        initView();
        // Bound to the main looper, so ticks and their view updates run on the UI thread.
        mHandler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == Code_Loading) {
                    startLoading();
                }
            }
        };

    }

    private void initView() {
        content = LayoutInflater.from(mActivity).inflate(LayoutUtil.getLayoutResourceId(mActivity,"sakula_in_game_splash"),root,false);
        tvLoading = content.findViewById(LayoutUtil.getIdResourceId(mActivity,"tv_sakula_loading"));
    }

    public void show() {
        dismiss();
        if (content.getParent() == null) {
            root.addView(content);
        }
        stopLoading();
        startLoading();
    }

    public void dismiss() {
        if (content.getParent() != null) {
            root.removeView(content);
        }
    }

    String[] textLoading = {
            "加载中 .  ",
            "加载中 .. ",
            "加载中 ..."
    };
    int index = 0;

    public void startLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvLoading.setText(textLoading[index]);
                // Wraps the index back to the start, e.g. 2 becomes (2+1)%3 = 0.
                index = (index + 1) % 3;
            }
        });
        mHandler.sendEmptyMessageDelayed(Code_Loading, 1000);
    }

    public void stopLoading() {
        index = 0;
        mHandler.removeMessages(Code_Loading);
    }

}
