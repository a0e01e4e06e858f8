package com.aldelin.framework.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.aldelin.framework.views.recyclerview.refresh.BaseLoadingFooter;
import com.aldelin.framework.views.recyclerview.refresh.BaseRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with pull-to-refresh and load-more. The rows are: the refresh header (always
 * position 0, 0 px tall unless pulled), the views given to addHeaderView, the adapter's items,
 * then the loading footer. Pulling down at the top past the header's height and letting go calls
 * LoadingListener.onRefresh; scrolling to the last row calls onLoadMore (unless loading more is
 * disabled, a load is running or noMoreLoading was called). Call refreshComplete and
 * loadMoreComplete when the data is in.
 */
public class YRecyclerView extends RecyclerView {
    private static final float DRAG_RATE = 3f;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private final BaseRefreshHeader mRefreshHeader;
    private final BaseLoadingFooter mLoadingFooter;
    private final HeaderAdapter mHeaderAdapter;
    private final FooterAdapter mFooterAdapter;
    private LoadingListener mLoadingListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mLoadingMoreEnabled = true;
    private boolean mIsLoadingData;
    private boolean mIsNoMore;
    private float mLastY = -1;

    public YRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public YRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new BaseRefreshHeader(context);
        mLoadingFooter = new BaseLoadingFooter(context);
        mHeaderAdapter = new HeaderAdapter();
        mFooterAdapter = new FooterAdapter();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * The adapter's items are shown between the header rows and the loading footer; positions the
     * adapter sees (and getBindingAdapterPosition) are its own, starting at 0.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        super.setAdapter(new ConcatAdapter(mHeaderAdapter, adapter, mFooterAdapter));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = mHeaderAdapter.getItemCount();
                    Adapter<?> adapter = getAdapter();
                    int total = adapter == null ? 0 : adapter.getItemCount();
                    if (position < headers || position >= total - 1) {
                        return grid.getSpanCount();
                    }
                    return lookup.getSpanSize(position - headers);
                }
            });
        }
    }

    /**
     * Adds a fixed row below the refresh header and above the adapter's items.
     */
    public void addHeaderView(View view) {
        mHeaderAdapter.addView(view);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        if (!enabled) {
            mLoadingFooter.setState(BaseLoadingFooter.STATE_COMPLETE);
        }
    }

    public boolean isLoadingMoreEnabled() {
        return mLoadingMoreEnabled;
    }

    /**
     * Whether the "no more" text shows after noMoreLoading.
     */
    public void setNoMoreFooterViewVisable(boolean visible) {
        mLoadingFooter.setNoMoreVisible(visible);
    }

    public TextView getNoMoreLoadingTextView() {
        return mLoadingFooter.getNoMoreView();
    }

    /**
     * Opens the refresh header at the top and calls onRefresh, as if the user had pulled.
     */
    public void startRefresh() {
        if (mLoadingListener == null) {
            return;
        }
        scrollToPosition(0);
        if (mPullRefreshEnabled) {
            mRefreshHeader.setRefreshing();
        }
        mLoadingListener.onRefresh();
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
    }

    public void loadMoreComplete() {
        mIsLoadingData = false;
        if (!mIsNoMore) {
            mLoadingFooter.setState(BaseLoadingFooter.STATE_COMPLETE);
        }
    }

    /**
     * Everything is loaded: load-more stops and the footer shows its "no more" text (if enabled)
     * until hasMore is called.
     */
    public void noMoreLoading() {
        mIsLoadingData = false;
        mIsNoMore = true;
        mLoadingFooter.setState(BaseLoadingFooter.STATE_NO_MORE);
    }

    /**
     * Allows load-more again after noMoreLoading (for example when the list is refreshed).
     */
    public void hasMore() {
        mIsNoMore = false;
        if (mLoadingFooter.getState() == BaseLoadingFooter.STATE_NO_MORE) {
            mLoadingFooter.setState(BaseLoadingFooter.STATE_COMPLETE);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || mIsLoadingData
                || !mLoadingMoreEnabled || mIsNoMore
                || mRefreshHeader.getState() == BaseRefreshHeader.STATE_REFRESHING) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible = findLastVisibleItemPosition(layoutManager);
        int itemCount = layoutManager.getItemCount();
        if (layoutManager.getChildCount() > 0 && lastVisible >= itemCount - 1
                && itemCount > layoutManager.getChildCount()) {
            mIsLoadingData = true;
            mLoadingFooter.setState(BaseLoadingFooter.STATE_LOADING);
            mLoadingListener.onLoadMore();
        }
    }

    private static int findLastVisibleItemPosition(LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] last = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = NO_POSITION;
            for (int position : last) {
                max = Math.max(max, position);
            }
            return max;
        }
        return NO_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnabled && mLoadingListener != null && isOnTop()
                        && mRefreshHeader.getState() != BaseRefreshHeader.STATE_REFRESHING) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.getVisibleHeight() > 0) {
                        // The header takes the pull; the list itself does not scroll.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnabled && mLoadingListener != null && isOnTop()
                        && mRefreshHeader.releaseAction()) {
                    mLoadingListener.onRefresh();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * True while the refresh header row is laid out, i.e. the list is at its top.
     */
    private boolean isOnTop() {
        return mRefreshHeader.getParent() != null;
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(@NonNull View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }

    /**
     * The refresh header followed by the added header views; each row has its own view type.
     */
    private final class HeaderAdapter extends Adapter<FixedViewHolder> {
        private final List<View> mViews = new ArrayList<>();

        void addView(View view) {
            mViews.add(view);
            notifyItemInserted(mViews.size());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @NonNull
        @Override
        public FixedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = viewType == 0 ? mRefreshHeader : mViews.get(viewType - 1);
            detach(view);
            return new FixedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FixedViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1 + mViews.size();
        }
    }

    private final class FooterAdapter extends Adapter<FixedViewHolder> {
        @NonNull
        @Override
        public FixedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            detach(mLoadingFooter);
            return new FixedViewHolder(mLoadingFooter);
        }

        @Override
        public void onBindViewHolder(@NonNull FixedViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * A fixed row's view can only have one parent, so it is taken out of any old one first.
     */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
