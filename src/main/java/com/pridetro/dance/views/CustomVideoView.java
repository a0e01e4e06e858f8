/*
 * Extends the platform video view so that each call to start or pause is reported to one optional
 * listener, after the underlying player has been asked to start or pause.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context) {
        super(context);
    }


    /**
     * Single listener slot: setting a new one replaces the old, and null turns notification off.
     */
    private OnVideoPlayStatusListener mOnVideoPlayStatusListener;

    @Override
    public void start() {
        super.start();
        if (null != mOnVideoPlayStatusListener){
            mOnVideoPlayStatusListener.onStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (null != mOnVideoPlayStatusListener){
            mOnVideoPlayStatusListener.onPause();
        }
    }

    public void setOnVideoPlayStatusListener(OnVideoPlayStatusListener onVideoPlayStatusListener) {
        this.mOnVideoPlayStatusListener = onVideoPlayStatusListener;
    }

    public interface OnVideoPlayStatusListener {
        void onStart();

        void onPause();
    }
}
