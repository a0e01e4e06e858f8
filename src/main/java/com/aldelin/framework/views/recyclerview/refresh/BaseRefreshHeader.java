/*
 * Header row whose height YRecyclerView drives from touch moves. onMove grows or shrinks it and
 * switches between the pull and release texts, releaseAction decides on finger-up whether to
 * refresh, and refreshComplete closes it again. Its height lives in its layout params, which
 * smoothScrollTo animates. The states run NORMAL, RELEASE_TO_REFRESH, REFRESHING, DONE, and then
 * back to NORMAL after a delay.
 */
package com.aldelin.framework.views.recyclerview.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldelin.framework.R;
import com.aldelin.framework.utils.SizeUtils;

/**
 * Pull-to-refresh header row of YRecyclerView. It is always the first row and is 0 px tall until
 * the list is pulled down; its height follows the pull, and letting go past its full height
 * starts a refresh.
 */
public class BaseRefreshHeader extends LinearLayout {
    /**
     * The numeric order matters: onMove switches states only at or below STATE_RELEASE_TO_REFRESH,
     * and releaseAction starts a refresh only below STATE_REFRESHING, so STATE_DONE blocks both.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Height the header opens to while refreshing, and the height a pull must pass for a release
     * to refresh.
     */
    private final int mMeasuredHeight;
    private final TextView mStatusView;
    private final ProgressBar mProgressBar;
    private int mState = STATE_NORMAL;
    /**
     * The running height animation, kept so that a new one can cancel it.
     */
    private ValueAnimator mAnimator;

    public BaseRefreshHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mMeasuredHeight = getResources().getDimensionPixelSize(R.dimen.framework_refresh_header_height);
        int size = SizeUtils.dp2px(context, 20);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        LayoutParams progressLp = new LayoutParams(size, size);
        progressLp.rightMargin = SizeUtils.dp2px(context, 8);
        addView(mProgressBar, progressLp);
        mStatusView = new TextView(context);
        mStatusView.setTextColor(Color.parseColor("#999999"));
        mStatusView.setTextSize(13);
        mStatusView.setText(R.string.framework_refresh_pull);
        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        // Setting the current state again changes no views.
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_REFRESHING ? VISIBLE : GONE);
        switch (state) {
            case STATE_RELEASE_TO_REFRESH:
                mStatusView.setText(R.string.framework_refresh_release);
                break;
            case STATE_REFRESHING:
                mStatusView.setText(R.string.framework_refreshing);
                break;
            case STATE_DONE:
                mStatusView.setText(R.string.framework_refresh_done);
                break;
            default:
                mStatusView.setText(R.string.framework_refresh_pull);
                break;
        }
        mState = state;
    }

    /**
     * Reports the height requested in the layout params, not the measured height, so it changes as
     * soon as setVisibleHeight runs.
     */
    public int getVisibleHeight() {
        ViewGroup.LayoutParams lp = getLayoutParams();
        return lp == null ? 0 : lp.height;
    }

    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Negative heights are clamped to 0, so pushing up past closed leaves the row at 0 px.
        lp.height = Math.max(0, height);
        setLayoutParams(lp);
    }

    /**
     * Follows a pull of delta pixels (negative when pushed back up).
     */
    public void onMove(float delta) {
        // A closed header opens only on a downward move; once open, it follows moves both ways.
        // The cast drops the fraction, so a delta of 2.9 adds 2 px.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight(getVisibleHeight() + (int) delta);
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                // With a full height of 60 px, reaching 61 px shows the release text, and falling
                // back to 60 px shows the pull text again.
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * Called when the finger is lifted. Returns true when this starts a refresh; the header then
     * stays open at its full height until refreshComplete, otherwise it closes.
     */
    public boolean releaseAction() {
        boolean startRefresh = false;
        int height = getVisibleHeight();
        if (height > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startRefresh = true;
        }
        // A header that is already refreshing snaps back to full height even when this call did
        // not start the refresh.
        if (mState == STATE_REFRESHING) {
            smoothScrollTo(mMeasuredHeight);
        } else {
            smoothScrollTo(0);
        }
        return startRefresh;
    }

    /**
     * Opens the header at full height in the refreshing state (refresh started from code).
     */
    public void setRefreshing() {
        setState(STATE_REFRESHING);
        smoothScrollTo(mMeasuredHeight);
    }

    public void refreshComplete() {
        // There is nothing to close when the header is idle and shut.
        if (mState == STATE_NORMAL && getVisibleHeight() == 0) {
            return;
        }
        setState(STATE_DONE);
        // The done text shows for 200 ms; then the header closes over 250 ms and returns to
        // STATE_NORMAL.
        postDelayed(() -> {
            smoothScrollTo(0);
            setState(STATE_NORMAL);
        }, 200);
    }

    private void smoothScrollTo(int target) {
        // Cancelling first keeps two animators from writing the height at once; the new one starts
        // from the current height.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        mAnimator.start();
    }
}
