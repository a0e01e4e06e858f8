/*
 * Full-screen player that adds tap, double-tap and progress callbacks through its own Listener, on
 * top of the base's JzvdStateListener forwarding. Touches on the surface container go first to a
 * GestureDetector and then to the inherited touch handlers. Taps reach only the Listener, while
 * progress ticks reach both listeners. The bottom progress bar is collapsed in the normal,
 * preparing-playing and playing states. On completion the player tears playback down itself
 * instead of using the parent's completion path: it releases the media, clears keep-screen-on and
 * saves position 0 for the URL.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cn.jzvd.JZUtils;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.R;

public class JzvdFullScreen extends JzvdStdDefault {

    /**
     * Receives tap and progress callbacks. When it is null, only the base state listener hears
     * progress.
     */
    private Listener mListener;
    GestureDetector gestureDetector;

    public JzvdFullScreen(Context context) {
        this(context, null);
    }

    public JzvdFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A single tap returns the default result, so it is not consumed. A double tap is consumed
        // only when a listener is set; otherwise the default handling applies.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                if (mListener != null) {
                    mListener.onSingleTapConfirmed();
                }
                return super.onSingleTapConfirmed(event);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap(e);
                    return true;
                }
                return super.onDoubleTap(e);

            }
        });
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        // The bar is hidden and its height set to 0, so it takes no space even if something later
        // makes it visible.
        bottomProgressBar.setVisibility(GONE);
        bottomProgressBar.getLayoutParams().height = 0;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        bottomProgressBar.setVisibility(GONE);
        bottomProgressBar.getLayoutParams().height = 0;
    }

    @Override
    public void onStateAutoComplete() {
        Logger.e("LHF", "onStateAutoComplete = "+mJzvdStateListener);
        if (mJzvdStateListener != null) {
            mJzvdStateListener.onStateAutoComplete();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);
        if (mListener != null) {
            mListener.onProgress(progress,position,duration);
        }
    }

    @Override
    public void onCompletion() {
        Logger.e("LHF", "onCompletion");
        cancelDismissControlViewTimer();
        Runtime.getRuntime().gc();
        Log.i("JZVD", "onAutoCompletion " + " [" + this.hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        cancelDismissControlViewTimer();
        bottomProgressBar.setProgress(100);
        // STATE_AUTO_COMPLETE marks the finished video. The start-image logic in sibling players
        // checks for it.
        state = STATE_AUTO_COMPLETE;
        cancelProgressTimer();
        progressBar.setProgress(100);
        currentTimeTextView.setText(totalTimeTextView.getText());
        // Releasing the media interface ends playback. Saving 0 for the current URL makes the next
        // start of this URL begin from the start rather than from a stored position.
        mediaInterface.release();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
    }

    @Override
    public void onStatePreparingPlaying() {
        // The bar stays hidden here just as it does in the normal and playing states.
        bottomProgressBar.setVisibility(GONE);
        // Sets STATE_PREPARING_PLAYING directly without calling super. Controls are hidden only
        // on the normal and fullscreen screens.
        state = STATE_PREPARING_PLAYING;
        if (screen == SCREEN_NORMAL || screen == SCREEN_FULLSCREEN) {
            setAllControlsVisiblity(GONE, GONE, View.GONE, View.GONE, GONE, GONE, View.GONE);
            updateStartImage();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    // mChangePosition is read here, before touchActionUp runs further down.
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Maps the seek target to 0–100 of the duration, and a zero duration is
                        // replaced by 1 to avoid dividing by zero. For example, a seek to 30000
                        // with a duration of 120000 gives 25.
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        bottomProgressBar.setProgress(progress);
                    }
                    break;
            }
            // Only surface-container events reach the detector, so touches on other views never
            // produce tap callbacks.
            gestureDetector.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        if (v.getId() == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchActionDown(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchActionMove(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    touchActionUp();
                    break;
            }
        }
        // Always returns true, so every touch delivered here is consumed, whatever view it came
        // from.
        return true;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Callbacks to the hosting screen, registered through setListener.
     */
    public interface  Listener {
        void onSingleTapConfirmed();

        void onProgress(int progress, long position, long duration);

        void onDoubleTap(MotionEvent e);

    }
}
