/*
 * Reuses the parent submission screen for a later round. intentData adds the round id and name
 * from the intent, and setUI greys and locks the project, zone and school fields. In new-entry
 * mode, loadInitData asks for the earlier entry instead of running the parent's own load. The
 * presenter answers in resultEnrollMatchInfo, which copies the returned category, zone and
 * organization into editInfo before the video list is refreshed. The two companion launchers fill
 * the same extras, except that the edit launcher passes the existing video id and sets EXTRA_FLAG.
 */
package com.pridetro.dance.ui.activity.frame.competition

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.domain.match.ApplyCompSecond
import com.pridetro.dance.ui.base.UiUtil
import kotlinx.android.synthetic.main.comp_activity_apply_comp.*

/**
 * 提交第二轮及以后轮次的参赛作品，在首轮的 ApplyCompActivity 之上：本轮由入口给出（轮次 id 与名称），
 * 参赛项目、赛区和学校沿用首轮报名的信息（requesteEnrollMatchInfo），不可更改。
 */
class ApplyCompSecondActivity : ApplyCompActivity() {

    override fun intentData(): Boolean {
        // super.intentData runs first so the parent's extras are read before the round fields; its
        // return value is ignored, and this override returns true.
        super.intentData()
        matchTurnsName = intent.getStringExtra("EXTRA_TURNS_NAME")
        // A missing round id becomes an empty string rather than null, so editInfo.matchTurnsId
        // can go straight into the request in loadInitData.
        editInfo.matchTurnsId = intent.getStringExtra("EXTRA_TURNS_ID") ?: ""
        return true
    }

    override fun setUI() {
        super.setUI()
        // Project, zone and school come from the first round and cannot be changed here.
        mTvProject.setTextColor(Color.parseColor("#999999"))
        mTvZone.setTextColor(Color.parseColor("#999999"))
        mTvCompany.setTextColor(Color.parseColor("#999999"))
        mEtSchoolName.isEnabled = false
        // With the listeners cleared, the project and zone pickers no longer open; the school
        // field is locked by disabling it instead.
        mLlProject.setOnClickListener(null)
        mLlZone.setOnClickListener(null)
    }

    override fun loadInitData() {
        // In edit mode the parent's loading runs unchanged; only a new entry fetches the
        // first-round info.
        if (mEditMode) {
            super.loadInitData()
            return
        }
        showProgress()
        // The team list is requested only for a team entry, that is when isPersion is false.
        if (!isPersion) {
            mPresenter.requestTeamList()
        }
        mPresenter.requesteEnrollMatchInfo(matchId, editInfo.matchTurnsId)
    }

    /**
     * First-round entry info: project, zone and school are taken over for this round.
     */
    override fun resultEnrollMatchInfo(data: ApplyCompSecond?) {
        hideProgress()
        // On null the progress is already hidden, and both the fields and editInfo keep what they
        // held.
        if (data == null) {
            return
        }
        mTvProject.text = data.videoCategoryName
        mTvZone.text = data.matchZoneName
        mTvCompany.text = data.organizationName
        editInfo.videoCategoryId = data.videoCategoryId
        editInfo.matchZoneId = data.matchZoneId
        editInfo.organizationId = data.organizationId
        editInfo.schoolRemark = data.schoolRemark
        // The school edit row is shown only when a remark exists; otherwise its visibility is not
        // touched.
        if (!TextUtils.isEmpty(data.schoolRemark)) {
            mLlSchoolEdit.visible(true)
            mEtSchoolName.setText(data.schoolRemark)
        }
        updateVideoList()
    }

    companion object {
        /**
         * 提交本轮作品
         */
        fun goActivity(matchId: String, isPerson: Boolean, matchTurnsId: String?, matchTurnsName: String?) {
            val intent = Intent(UiUtil.context, ApplyCompSecondActivity::class.java)
            intent.putExtra("EXTRA_STRING", matchId)
            // An empty entry id marks a new submission; goActivityEdit passes the existing video
            // id here instead.
            intent.putExtra("EXTRA_ID", "")
            intent.putExtra("EXTRA_ISPERSION", isPerson)
            intent.putExtra("EXTRA_TURNS_ID", matchTurnsId)
            intent.putExtra("EXTRA_TURNS_NAME", matchTurnsName)
            UiUtil.startActivity(intent)
        }

        /**
         * 修改本轮已提交的作品
         */
        fun goActivityEdit(
            matchId: String,
            matchVideoId: String,
            isPerson: Boolean,
            matchTurnsId: String?,
            matchTurnsName: String?
        ) {
            val intent = Intent(UiUtil.context, ApplyCompSecondActivity::class.java)
            intent.putExtra("EXTRA_STRING", matchId)
            intent.putExtra("EXTRA_ID", matchVideoId)
            intent.putExtra("EXTRA_FLAG", true)
            intent.putExtra("EXTRA_ISPERSION", isPerson)
            intent.putExtra("EXTRA_TURNS_ID", matchTurnsId)
            intent.putExtra("EXTRA_TURNS_NAME", matchTurnsName)
            UiUtil.startActivity(intent)
        }
    }
}
