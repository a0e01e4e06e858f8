package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that reports start and pause to an optional listener, so callers can track play state
 * without polling.
 */
public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context) {
        super(context);
    }


    private OnVideoPlayStatusListener mOnVideoStartListener;

    @Override
    public void start() {
        // The listener runs only after super.start() has returned. Calls from an attached media
        // controller come through this override too, so they also notify.
        super.start();
        if (null != mOnVideoStartListener){
            mOnVideoStartListener.onStart();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (null != mOnVideoStartListener){
            mOnVideoStartListener.onPause();
        }
    }

    public void setOnVideoPlayStatusListener(OnVideoPlayStatusListener onVideoStartListener) {
        this.mOnVideoStartListener = onVideoStartListener;
    }

    public interface OnVideoPlayStatusListener {
        void onStart();

        void onPause();
    }
}
