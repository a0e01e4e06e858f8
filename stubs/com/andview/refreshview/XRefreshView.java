// Stand-in for com.andview.refreshview.XRefreshView (XRefreshView library, not served by any registry):
// a ViewGroup wrapping one scrolling child; dragging down at the top pulls to refresh, dragging up at the
// bottom (or reaching the end of a RecyclerView with auto load-more) loads more.
package com.andview.refreshview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

public class XRefreshView extends FrameLayout {

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    private static final float DRAG_RATE = 0.5f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int triggerDistance;

    private XRefreshViewListener listener;
    private RecyclerView.OnScrollListener userScrollListener;
    private RecyclerView attachedRecycler;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = false;
    private boolean autoLoadMore = true;
    private int pinnedTime = 0;
    private boolean moveForHorizontal = false;
    private boolean releaseToLoadMore = true;
    private boolean recyclerViewPullUp = true;
    private boolean pullUpWhenLoadCompleted = false;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private int dragDirection; // 1 = pulling down, -1 = pulling up
    private float offset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            showFooter(false);
        }
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** How long (ms) the pulled-down content stays pinned after stopRefresh before it slides back. */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = Math.max(0, pinnedTime);
    }

    /** When true, horizontal drags stay with the child and never start a pull. */
    public void setMoveForHorizontal(boolean isForHorizontalMove) {
        moveForHorizontal = isForHorizontalMove;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        releaseToLoadMore = enable;
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        recyclerViewPullUp = enable;
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        pullUpWhenLoadCompleted = enable;
    }

    public void setOnRecyclerViewScrollListener(RecyclerView.OnScrollListener scrollListener) {
        userScrollListener = scrollListener;
    }

    public void setXRefreshViewListener(XRefreshViewListener l) {
        listener = l;
    }

    public void stopRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        handler.postDelayed(this::springBack, pinnedTime);
    }

    public void stopLoadMore() {
        loadingMore = false;
        showFooter(loadComplete);
        springBack();
    }

    /** true: everything is loaded, no more load-more until it is set false again (or a refresh starts). */
    public void setLoadComplete(boolean hasComplete) {
        loadComplete = hasComplete;
        if (hasComplete) {
            loadingMore = false;
        }
        showFooter(hasComplete);
        springBack();
    }

    // ---- internals ----

    private View target() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachRecycler();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        attachRecycler();
    }

    private final RecyclerView.OnScrollListener innerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (userScrollListener != null) {
                userScrollListener.onScrolled(recyclerView, dx, dy);
            }
            if (dy > 0 && autoLoadMore && !recyclerView.canScrollVertically(1)) {
                startLoadMore(true);
            }
        }
    };

    private void attachRecycler() {
        View t = target();
        if (t instanceof RecyclerView && t != attachedRecycler) {
            if (attachedRecycler != null) {
                attachedRecycler.removeOnScrollListener(innerScrollListener);
            }
            attachedRecycler = (RecyclerView) t;
            attachedRecycler.addOnScrollListener(innerScrollListener);
        }
    }

    private void showFooter(final boolean show) {
        View t = target();
        if (t instanceof RecyclerView) {
            final RecyclerView recycler = (RecyclerView) t;
            // posted: this may run inside a scroll callback, where the adapter may not be notified
            recycler.post(() -> {
                RecyclerView.Adapter<?> adapter = recycler.getAdapter();
                if (adapter instanceof BaseRecyclerAdapter) {
                    ((BaseRecyclerAdapter<?>) adapter).showFooter(show);
                }
            });
        }
    }

    private boolean canPullDown() {
        View t = target();
        return pullRefreshEnable && !refreshing && !loadingMore && t != null && !t.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        View t = target();
        if (!pullLoadEnable || refreshing || loadingMore || t == null || t.canScrollVertically(1)) {
            return false;
        }
        if (t instanceof RecyclerView && !recyclerViewPullUp) {
            return false;
        }
        return !loadComplete || pullUpWhenLoadCompleted;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || target() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) {
                    return false;
                }
                if (Math.abs(dy) > touchSlop) {
                    if (dy > 0 && canPullDown()) {
                        startDrag(1, ev.getY());
                    } else if (dy < 0 && canPullUp()) {
                        startDrag(-1, ev.getY());
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    private void startDrag(int direction, float y) {
        dragging = true;
        dragDirection = direction;
        lastY = y;
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && canPullDown()) {
                            startDrag(1, ev.getY());
                        } else if (dy < 0 && canPullUp()) {
                            startDrag(-1, ev.getY());
                        }
                    }
                    return true;
                }
                float delta = (ev.getY() - lastY) * DRAG_RATE;
                lastY = ev.getY();
                offset += delta;
                if (dragDirection > 0) {
                    offset = Math.max(0, offset);
                } else {
                    offset = Math.min(0, offset);
                    if (!releaseToLoadMore && -offset >= triggerDistance) {
                        dragging = false;
                        startLoadMore(false);
                        return true;
                    }
                }
                applyOffset();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void onRelease() {
        if (dragDirection > 0 && offset >= triggerDistance) {
            refreshing = true;
            loadComplete = false;
            offset = triggerDistance;
            applyOffset();
            if (listener != null) {
                listener.onRefresh(true);
            }
        } else if (dragDirection < 0 && -offset >= triggerDistance) {
            startLoadMore(false);
        } else {
            springBack();
        }
    }

    private void startLoadMore(boolean silence) {
        if (!pullLoadEnable || loadingMore || refreshing || loadComplete) {
            springBack();
            return;
        }
        loadingMore = true;
        showFooter(true);
        springBack();
        if (listener != null) {
            listener.onLoadMore(silence);
        }
    }

    private void applyOffset() {
        View t = target();
        if (t != null) {
            t.setTranslationY(offset);
        }
    }

    private void springBack() {
        if (refreshing) {
            return;
        }
        offset = 0;
        View t = target();
        if (t != null) {
            t.animate().translationY(0).setDuration(200).start();
        }
    }
}
