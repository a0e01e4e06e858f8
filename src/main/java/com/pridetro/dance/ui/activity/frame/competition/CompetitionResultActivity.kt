/*
 * Shows the sign-up result for a match: the entry's title, area, category, school and a playing
 * video. Extras give the match id, an origin string, a status and a lucky-draw flag. Data is
 * loaded in a chain: requestMatchVideoId answers in resultMatchVideoId, which calls
 * requestEditInfo. That answers in resultEdit, which fills the views through the argument-taking
 * setUI and starts the player. Returning from another screen restarts the chain, possibly for a
 * new match id.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.jzvd.JzvdStd

import com.example.cj.videoeditor.utils.LuckDrawUiUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.base.BaseDataList
import com.pridetro.dance.domain.home.apply.HomeApplyDomain
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain
import com.pridetro.dance.domain.home.apply.applycomp.ZoneDomain
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain
import com.pridetro.dance.domain.match.ApplyCompSecond
import com.pridetro.dance.domain.match.MatchToCategoryDto
import com.pridetro.dance.domain.vote.AliYunVideoStreams
import com.pridetro.dance.domain.vote.EditVoteDomain
import com.pridetro.dance.domain.vote.MatchVideoList
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompContract
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompNetModel
import com.pridetro.dance.ui.present.frame.home.apply.applyComp.ApplyCompPresent

/**
 * 类作用：报名成功
 */
@Deprecated("")
class CompetitionResultActivity : BaseFragmentActivity<ApplyCompPresent, ApplyCompNetModel>(),
    ApplyCompContract.NetView {
    var videoCoverUrl: String = ""
    var videoUrl: String? = ""

    /**
     * Also defaults to true when the launching intent lacks "is_show_luck_draw".
     */
    private var isShowLuckDraw = true
    var matchId: String? = ""
    var fromType: String? = ""

    var matchVideoId: String = ""
    /**
     * Any value other than 1 hides the submit button in initUI; launches through the two-argument
     * goActivity keep the default 1.
     */
    var matchStatus: Int  = 1
    override fun intentData(): Boolean {
        fromType = intent.getStringExtra("EXTRA_STRING")
        matchId = intent.getStringExtra("MATCH_ID")
        matchStatus = intent.getIntExtra("match_status", 1)
        isShowLuckDraw = intent.getBooleanExtra("is_show_luck_draw", true)
        return true
    }

    override fun initView() {
        setContentView(R.layout.competition_result_activity)
    }

    override fun setUI() {

    }

    override fun loadInitData() {
        // Starts the load chain. matchId is null if the intent had no "MATCH_ID".
        mPresenter.requestMatchVideoId(matchId)

    }

    override fun initUI() {
        setMyTitle("报名成功")
        // The helper gets this activity before enroll is called below.
        LuckDrawUiUtils.getInstance().setValue(this)
        fromType = intent.getStringExtra("EXTRA_STRING")
        // Enrolling needs both the flag and a non-empty origin. The returned disposable goes into
        // the presenter's disposables so it is tied to the presenter's lifetime.
        if (isShowLuckDraw && !TextUtils.isEmpty(fromType)) {
            mPresenter.disposables.add(LuckDrawUiUtils.getInstance()
                .enroll(fromType!!))
        }
        loadInitData()

        if(matchStatus!=1){
            findViewById<TextView>(R.id.competitionResultSubmit).visibility = View.GONE
        }
    }

    /**
     * An overload, separate from the empty setUI override, that is called only from resultEdit
     * once edit info arrives.
     */
    fun setUI(
        videoTitle: String,
        areaName: String,
        categoryName: String,
        schoolName: String,
        matchVideoId: String,
        videoCoverUrl: String,
        videos: List<AliYunVideoStreams>?
    ) {
        findViewById<TextView>(R.id.competitionResuleVideoTitleTv).text = videoTitle
        findViewById<TextView>(R.id.competitionResuleVideoAreaTv).text = areaName
        findViewById<TextView>(R.id.competitionResuleVideoCategoryTv).text = categoryName
        findViewById<TextView>(R.id.competitionResuleVideoSchoolNameTv).text = schoolName

        // With no stream list, the player is left untouched and only the text fields update.
        videos?.let {
            initVideoPlayer(222, videoCoverUrl, it)

        }

        // The listener is replaced on each load. It reads matchId when clicked, so it uses the
        // latest id, while matchVideoId comes from this call.
        findViewById<TextView>(R.id.competitionResultSubmit).click {
            ApplyCompActivity.goActivityEdit(this, matchId, matchVideoId,true)
        }
    }

    private fun getCompetitionResultStr(
        titleStr: String?,
        zoneStr: String?,
        projectStr: String,
        schoolStr: String
    ): String {
        return "作品名称：$titleStr\n地区：$zoneStr\n参赛项目：$projectStr\n学校：$schoolStr"
    }

    private fun initVideoPlayer(type: Int, imgUrl: String, videos: List<AliYunVideoStreams>) {
        // Plays only the first stream and expects the list to hold at least one entry.
        findViewById<JzvdStd>(R.id.jz_video).setUp(videos[0].fileUrl, "")
        // Preloading is started first, and playback starts once it has finished.
        findViewById<JzvdStd>(R.id.jz_video).startPreloading()//预缓存视频
        findViewById<JzvdStd>(R.id.jz_video).startVideoAfterPreloading()//自动播放

    }


    /**
     * Runs for every request and result code, cancelled results included.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result carrying a match id replaces matchId. Otherwise the current matchId is kept
        // for the reload.
        data?.getStringExtra("EXTRA_STRING")?.let { matchId = it }
        loadInitData()
    }

    companion object {
        /**
         * Leaves match_status and is_show_luck_draw unset, so they fall back to 1 and true.
         */
        fun goActivity(matchId: String, fromType: String) {
            val intent = Intent(UiUtil.getContext(), CompetitionResultActivity::class.java)
            intent.putExtra("MATCH_ID", matchId)
            intent.putExtra("EXTRA_STRING", fromType)
            UiUtil.startActivity(intent)
        }

        fun goActivity(matchId: String, fromType: String,matchStatus:Int) {
            val intent = Intent(UiUtil.getContext(), CompetitionResultActivity::class.java)
            intent.putExtra("MATCH_ID", matchId)
            intent.putExtra("EXTRA_STRING", fromType)
            intent.putExtra("match_status", matchStatus)
            UiUtil.startActivity(intent)
        }



        fun goActivity(matchId: String, fromType: String,matchStatus:Int,isShowLuckDraw:Boolean) {
            val intent = Intent(UiUtil.getContext(), CompetitionResultActivity::class.java)
            intent.putExtra("MATCH_ID", matchId)
            intent.putExtra("EXTRA_STRING", fromType)
            intent.putExtra("match_status", matchStatus)
            intent.putExtra("is_show_luck_draw", isShowLuckDraw)
            UiUtil.startActivity(intent)
        }
    }

    /**
     * Only resultMatchVideoId and resultEdit act on data here; the other contract callbacks,
     * including error and progress, do nothing.
     */
    override fun error() {

    }

    override fun showProgress() {
    }

    override fun hideProgress() {
    }

    override fun resultTeamList(datalist: MutableList<HomeApplyDomain>?) {
    }

    override fun resultProjectList(datalist: MutableList<MatchToCategoryDto>?) {
    }

    override fun resultVideoList(datalist: MutableList<ApplyCompVideoDomain>?) {
    }

    override fun resultUploadImg(url: String?) {
    }

    override fun resultTurnId(turnId: String?) {
    }

    override fun resultUploadVideo(aliAuthDomain: UploadAliAuthDomain?) {
    }

    override fun resultVideoId(videoId: String?) {
    }

    override fun resultCompanyList(datalist: MutableList<CompanyDomain>?) {
    }

    override fun resultSuccess(data: String?) {
    }

    override fun resultZoneList(datalist: MutableList<ZoneDomain>?) {
    }

    override fun resultMatchVideoId(data: BaseDataList<MatchVideoList>?) {
        // Takes the first row's id, so it needs a non-null result with at least one row. The id is
        // stored in the field before requesting edit info so resultEdit can pass it on.
        matchVideoId = data!!.rows[0].matchVideoId.toString()
        mPresenter.requestEditInfo(matchVideoId)

    }

    override fun resultEdit(matchVideo: EditVoteDomain) {
        // The cover URL must be non-null, or this line throws before any view is filled.
        videoCoverUrl = matchVideo.videoCoverUrl!!
        setUI(
            matchVideo.videoTitle,
            matchVideo.matchZoneName,
            matchVideo.categoryName,
            matchVideo.organizationName,
            matchVideoId,
            videoCoverUrl,
            matchVideo.aliYunVideoStreams
        )

    }

    override fun resultEnrollMatchInfo(data: ApplyCompSecond?) {
    }



}
