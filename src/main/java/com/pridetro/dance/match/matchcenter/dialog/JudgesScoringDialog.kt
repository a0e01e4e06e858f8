/*
 * Shows a bottom-anchored dialog that lists judges' score entries, sized to the screen height
 * minus a 50dp margin. Callers chain setData, setMemberId and setIsTeamMember before showing it,
 * because convertView builds the adapter once from those values. Dismissing the dialog stops the
 * adapter's audio, and resuming it releases all video players.
 */
package com.pridetro.dance.match.matchcenter.dialog

import android.content.DialogInterface
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.jzvd.Jzvd
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.BasePermissionDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.adapter.JudgesScoringAdapter
import com.pridetro.dance.match.matchcenter.bean.resp.ScoreEntityDtosBean

class JudgesScoringDialog : BasePermissionDialogFragment() {
    private lateinit var mIvClose: ImageView
    private lateinit var mYRv: YRecyclerView

    /**
     * setData only refills this list and notifies nothing; initRv hands the list to the adapter
     * when the view is created.
     */
    private val mList = ArrayList<ScoreEntityDtosBean>()

    private var mAdapter: JudgesScoringAdapter? = null

    private var mCurPage = 1

    private val mPageSize = 10

    private var memberId = 0

    private var isTeamMember = 0

    fun setData(list: List<ScoreEntityDtosBean>): JudgesScoringDialog {
        mList.clear()
        mList.addAll(list)
        return this
    }

    fun setIsTeamMember(isTeamMember: Int): JudgesScoringDialog {
        this.isTeamMember = isTeamMember
        return this
    }

    fun setMemberId(memberId: Int): JudgesScoringDialog {
        this.memberId = memberId
        return this
    }

    override fun intLayoutId(): Int {
        return R.layout.dialog_judges_scoring
    }

    override fun convertView(holder: ViewHolder?, dialog: BaseDialogFragment?) {
        // The gap between the full and the usable screen height is treated as the status bar, so
        // the height works out to the usable height minus 50dp. For example, 2400 and 2300 px,
        // with 50dp equal to 150 px, give 2400 − 100 − 150 = 2150.
        val maxHeight = SizeUtils.getAllScreenHeight(getActivity())
        val statusBarHeight = maxHeight - SizeUtils.getScreenHeight(
            getActivity()
        )
        val aspectRatioH = maxHeight - statusBarHeight - SizeUtils.dp2px(getActivity(), 50f)
        setHeight(aspectRatioH)
        setShowBottom(true)
        setDimAmount(0.6f)
        if (holder == null) {
            return
        }

        mIvClose = holder.getView(R.id.iv_close)
        mYRv = holder.getView(R.id.yrv)

        click(mIvClose) { dismiss() }

        initRv()
    }

    override fun onResume() {
        super.onResume()
        Jzvd.releaseAllVideos()
    }

    private fun initRv() {
        mYRv.layoutManager = LinearLayoutManager(getActivity())
        // memberId and isTeamMember are passed as values here, so setters called after the view is
        // built do not reach the adapter.
        mAdapter = JudgesScoringAdapter(requireActivity(), mList, memberId, isTeamMember)
        mYRv.adapter = mAdapter
        mYRv.setPullRefreshEnabled(false)
        mYRv.setLoadingMoreEnabled(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mAdapter?.stopAudio()
    }

    companion object {
        @JvmStatic
        fun newInstance(): JudgesScoringDialog {
            return JudgesScoringDialog()
        }
    }
}
