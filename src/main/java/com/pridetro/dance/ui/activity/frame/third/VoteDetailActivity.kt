/*
 * Shows one vote entry's video with its uploader, vote number, vote count and rank, and lets the
 * user vote for it and share it as a mini program. The ids from the intent feed loadInitData,
 * which makes two presenter requests; their callbacks store videoAliDomain and videoDelDomain and
 * fill the screen through setUI and setVoteUI. The two requests are independent, so either may
 * return first. Sharing reads both loaded objects plus shareWxProgram, which is fetched on the
 * first tap and then cached. onPause turns the player position or completion into a watch time,
 * reports it and resets the counter.
 */
package com.pridetro.dance.ui.activity.frame.third

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.ButterKnife

import cn.jzvd.Jzvd

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.business.share.ShareDomain
import com.pridetro.dance.business.share.ShareTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.ShareWxProgramDomain
import com.pridetro.dance.domain.vote.VoteDetVideoDomain
import com.pridetro.dance.domain.vote.VoteVideoDelDomain
import com.pridetro.dance.listener.SimpleJzvdStateListener
import com.pridetro.dance.ui.activity.frame.profile.userhome.UserHomeActivity
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.vote.detaild.VoteDetailDetContract
import com.pridetro.dance.ui.present.frame.home.vote.detaild.VoteDetailDetNetModel
import com.pridetro.dance.ui.present.frame.home.vote.detaild.VoteDetailDetPresent
import com.pridetro.dance.views.JzvdStdDefault

//视频详情页面

class VoteDetailActivity : BaseFragmentActivity<VoteDetailDetPresent, VoteDetailDetNetModel>(), VoteDetailDetContract.NetView {

    companion object {
        /**
         * Puts the three ids into the intent as string extras and starts the activity through
         * UiUtil, so callers need no activity context of their own.
         */
        fun goActivity(videoId: String, voteId: String, voteVideoId: String) {
            val intent = Intent(UiUtil.getContext(), VoteDetailActivity::class.java)
            intent.putExtra("videoId", videoId)
            intent.putExtra("voteId", voteId)
            intent.putExtra("voteVideoId", voteVideoId)
            UiUtil.startActivity(intent)
        }
    }


    /**
     * Filled by intentData; videoId is later converted with toLong for the play-time report, so it
     * must be numeric text by then.
     */
    var videoId: String = ""
    var voteId: String = ""
    var voteVideoId: String = ""

    private var enterTime: Long = 0//进入时间
    private var exitTime: Long = 0//退出时间
    /**
     * playDuration stays 0 until the player completes or onPause reads the position, and it is
     * reset to 0 after each onPause.
     */
    private var duration: Int? = 0//视频总时长
    private var playDuration: Int? = duration//视频播放时长,如果播放过程当中退出

    /**
     * Null until the first successful fetch; the share button uses this null state to decide
     * between fetching and sharing.
     */
    private var shareWxProgram: ShareWxProgramDomain? = null
    /**
     * A successful fetch stores the config and shares right away, so the first tap still ends in a
     * share. A failed fetch leaves the field null, so the next tap retries.
     */
    private fun getWxProgram() {
        mPresenter.disposables.add(CommonApiUtils.executeWxProgram("vote", object : CommonApiRequestCallBack<ShareWxProgramDomain>() {
            override fun onSuccess(model: ShareWxProgramDomain) {
                shareWxProgram = model
                share()
            }

            override fun onFailed(baseHR: BaseHR<ShareWxProgramDomain>) {
                showToast("分享信息获取失败，请稍后重试")
            }
        }))
    }

    /**
     * Builds the link from the mini program path and the ids, for example path p, videoId 5,
     * voteVideoId 9 and voteId 3 give p?videoId=5&voteVideoId=9&voteId=3. videoId and voteId come
     * from the vote detail, while voteVideoId comes from the intent. Both callers only run this
     * once shareWxProgram is set.
     */
    fun share() {
        val shareDomain = ShareDomain()
        shareDomain.ShareTitle = "${getName()}邀请你为他投票"
        shareDomain.ShareDesc = "${getName()}邀请你为他投票"
        shareDomain.ShareImgUrl = videoAliDomain?.aliYunVideoSnapShot?.coverUrl
        shareDomain.originalID = shareWxProgram?.miniProgramGh
        shareDomain.ShareLink =
            shareWxProgram?.miniProgramPath + "?videoId=" + videoDelDomain?.videoId + "&voteVideoId=" + voteVideoId + "&voteId=" + videoDelDomain?.voteId

        shareWxProgram?.let {
            shareDomain.wxMiniProgramType = it.miniProgramType
        }
        shareDomain.shareModuleType = ShareDomain.ShareModuleType.VOTEVIDEO
        shareDomain.shareModuleId = "$voteVideoId"
        // The content type is derived from the share way in the fetched config.
        shareDomain.ShareContentType = CodeUtil.getShareContentType(shareWxProgram!!.shareWay)
        ShareTool.share(this, shareDomain)
    }

    var videoAliDomain: VoteDetVideoDomain? = null
    var videoDelDomain: VoteVideoDelDomain? = null

    override fun showProgress() {

    }

    /**
     * If reading videoId as a string throws, it falls back to an int extra as text, defaulting to
     * "0". Missing string extras become "". The method always returns true.
     */
    override fun intentData(): Boolean {
        try {
            videoId = intent.getStringExtra("videoId") ?: ""
        } catch (e: Exception) {
            videoId = intent.getIntExtra("videoId", 0).toString()
        }
        voteId = intent.getStringExtra("voteId") ?: ""
        voteVideoId = intent.getStringExtra("voteVideoId") ?: ""
        return true
    }

    override fun initView() {
        // This start time is reported as enterTime by onPause.
        enterTime = System.currentTimeMillis()
        setContentView(R.layout.vote_activity_detail)
        val mTDPVBtnShare = findViewById<TextView>(R.id.mTdpvBtnShare)
        click(mTDPVBtnShare) {
            if (null == shareWxProgram) {
                getWxProgram()
            } else {
                share()
            }
        }
    }

    override fun onBackPressed() {
        // The player handles back first, for example to leave fullscreen; the activity closes only
        // if the player did not consume it.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
    }

    /**
     * A nonzero playDuration here means the video completed, so the full length is kept. Otherwise
     * the current position in milliseconds is divided by 1000, for example 37500 becomes 37
     * seconds, or 0 if there is no media interface.
     */
    override fun onPause() {
        super.onPause()
        //第一次没播放就退出了，播放完毕退出,手机退出,中间退出
        playDuration = if (playDuration == 0) {
            if (findViewById<JzvdStdDefault>(R.id.jz_video).mediaInterface != null) (findViewById<JzvdStdDefault>(R.id.jz_video).mediaInterface.currentPosition / 1000).toInt() else 0
        } else {
            playDuration
        }
        // Under the configured minimum, nothing is reported, and the players are only paused
        // rather than released.
        if (playDuration!! < Config.getInit().afterVideoTime) {//这里用视频直接掉的控制
            playDuration = 0
            Jzvd.goOnPlayOnPause()
            return
        }

        // Past the minimum, the exit time and total length are taken, the report is sent, the
        // counter is cleared and every player is released.
        exitTime = System.currentTimeMillis()
        duration = videoAliDomain?.video?.duration

        Logger.e(
            "YiBai",
            "====duration====" + findViewById<JzvdStdDefault>(R.id.jz_video).mediaInterface.duration + "====currentPosition===" + findViewById<JzvdStdDefault>(
                R.id.jz_video
            ).mediaInterface.currentPosition
        )
        mPresenter.requestAddPlayTimes(videoId.toLong(), enterTime, exitTime, duration!!, playDuration!!)
        playDuration = 0
        Jzvd.releaseAllVideos()

    }

    /**
     * A team takes precedence. If a team exists but its name is empty, the result is "" with no
     * fallback to the member's nickname, and the share title then starts with no name.
     */
    private fun getName(): String {
        return if (null != videoAliDomain?.team) {
            if (TextUtils.isEmpty(videoAliDomain?.team?.teamName)) {
                ""
            } else {
                videoAliDomain?.team?.teamName.toString()
            }
        } else {
            if (TextUtils.isEmpty(videoAliDomain?.member?.nickName)) {
                ""
            } else {
                videoAliDomain?.member?.nickName.toString()
            }
        }
    }

    override fun initUI() {
        // Shows the inline loading view before both requests start; hideProgress removes it.
        setMyTitle("详情")
        setLoadProgressView(true)
        loadInitData()
    }

    override fun setUI() {


        findViewById<JzvdStdDefault>(R.id.jz_video).setJzvdStateListener(object : SimpleJzvdStateListener() {
            // On completion, the full length is stored so that onPause reports the whole video
            // rather than the last position.
            override fun onStateAutoComplete() {
                playDuration = videoAliDomain?.video?.duration
            }
        })


        val vDomain = videoAliDomain!!
        // Only the first stream is played; setUp, preloading and start run in that order, so the
        // video starts on its own.
        if (vDomain.aliYunVideoStreamsList != null && !vDomain.aliYunVideoStreamsList.isEmpty()) {
            val imageResource = if (!TextUtils.isEmpty(vDomain.video.videoCoverUrl)) {
                vDomain.video.videoCoverUrl
            } else {
                vDomain.aliYunVideoSnapShot.coverUrl
            }

            findViewById<JzvdStdDefault>(R.id.jz_video).setUp(vDomain.aliYunVideoStreamsList[0].fileUrl, "")
            findViewById<JzvdStdDefault>(R.id.jz_video).startPreloading()
            findViewById<JzvdStdDefault>(R.id.jz_video).startVideoAfterPreloading()

            if (vDomain.team != null) {
                GlideUtil.displayCircle(findViewById<ImageView>(R.id.iv_img), vDomain.team.icon)
                findViewById<TextView>(R.id.mTvTeamName).text = vDomain.team.teamName
            } else {
                // For a member, the real name is preferred and the nickname is the fallback,
                // unlike getName, which uses only the nickname.
                findViewById<TextView>(R.id.mTvTeamName).text =
                    if (!TextUtils.isEmpty(vDomain.member.name)) vDomain.member.name else vDomain.member.nickName
                GlideUtil.displayCircle(findViewById<ImageView>(R.id.iv_img), vDomain.member.image)
            }


            findViewById<TextView>(R.id.mTvInfo).text = vDomain.video.videoTitle
            findViewById<TextView>(R.id.mTvPlayNumber).text = MyViewTool.getWatchNum(vDomain.video.playTimes)
            findViewById<TextView>(R.id.mTvIssue).text = vDomain.video.createTime + " 发布"

            val mLlGoUserHome = findViewById<LinearLayout>(R.id.mLlGoUserHome)
            click(mLlGoUserHome) {
                // Opens the team home only for a positive teamId; otherwise it opens the member's
                // home.
                if (vDomain.team != null && vDomain.team.teamId > 0) {
                    UserHomeActivity.goActivityByTeam(vDomain.team.teamId.toString())
                } else {
                    UserHomeActivity.goActivityByUser(vDomain.member.memberId.toString())
                }
            }
        } else {
            // With no streams, the header, the texts and the user-home click are left unset.
            showToast("视频地址无效")
        }

    }

    /**
     * Called once the vote detail arrives. The vote button sends the voteId and voteVideoId taken
     * from the intent, not the ids from the detail.
     */
    fun setVoteUI() {
        val videoV = videoDelDomain!!
        findViewById<TextView>(R.id.mTvVoteTeamCode).text = videoV.videoNumber
        findViewById<TextView>(R.id.mTvVoteNum).text = videoV.voteNum.toString()
        findViewById<TextView>(R.id.mTvVoteRank).text = videoV.rank.toString()
        val mTvBtnVote = findViewById<TextView>(R.id.mTvBtnVote)
        click(mTvBtnVote) {
            mPresenter.requestAddVote(voteId, voteVideoId)
        }
    }

    override fun loadInitData() {
        mPresenter.requestVideo(videoId)
        mPresenter.requestVeteVideoDetail(voteId, voteVideoId)
    }

    /**
     * Tells VoteInfoActivity to refresh through the event bus. The local count is raised by one
     * and shown again without refetching, for example 12 becomes 13.
     */
    override fun resultVoteSuccess() {
        showToast("投票成功")
        sendEventBus(EventMessage(VoteInfoActivity::class.java, "EVENT_REFRESH", "EVENT_REFRESH"))
        videoDelDomain!!.voteNum++
        findViewById<TextView>(R.id.mTvVoteNum).text = videoDelDomain!!.voteNum.toString()
    }

    /**
     * The video request's callback; it stores the data before setUI reads it.
     */
    override fun resultVideo(data: VoteDetVideoDomain) {
        videoAliDomain = data
        setUI()

    }

    /**
     * The vote detail's callback; it stores the data before setVoteUI reads it.
     */
    override fun resultVeteVideoDetail(data: VoteVideoDelDomain) {
        videoDelDomain = data
        setVoteUI()
    }

    override fun hideProgress() {
        // Clears both the progress dialog and the inline loading view that initUI showed.
        dismissProgressDialog()
        setLoadProgressView(false)
    }

    override fun error() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds ButterKnife only after the base class's onCreate has run.
        ButterKnife.bind(this)
    }
}
