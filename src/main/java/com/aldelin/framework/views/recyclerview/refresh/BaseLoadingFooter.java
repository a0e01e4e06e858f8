/*
 * Footer row that YRecyclerView drives through setState. apply maps the state and the no-more
 * switch to the child views that show and to the row height, so a row showing no message collapses
 * to 0 px. The state and the switch are stored separately, so hiding the no-more text and then
 * showing it again restores the row.
 */
package com.aldelin.framework.views.recyclerview.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldelin.framework.R;
import com.aldelin.framework.utils.SizeUtils;

/**
 * Load-more footer row of YRecyclerView: a spinner with "正在加载…" while loading, the "no more"
 * text once everything is loaded, and nothing (0 px tall) otherwise.
 */
public class BaseLoadingFooter extends LinearLayout {
    /**
     * YRecyclerView compares getState with these values; STATE_COMPLETE is the idle state the
     * footer starts in.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NO_MORE = 2;

    /**
     * Full row height from framework_loading_footer_height, used only while loading or while the
     * no-more text shows.
     */
    private final int mHeight;
    private final ProgressBar mProgressBar;
    private final TextView mLoadingView;
    private final TextView mNoMoreView;
    private int mState = STATE_COMPLETE;
    private boolean mNoMoreVisible = true;

    public BaseLoadingFooter(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        mHeight = getResources().getDimensionPixelSize(R.dimen.framework_loading_footer_height);
        int color = ContextCompat.getColor(context, R.color.framework_footer_text);
        int size = SizeUtils.dp2px(context, 18);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        LayoutParams progressLp = new LayoutParams(size, size);
        progressLp.rightMargin = SizeUtils.dp2px(context, 8);
        addView(mProgressBar, progressLp);
        mLoadingView = new TextView(context);
        mLoadingView.setTextColor(color);
        mLoadingView.setTextSize(13);
        mLoadingView.setText(R.string.framework_loading_more);
        addView(mLoadingView);
        mNoMoreView = new TextView(context);
        mNoMoreView.setTextColor(color);
        mNoMoreView.setTextSize(13);
        mNoMoreView.setText(R.string.framework_no_more);
        addView(mNoMoreView);
        // The layout params must be set before apply, because apply leaves the height alone while
        // getLayoutParams is null.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        apply();
    }

    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
        apply();
    }

    /**
     * Whether the "no more" text shows at all once everything is loaded.
     */
    public void setNoMoreVisible(boolean visible) {
        mNoMoreVisible = visible;
        apply();
    }

    /**
     * The text shown once everything is loaded; callers may change its text.
     */
    public TextView getNoMoreView() {
        return mNoMoreView;
    }

    private void apply() {
        boolean loading = mState == STATE_LOADING;
        // The no-more text needs both the state and the switch: in STATE_NO_MORE after
        // setNoMoreVisible(false), nothing shows and the row is 0 px.
        boolean noMore = mState == STATE_NO_MORE && mNoMoreVisible;
        mProgressBar.setVisibility(loading ? VISIBLE : GONE);
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        mNoMoreView.setVisibility(noMore ? VISIBLE : GONE);
        ViewGroup.LayoutParams lp = getLayoutParams();
        int height = loading || noMore ? mHeight : 0;
        // Layout params are reset only when the height changes, so repeating a state does not
        // request a new layout.
        if (lp != null && lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }
}
