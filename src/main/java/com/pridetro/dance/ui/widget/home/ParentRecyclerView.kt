package com.pridetro.dance.ui.widget.home

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The outer list of the home feed (header, banners, and last the category pager whose pages are
 * ChildRecyclerViews). Scrolling is shared so the page moves as one: pushing content up first
 * scrolls this list until the pager sits at its bottom, then the child list; pulling down first
 * scrolls the child list back to its top, then this list.
 */
class ParentRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    /**
     * Sets and returns the vertical layout manager this list needs.
     */
    fun initLayoutManager(): LinearLayoutManager {
        val manager = LinearLayoutManager(context, VERTICAL, false)
        layoutManager = manager
        return manager
    }

    /** The gesture in progress started on a child list while this list was at its bottom. */
    private var childOwnsGesture = false

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // Once this list is at its bottom, a gesture that starts on a child list belongs to the
        // child; it hands back what it cannot use through nested scrolling.
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            childOwnsGesture = !canScrollVertically(1) &&
                findChildListUnder(e.rawX.toInt(), e.rawY.toInt()) != null
        }
        if (childOwnsGesture) return false
        return super.onInterceptTouchEvent(e)
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        return target is ChildRecyclerView && (nestedScrollAxes and View.SCROLL_AXIS_VERTICAL) != 0
    }

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int) {
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {
        // Content moving up: this list goes first until it cannot scroll further.
        if (dy > 0 && canScrollVertically(1)) {
            val before = computeVerticalScrollOffset()
            scrollBy(0, dy)
            consumed[1] = computeVerticalScrollOffset() - before
        }
    }

    override fun onNestedScroll(target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int) {
        // Content moving down and the child is already at its top: this list takes the rest.
        if (dyUnconsumed < 0) {
            scrollBy(0, dyUnconsumed)
        }
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        // An upward fling while this list can still move is flung here instead of in the child.
        if (velocityY > 0 && canScrollVertically(1)) {
            fling(0, velocityY.toInt())
            return true
        }
        return false
    }

    override fun onNestedFling(target: View, velocityX: Float, velocityY: Float, consumed: Boolean): Boolean = false

    override fun onStopNestedScroll(child: View) {
    }

    private fun findChildListUnder(rawX: Int, rawY: Int): ChildRecyclerView? = findIn(this, rawX, rawY)

    private fun findIn(group: ViewGroup, rawX: Int, rawY: Int): ChildRecyclerView? {
        val rect = Rect()
        val location = IntArray(2)
        for (i in group.childCount - 1 downTo 0) {
            val view = group.getChildAt(i)
            if (view.visibility != View.VISIBLE || !view.isShown) continue
            view.getLocationOnScreen(location)
            rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
            if (!rect.contains(rawX, rawY)) continue
            if (view is ChildRecyclerView) return view
            if (view is ViewGroup) {
                findIn(view, rawX, rawY)?.let { return it }
            }
        }
        return null
    }
}
