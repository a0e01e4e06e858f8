/*
 * Plays one video whose address comes from the intent extra "url", in a JzvdStd view that uses
 * JZMediaAliyun as its media backend. setUpView styles the toolbar and status bar, then hands the
 * address to the player, preloads it and starts playback. Back presses go to the player first, and
 * pausing the activity releases every Jzvd video.
 */
package com.pridetro.dance.create.activity

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R
import com.pridetro.dance.listener.JZMediaAliyun

class VideoPlayTempActivity : BaseActivity<BasePresenter<BaseView>>() {

    private lateinit var mJzVideoPlay: JzvdStd
    override fun createPresenter(): BasePresenter<BaseView>? = null


    override fun getLayoutResId(): Int {
        return R.layout.activity_video_play_temp
    }

    override fun setUpView() {
        setToolbarBackgroundColor(getCompatColor(R.color.transparent))
        setStatusBar(getCompatColor(R.color.color22))
        tvLeft.setTextColor(getCompatColor(R.color.colorFF))
        ivLeftBack.imageTintList = getCompatColorStateList(R.color.colorFF)
        setLeft(true, "返回")
        mJzVideoPlay = findViewById(R.id.jz_video_player)
        mJzVideoPlay.setMediaInterface(JZMediaAliyun::class.java)
        // A missing extra becomes an empty string, so setUp always gets a non-null address. The
        // second argument is an empty title.
        val url = intent.getStringExtra("url") ?: ""
        mJzVideoPlay.setUp(url, "")
        mJzVideoPlay.startPreloading()
        mJzVideoPlay.startVideoAfterPreloading()
    }


    override fun onBackPressed() {
        // When Jzvd.backPress() returns true, the player has handled the press and the activity
        // stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // This releases every Jzvd player, not only this one, each time the activity pauses.
        Jzvd.releaseAllVideos()
    }

}
