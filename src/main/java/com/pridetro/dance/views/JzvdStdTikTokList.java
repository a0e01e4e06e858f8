/*
 * List variant of the TikTok player that loops each video and reports how far it got when it
 * returns to the normal state. onProgress records the latest position and duration. onStateNormal
 * sends them with the video id to OnVideoPlayListener and then resets all three to 0. The seek bar
 * is transparent, has a custom thumb and a negative bottom margin.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.pridetro.dance.R;
import com.pridetro.dance.listener.OnVideoPlayListener;

public class JzvdStdTikTokList extends JzvdStdTikTok {
    private OnVideoPlayListener mOnVideoPlayListener;
    long mPosition = 0, mDuration = 0;
    int videoId = 0;

    public JzvdStdTikTokList(Context context) {
        super(context);
    }

    public JzvdStdTikTokList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showFullscreen() {
        clickFullscreen();
        fullscreenButton.setVisibility(VISIBLE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        progressBar.setBackgroundColor(Color.TRANSPARENT);
        progressBar.setThumb(ContextCompat.getDrawable(context, R.drawable.shape_progress_bar));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Replaces the parent's params, whose bottom margin was 50.
        params.bottomMargin = -50;
        progressBar.setLayoutParams(params);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Starts the video again after the parent's completion handling, so it loops.
        startVideo();
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // videoId is not checked, so a report can carry 0. Zeroing afterwards means one report per
        // play, and a reset before any progress tick sends nothing.
        if (mPosition != 0 && mDuration != 0 && mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onPlayEnd(videoId, mPosition, mDuration);
            mPosition = 0;
            mDuration = 0;
            videoId = 0;
        }
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        mPosition = position;
        mDuration = duration;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener onVideoPlayListener) {
        mOnVideoPlayListener = onVideoPlayListener;
    }
}
