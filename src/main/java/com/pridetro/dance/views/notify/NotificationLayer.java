/*
 * Shows a content view as a banner in a full-screen container that ignores taps, laid over the
 * activity. setContentView places the view at the top, below the status bar inset, with 8dp
 * margins, and wires its touch handling. When Layer.show attaches the container, onAttached slides
 * the banner in from above and schedules mAutoDismiss. When dismiss runs, onDetaching cancels that
 * timer and slides the banner out before Layer removes the container. The touch listener pauses
 * the timer while a finger is down, dismisses on an upward swipe, and otherwise notifies the click
 * listeners and restarts the timer.
 */
package com.pridetro.dance.views.notify;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * An in-app notification banner: the content view slides down from the top of the activity
 * (below the status bar), stays for DURATION ms and slides back up. Tapping it calls the click
 * listeners; swiping it upwards dismisses it at once. Touches outside the banner pass through.
 */
public class NotificationLayer extends Layer {

    /**
     * The banner's time on screen, used for the first schedule in onAttached and again after each
     * tap or cancelled gesture.
     */
    private static final long DURATION = 5000;
    private static final long ANIM_DURATION = 250;

    private View mContentView;
    private final List<OnClickListener> mClickListeners = new ArrayList<>();
    /**
     * One shared instance, so removeCallbacks(mAutoDismiss) cancels exactly the pending
     * auto-dismiss and never stacks a second one.
     */
    private final Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public NotificationLayer(Context context) {
        super(context);
        // The full-screen container itself must not eat touches meant for the activity.
        mContainer.setClickable(false);
        mContainer.setFocusable(false);
    }

    /**
     * Replaces any earlier content view; passing null only removes the old one. The new view is
     * taken from any former parent first, because addView throws for a view that already has a
     * parent.
     */
    public NotificationLayer setContentView(View view) {
        if (mContentView != null) {
            mContainer.removeView(mContentView);
        }
        mContentView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
            int margin = dp(view.getContext(), 8);
            params.leftMargin = margin;
            params.rightMargin = margin;
            // Worked example: at density 3, dp(8) gives 24px, so a 72px status bar gives a top
            // margin of 96px.
            params.topMargin = statusBarHeight(view.getContext()) + margin;
            mContainer.addView(view, params);
            attachGestures(view);
        }
        return this;
    }

    /**
     * Null is ignored, but duplicates are kept, so a listener added twice is called twice per tap.
     */
    public NotificationLayer addOnNotificationClickListener(OnClickListener listener) {
        if (listener != null) {
            mClickListeners.add(listener);
        }
        return this;
    }

    @Override
    protected void onAttached() {
        if (mContentView == null) {
            return;
        }
        // The banner stays hidden until the posted step below has a measured height to offset it
        // by, so it never flashes at its final place.
        mContentView.setVisibility(View.INVISIBLE);
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                // The content view can be replaced with null between the post and its run.
                if (mContentView == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
                // Starts fully above the window: a 200px-high banner with a 96px top margin starts
                // at translationY -296 and animates to 0.
                mContentView.setTranslationY(-(mContentView.getHeight() + lp.topMargin));
                mContentView.setVisibility(View.VISIBLE);
                // Clears any end listener left by an earlier slide-out; otherwise that listener's
                // removeAction could remove the container after this slide-in.
                mContentView.animate().translationY(0).setDuration(ANIM_DURATION).setListener(null).start();
            }
        });
        // Remove before posting, so calling show again restarts the timer instead of adding a
        // second one.
        mMainHandler.removeCallbacks(mAutoDismiss);
        mMainHandler.postDelayed(mAutoDismiss, DURATION);
    }

    @Override
    protected void onDetaching(final Runnable removeAction) {
        mMainHandler.removeCallbacks(mAutoDismiss);
        // Height 0 means the banner was never laid out, so there is nothing to animate and the
        // container is removed at once.
        if (mContentView == null || mContentView.getHeight() == 0) {
            removeAction.run();
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContentView.getLayoutParams();
        mContentView.animate()
                .translationY(-(mContentView.getHeight() + lp.topMargin))
                .setDuration(ANIM_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeAction.run();
                    }
                })
                .start();
    }

    private void attachGestures(final View view) {
        // Slop in pixels; only an upward move larger than this counts as a swipe.
        final int touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downY;
            private boolean swiped;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y, because the view moves under the finger as its translation
                        // changes, which would shift a view-relative Y.
                        downY = event.getRawY();
                        swiped = false;
                        // Keep the banner up while the finger is on it.
                        mMainHandler.removeCallbacks(mAutoDismiss);
                        return true;
                    case MotionEvent.ACTION_MOVE: {
                        // Raw Y difference from the down point: negative values mean an upward
                        // move.
                        float dy = event.getRawY() - downY;
                        if (dy < -touchSlop) {
                            swiped = true;
                        }
                        // The banner follows upward drags only: dy = +40 leaves it at 0, and dy =
                        // -60 moves it up 60px.
                        view.setTranslationY(Math.min(0, dy));
                        return true;
                    }
                    case MotionEvent.ACTION_UP:
                        // Once set, swiped stays true even if the finger comes back down, so any
                        // upward move past the slop ends in dismiss.
                        if (swiped) {
                            dismiss();
                        } else {
                            view.setTranslationY(0);
                            v.performClick();
                            // Iterates over a copy, so a listener can add listeners without a
                            // ConcurrentModificationException.
                            for (OnClickListener listener : new ArrayList<>(mClickListeners)) {
                                listener.onClick(NotificationLayer.this, view);
                            }
                            // A click listener may have dismissed the layer; the timer is posted
                            // again only if it is still shown.
                            if (isShown()) {
                                mMainHandler.postDelayed(mAutoDismiss, DURATION);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        view.setTranslationY(0);
                        // A cancelled gesture snaps the banner back and restarts the full
                        // DURATION, as a tap does.
                        if (isShown()) {
                            mMainHandler.postDelayed(mAutoDismiss, DURATION);
                        }
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private static int statusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and then no status bar
        // inset is added.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The int cast truncates: 8dp at density 2.0 gives 16px, and at density 1.5 it gives 12px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
