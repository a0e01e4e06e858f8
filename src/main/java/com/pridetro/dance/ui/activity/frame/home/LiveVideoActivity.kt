/*
 * Plays a live stream through AliPlayer on a SurfaceView. initUI creates the player and ties its
 * display to the surface as the surface is created, resized and destroyed. onResume sets the
 * stream address, turns on auto-play and prepares the player; onPause stops it, and onDestroy
 * releases it and clears the field. Each VideoDetailContract callback is implemented with an empty
 * body, and goActivity starts the screen from the app context.
 */
package com.pridetro.dance.ui.activity.frame.home

import android.content.Intent
import android.view.SurfaceHolder
import android.view.SurfaceView

import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.aliyun.player.source.UrlSource
import com.pridetro.dance.R
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.home.VideoCommentsDomain
import com.pridetro.dance.domain.home.VideoDomain
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailContract
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailNetModel
import com.pridetro.dance.ui.present.frame.home.videodetail.VideoDetailPresent

@Deprecated("")
class LiveVideoActivity : BaseFragmentActivity<VideoDetailPresent, VideoDetailNetModel>(), VideoDetailContract.NetView
{
    companion object {
        fun goActivity() {
            Intent(UiUtil.getContext(), LiveVideoActivity::class.java).apply {
                UiUtil.startActivity(this)
            }
        }
    }

    // Null before initUI and after onDestroy; each use goes through ?., so calls in those windows
    // do nothing.
    var aliPlayer: AliPlayer? = null
    override fun initView() {
        setContentView(R.layout.activity_live_video)
    }

    override fun initUI() {
        initVideo()
    }

    override fun loadInitData() {
    }

    override fun intentData(): Boolean {
        return true
    }

    fun initVideo()
    {
        aliPlayer = AliPlayerFactory.createAliPlayer(UiUtil.getContext());
        aliPlayer?.let {
            it.setOnCompletionListener {

            }
        }

        findViewById<SurfaceView>(R.id.live_video_surfaceView).apply {
            // The player draws only while a surface exists: it gets the holder on creation,
            // redraws on a size or format change, and is detached on destroy so it never renders
            // to a released surface.
            holder.addCallback(object :SurfaceHolder.Callback{
                override fun surfaceCreated(holder: SurfaceHolder) {
                    aliPlayer?.setDisplay(holder)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {
                    aliPlayer?.redraw()
                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    aliPlayer?.setDisplay(null)
                }
            })
        }
    }

    override fun setUI() {

    }

    override fun error() {
    }

    override fun hideProgress() {
    }

    override fun resultAddFocus(result: String?) {
    }

    override fun resultRemoveFocus() {
    }

    override fun resultComments(datalist: MutableList<VideoCommentsDomain>?) {
    }

    override fun resultCollectSuccess(isFlag: Boolean, flag: String?) {
    }

    override fun resultCommentSuccess() {
    }

    override fun resultLikeSuccess(isFlag: Boolean, flag: String?) {

    }

    override fun resultListRecommendVideo(videos: BaseDataList<VideoDomain>?) {
    }

    override fun resultVideo(video: VoteDetVideoDomain?) {

    }

    override fun onSuccessMember(data: UserDomain?) {

    }

    override fun showProgress() {
    }

    override fun onResume() {
        super.onResume()
        // The source is set and prepared on every resume because onPause stops playback; with
        // auto-play on, playback starts once preparation ends, with no separate start call.
        val urlSource = UrlSource()
        urlSource.uri = "rtmp://rtmp01open.ys7.com/openlive/YOUR_STREAM_ID.hd"
        aliPlayer?.setDataSource(urlSource)
        //播放准备
        aliPlayer?.setAutoPlay(true)
        aliPlayer?.prepare()
    }

    // Playback stops while the screen is in the background; onResume prepares it again.
    override fun onPause() {
        aliPlayer?.stop()
        super.onPause()
    }

    override fun onDestroy() {
        // The player is stopped before release, and the field is then nulled so later surface
        // callbacks find no player.
        aliPlayer?.stop()
        aliPlayer?.release()
        aliPlayer = null
        super.onDestroy()
    }
}
