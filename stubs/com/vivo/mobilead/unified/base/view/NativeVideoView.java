package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK's native video view: it plays nothing, and only tells its listener
 * that the video started.
 */
public class NativeVideoView extends View {
    private MediaListener mediaListener;
    public boolean playing;

    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void start() {
        playing = true;
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
    }
}
