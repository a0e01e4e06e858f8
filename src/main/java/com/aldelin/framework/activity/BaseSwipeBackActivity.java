package com.aldelin.framework.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.utils.SizeUtils;

/**
 * BaseActivity that closes with a swipe from the left edge: a drag that starts within 20dp of the
 * left edge moves the whole page with the finger; letting go past a third of the width (or with a
 * fast rightward fling) slides the page out and finishes the activity, otherwise it slides back.
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter> extends BaseActivity<P> {
    private static final int EDGE_DP = 20;
    private static final int FLING_DP_PER_SECOND = 1000;
    private static final long ANIM_DURATION = 200;

    private boolean mTracking;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;
    private VelocityTracker mVelocityTracker;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                mSwiping = false;
                mTracking = mDownX <= SizeUtils.dp2px(this, EDGE_DP);
                if (mTracking) {
                    obtainVelocityTracker().clear();
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTracking) {
                    break;
                }
                mVelocityTracker.addMovement(ev);
                float dx = ev.getRawX() - mDownX;
                float dy = ev.getRawY() - mDownY;
                if (!mSwiping) {
                    int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                    if (dx > slop && dx > Math.abs(dy) * 2) {
                        mSwiping = true;
                        // The page's own views stop tracking this gesture.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    } else if (Math.abs(dy) > slop) {
                        mTracking = false;
                        break;
                    }
                }
                if (mSwiping) {
                    getSwipeView().setTranslationX(Math.max(0f, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mVelocityTracker.addMovement(ev);
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float velocity = mVelocityTracker.getXVelocity();
                    View view = getSwipeView();
                    boolean close = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (view.getTranslationX() > view.getWidth() / 3f
                            || velocity > SizeUtils.dp2px(this, FLING_DP_PER_SECOND));
                    finishSwipe(view, close);
                    mSwiping = false;
                    mTracking = false;
                    return true;
                }
                mTracking = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void finishSwipe(View view, boolean close) {
        if (close) {
            view.animate().translationX(view.getWidth()).setDuration(ANIM_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }).start();
        } else {
            view.animate().translationX(0f).setDuration(ANIM_DURATION).setListener(null).start();
        }
    }

    /**
     * The window's top view, so the toolbar moves together with the page.
     */
    private View getSwipeView() {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        return decor.getChildCount() > 0 ? decor.getChildAt(0) : decor;
    }

    private VelocityTracker obtainVelocityTracker() {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        return mVelocityTracker;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
