package com.pridetro.dance.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd

/**
 * Scroll-driven auto play for lists of Jzvd players: when scrolling settles the first fully
 * visible player starts; while scrolling, the playing one is released once it is mostly off
 * screen.
 */
object AutoPlayUtils {

    /**
     * Starts the first player (view id jzvdId) among the visible rows that is entirely on screen
     * and not already playing.
     */
    @JvmStatic
    fun onScrollPlayVideo(recyclerView: RecyclerView, jzvdId: Int, firstVisiblePosition: Int, lastVisiblePosition: Int) {
        for (position in firstVisiblePosition..lastVisiblePosition) {
            // by position: the list's children also hold rows that show nothing (an empty header)
            val child = recyclerView.layoutManager?.findViewByPosition(position) ?: continue
            val player = child.findViewById<View>(jzvdId) as? Jzvd ?: continue
            val rect = Rect()
            player.getLocalVisibleRect(rect)
            val height = player.height
            if (height > 0 && rect.top == 0 && rect.bottom == height) {
                if (player.state == Jzvd.STATE_NORMAL || player.state == Jzvd.STATE_ERROR ||
                    player.state == Jzvd.STATE_AUTO_COMPLETE) {
                    player.startButton?.performClick()
                }
                return
            }
        }
    }

    /**
     * Releases the playing video when its row is at the edge of the visible range and less than
     * percent of it is still visible.
     */
    @JvmStatic
    fun onScrollReleaseAllVideos(firstVisiblePosition: Int, lastVisiblePosition: Int, percent: Float) {
        val current = Jzvd.CURRENT_JZVD ?: return
        val position = current.positionInList
        if (position < 0) return
        if (position <= firstVisiblePosition || position >= lastVisiblePosition - 1) {
            if (getViewVisiblePercent(current) < percent) {
                Jzvd.releaseAllVideos()
            }
        }
    }

    private fun getViewVisiblePercent(view: View): Float {
        val height = view.height
        if (height <= 0) return 0f
        val rect = Rect()
        if (!view.getLocalVisibleRect(rect)) return 0f
        return rect.height().toFloat() / height
    }
}
