/*
 * Short-video player on JzvdStd that shows only the video and a styled seek bar in the bottom
 * container. It hides the top bar, time labels, clarity and fullscreen controls. The start button
 * and loading spinner are kept hidden in init, the normal UI, control-visibility changes, UI
 * toggles and start-image updates. A tap on a blank area clicks the start button, and callers show
 * or hide the play icon themselves with showPauseButton and hidePauseButton. Controls are never
 * auto-dismissed, and the mobile-network dialog is replaced by a log line.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import cn.jzvd.JzvdStd;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;

public class JzvdStdTikTok extends JzvdStd {
    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomContainer.setVisibility(View.VISIBLE);
        topContainer.setVisibility(View.GONE);
        progressBar.setPadding(0, 8, 0, 8);//距进度条四周的空隙
        progressBar.setBackgroundColor(ContextCompat.getColor(context, R.color.color00));
        progressBar.setProgressDrawable(context.getDrawable(R.drawable.layer_jz_bottom_seek_bar_progress));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In pixels. The list subclass replaces these params with a margin of -50.
        params.bottomMargin = 50;
        progressBar.setLayoutParams(params);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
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
        startButton.setVisibility(View.GONE);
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
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }
    @Override
    public void dissmissControlView() {
    }
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Logger.e("LHF", "onClickUiToggle");
        Log.i("JZVD", "click blank");
        // Passes a blank-area tap to the start button's click handling, so the tap acts like
        // pressing the button.
        startButton.performClick();
        topContainer.setVisibility(View.GONE);
        currentTimeTextView.setVisibility(View.GONE);
        totalTimeTextView.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.GONE);
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }
    @Override
    public void updateStartImage() {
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
        loadingProgressBar.setVisibility(View.GONE);
        startButton.setVisibility(View.GONE);
    }

    public void setClickListener(OnClickListener clickListener) {
        textureViewContainer.setOnClickListener(clickListener);
        posterImageView.setOnClickListener(clickListener);
    }

    /**
     * Needed because updateStartImage and setAllControlsVisiblity hide the button, and a later
     * call to either hides it again.
     */
    public void showPauseButton() {
        startButton.setVisibility(VISIBLE);
        startButton.setImageResource(R.drawable.img_video_play);
    }

    public void hidePauseButton() {
        startButton.setVisibility(GONE);
    }

    @Override
    public void showWifiDialog() {
        Log.e("LHF", "showWifiDialog");
    }

    /**
     * Only logs and registers nothing.
     */
    public void registerWifiListener() {
        Log.e("LHF", "registerWifiListener");
    }
}
