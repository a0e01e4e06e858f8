/*
 * Moves the view by changing its translation, not its layout position, so the parent never relays
 * out during a drag. onTouchEvent records the start point on down and switches to dragging once
 * the finger passes the slop. While dragging, each move goes through moveTo, and on release or
 * cancel snapToEdge animates only the horizontal translation. A touch that never becomes a drag is
 * passed to the ImageView's own handling, so click listeners still fire.
 */
package com.pridetro.dance.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A floating button the user can drag anywhere inside its parent. When released it slides to the
 * nearer side edge. A touch that does not move past the touch slop is a normal click.
 */
public class FloatView extends AppCompatImageView {

    /**
     * Distance in pixels the finger must travel from the down point before the gesture counts as a
     * drag.
     */
    private final int mTouchSlop;
    /**
     * Raw coordinates are screen-relative, so they do not shift as the view moves under the
     * finger.
     */
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Translation at ACTION_DOWN; each move adds the total offset since down to these values
     * instead of summing small deltas, so no rounding drift builds up.
     */
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Being clickable makes the base onTouchEvent consume ACTION_DOWN, so this view receives
        // the rest of the gesture.
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mStartTranslationX = getTranslationX();
                mStartTranslationY = getTranslationY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // Example: with a slop of 24 px, a move of dx 15 and dy 20 gives a distance of 25,
                // which starts a drag.
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                    // Clears the pressed look for the drag and stops the parent, such as a
                    // scrolling container, from taking over the gesture.
                    setPressed(false);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mDragging) {
                    moveTo(mStartTranslationX + dx, mStartTranslationY + dy);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Consuming the up here keeps it from the base class, so a drag never also counts
                // as a click.
                if (mDragging) {
                    mDragging = false;
                    setPressed(false);
                    snapToEdge();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Applies a translation, kept so the view stays wholly inside its parent.
     */
    private void moveTo(float translationX, float translationY) {
        View parent = (View) getParent();
        if (parent instanceof ViewGroup) {
            // Example: for a view with left 100 and right 200 in a parent 500 wide, translationX
            // is limited to the range -100 to 300.
            float minX = -getLeft();
            float maxX = parent.getWidth() - getRight();
            float minY = -getTop();
            float maxY = parent.getHeight() - getBottom();
            translationX = Math.max(minX, Math.min(maxX, translationX));
            translationY = Math.max(minY, Math.min(maxY, translationY));
        }
        setTranslationX(translationX);
        setTranslationY(translationY);
    }

    private void snapToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // Horizontal centre of the view as drawn, in parent coordinates with the current
        // translation included.
        float centerX = getLeft() + getTranslationX() + getWidth() / 2f;
        // Picks the translation that puts the left edge at 0 or the right edge at the parent's
        // width; vertical position is kept.
        float target = centerX < parent.getWidth() / 2f ? -getLeft() : parent.getWidth() - getRight();
        ValueAnimator animator = ValueAnimator.ofFloat(getTranslationX(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslationX((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
