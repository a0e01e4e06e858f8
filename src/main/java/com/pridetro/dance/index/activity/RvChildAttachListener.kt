package com.pridetro.dance.index.activity

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.Jzvd
import com.pridetro.dance.R

/**
 * 列表项移出屏幕时，如果它持有正在播放的视频（且不是全屏），释放全部视频
 */
class RvChildAttachListener : RecyclerView.OnChildAttachStateChangeListener {

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        val jzvd: Jzvd = view.findViewById<Jzvd>(R.id.jz_video) ?: return
        if (Jzvd.CURRENT_JZVD != null && jzvd.jzDataSource != null
            && jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.currentUrl)
        ) {
            if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                Jzvd.releaseAllVideos()
            }
        }
    }
}
