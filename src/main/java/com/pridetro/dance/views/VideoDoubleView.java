package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer laid over a video that turns taps into two separate gestures: a confirmed
 * single tap (play/pause, open) and a double tap (like). The double tap's event carries the touch
 * point so a heart can be drawn there.
 */
public class VideoDoubleView extends View {

    public interface Listener {
        void onSingleTapConfirmed(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    private final GestureDetector mGestureDetector;
    private Listener mListener;

    public VideoDoubleView(Context context) {
        this(context, null);
    }

    public VideoDoubleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDoubleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapConfirmed(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTap(e);
                }
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
