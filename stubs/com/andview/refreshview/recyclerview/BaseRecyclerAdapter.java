// Stand-in for XRefreshView's com.andview.refreshview.recyclerview.BaseRecyclerAdapter (library not served by any registry):
// a RecyclerView.Adapter that hands view holders and binding on to its subclass, with an optional header row (setHeaderView)
// before the items and an optional load-more footer row after them; the subclass sees item positions without the header.
package com.andview.refreshview.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    static final int VIEW_TYPE_FOOTER = -3;
    static final int VIEW_TYPE_HEADER = -4;

    private View customHeaderView;
    private View customLoadMoreView;
    private boolean footerShown;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Inflates the layout as the header row (the first row, before the items) and returns it;
     * null, without inflating, when no RecyclerView is given.
     */
    public View setHeaderView(int id, RecyclerView recyclerView) {
        if (recyclerView == null) {
            return null;
        }
        FrameLayout parent = new FrameLayout(recyclerView.getContext());
        customHeaderView = LayoutInflater.from(recyclerView.getContext()).inflate(id, parent, false);
        notifyDataSetChanged();
        return customHeaderView;
    }

    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    /** Used by XRefreshView (not by the app): the footer row is shown while more is loading or once everything is loaded. */
    public void showFooter(boolean show) {
        if (customLoadMoreView == null || footerShown == show) {
            footerShown = show;
            return;
        }
        footerShown = show;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        return customLoadMoreView != null && footerShown;
    }

    private int start() {
        return customHeaderView != null ? 1 : 0;
    }

    private boolean isHeader(int position) {
        return customHeaderView != null && position == 0;
    }

    private boolean isFooter(int position) {
        return hasFooter() && position == start() + getAdapterItemCount();
    }

    private static void detach(View view) {
        ViewParent old = view.getParent();
        if (old instanceof ViewGroup) {
            ((ViewGroup) old).removeView(view);
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && customHeaderView != null) {
            detach(customHeaderView);
            return getViewHolder(customHeaderView);
        }
        if (viewType == VIEW_TYPE_FOOTER && customLoadMoreView != null) {
            detach(customLoadMoreView);
            customLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        if (isHeader(position) || isFooter(position)) {
            return;
        }
        onBindViewHolder(holder, position - start(), true);
    }

    @Override
    public final int getItemViewType(int position) {
        if (isHeader(position)) {
            return VIEW_TYPE_HEADER;
        }
        if (isFooter(position)) {
            return VIEW_TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - start());
    }

    @Override
    public final int getItemCount() {
        return start() + getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }
}
