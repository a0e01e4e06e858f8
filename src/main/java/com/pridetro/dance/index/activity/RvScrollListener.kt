/*
 * A RecyclerView scroll listener that reads the visible item range from the LinearLayoutManager it
 * was built with and passes it to AutoPlayUtils. When scrolling settles, it asks AutoPlayUtils to
 * play within that range, using the R.id.jz_video player view. While the list moves vertically, it
 * asks AutoPlayUtils to release the players in that range.
 */
package com.pridetro.dance.index.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.utils.AutoPlayUtils

/**
 * 滚动停止时自动播放可见的视频，竖直滚动时释放滑出可见范围的视频
 */
class RvScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the settle into idle starts playback, so a fling across many items starts nothing
        // until it stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Both positions are RecyclerView.NO_POSITION (-1) when nothing is visible, and they
            // go on unchecked.
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.jz_video, firstVisibleItem, lastVisibleItem)
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Horizontal-only movement, where dy is 0, leaves the players alone.
        if (dy != 0) {
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.2f)
        }
    }
}
