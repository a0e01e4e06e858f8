package com.pridetro.dance.comm.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Auto play for RecyclerView rows that implement AutoPlayItem. When scrolling stops, the first row
 * whose autoplay view is at least visiblePercent % on screen is activated; while scrolling, the
 * active row is deactivated once it falls below that share.
 */
public class AutoPlayTool {

    private final int visiblePercent;
    /** How many rows may play at once; this tool keeps one active row whatever the value. */
    private final int maxActive;
    private AutoPlayItem activeItem;

    public AutoPlayTool(int visiblePercent, int maxActive) {
        this.visiblePercent = visiblePercent;
        this.maxActive = maxActive;
    }

    public AutoPlayItem onActiveWhenNoScrolling(RecyclerView recyclerView) {
        if (recyclerView == null || maxActive <= 0) {
            return null;
        }
        AutoPlayItem target = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            if (holder instanceof AutoPlayItem) {
                AutoPlayItem item = (AutoPlayItem) holder;
                if (visiblePercentOf(item.getAutoplayView()) >= visiblePercent) {
                    target = item;
                    break;
                }
            }
        }
        if (target != activeItem) {
            if (activeItem != null) {
                activeItem.deactivate();
            }
            activeItem = target;
            if (target != null) {
                target.setActive();
            }
        }
        return activeItem;
    }

    public void onScrolledAndDeactivate() {
        if (activeItem != null && visiblePercentOf(activeItem.getAutoplayView()) < visiblePercent) {
            activeItem.deactivate();
            activeItem = null;
        }
    }

    private static int visiblePercentOf(View view) {
        if (view == null || !view.isShown() || view.getHeight() <= 0 || view.getWidth() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        long visibleArea = (long) rect.width() * rect.height();
        long totalArea = (long) view.getWidth() * view.getHeight();
        return (int) (visibleArea * 100 / totalArea);
    }
}
