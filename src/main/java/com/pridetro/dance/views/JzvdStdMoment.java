/*
 * Feed player built on the TikTok-style player that loops and reports watch progress through
 * OnVideoPlayListener. onProgress keeps the latest position and duration, and onStatePlaying marks
 * the play as updated. onStateNormal reports those values once for each updated play. On
 * auto-complete it reports onPlayEnd and restarts the video, and after the first completion the
 * loading spinner stays hidden. Unlike its parent, it keeps the seek bar hidden and lets
 * setAllControlsVisiblity show the start button and spinner.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;
import com.pridetro.dance.listener.OnVideoPlayListener;

/**
 * 动态
 */

public class JzvdStdMoment extends JzvdStdTikTok {
    private OnVideoPlayListener mOnVideoPlayListener;
    /**
     * Last values passed to onProgress. They are never reset, so they carry over until the next
     * tick.
     */
    long mPosition = 0, mDuration = 0;
    /**
     * Zero counts as unset and suppresses both kinds of report.
     */
    public int videoId = 0;
    /**
     * Becomes false at the first auto-complete and never returns to true, so the spinner stays
     * hidden on every later loop.
     */
    private boolean isFirst = true;

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    public JzvdStdMoment(Context context) {
        super(context);
    }

    public JzvdStdMoment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateAutoComplete() {
        Logger.e("LHF", "onStateAutoComplete");
        isFirst = false;
        if (videoId != 0 && mPosition != 0 && mDuration != 0 && mOnVideoPlayListener != null) {
            mOnVideoPlayListener.onPlayEnd(videoId, mPosition, mDuration);
            // Cleared so that the next onStateNormal does not report the same play again.
            updated = false;
        }
        startVideo();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.GONE);
        progressBar.setPadding(0, 8, 0, 8);
        progressBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color00));
        progressBar.setProgressDrawable(context.getDrawable(R.drawable.layer_jz_bottom_seek_bar_progress));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = 50;
        progressBar.setLayoutParams(params);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The seek bar keeps the parent's styling but stays hidden in this player.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.GONE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(GONE);
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        topContainer.setVisibility(INVISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        startButton.setVisibility(startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        posterImageView.setVisibility(posterImg);
        bottomProgressBar.setVisibility(View.GONE);
        mRetryLayout.setVisibility(retryLayout);
        // After the first loop the spinner is hidden whatever loadingPro asks for.
        if (!isFirst) {
            loadingProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void dissmissControlView() {
        // Nothing is hidden in the normal, error or auto-complete states. Otherwise hiding is posted
        // to run on the view's message queue.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE) {
            post(() -> {
                topContainer.setVisibility(INVISIBLE);
                startButton.setVisibility(INVISIBLE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                // The bottom bar is hidden on every screen except the tiny one.
                if (screen != SCREEN_TINY) {
                    bottomProgressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onClickUiToggle() {
        // The parent's toggle also clicks the start button. The lines below keep the top, time,
        // clarity and fullscreen controls hidden.
        super.onClickUiToggle();
        topContainer.setVisibility(View.GONE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
    }

    @Override
    public void updateStartImage() {
        // Unlike the parent, the start button is left as set here, so the play icon shows while
        // playing and on auto-complete.
        if (state == STATE_PLAYING) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.img_video_play);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(INVISIBLE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(VISIBLE);
            startButton.setImageResource(R.drawable.img_video_play);
            replayTextView.setVisibility(VISIBLE);
        } else {
            startButton.setImageResource(R.drawable.img_video_play);
            replayTextView.setVisibility(GONE);
        }
    }


    @Override
    public void setClickListener(OnClickListener clickListener) {
        textureViewContainer.setOnClickListener(clickListener);
        posterImageView.setOnClickListener(clickListener);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        Logger.e("LHF", "onStateNormal");
        // Requires updated, which only onStatePlaying sets. A reset with no playback since the
        // last report therefore sends nothing.
        if (videoId != 0 && mPosition != 0 && mDuration != 0 && mOnVideoPlayListener != null && updated) {
            mOnVideoPlayListener.onStateNormal(videoId, mPosition, mDuration);
            updated = false;
        }
    }

    @Override
    public void onStatePreparingChangeUrl() {
        Logger.e("LHF", "onStatePreparingChangeUrl");
        super.onStatePreparingChangeUrl();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        Logger.e("LHF", "onStatePlaying");
        updated = true;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        Logger.e("LHF", "onStatePause");
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * True from the start of playing until the next report, which stops the same play being
     * reported twice.
     */
    private boolean updated = false;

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
