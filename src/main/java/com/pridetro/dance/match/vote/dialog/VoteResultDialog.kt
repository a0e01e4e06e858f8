/*
 * Shows the result of a vote in a dialog. Callers build it with newInstance and the chained
 * setters, and these must run before the dialog is shown, because convertView reads the stored
 * bean and limitNum when the view is bound. convertView chooses which pair of buttons stays
 * visible, and setData writes the remaining-vote message. The click handlers either dismiss the
 * dialog, open the match sign-up screen for matchId, or finish the host activity. startVote
 * submits a vote through VoteHelper, refreshes the message and posts the new remaining count on
 * RxBus as a VoteResultEvent.
 */
package com.pridetro.dance.match.vote.dialog

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.aldelin.framework.ActivityManager
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.dialog.BaseDialogFragment
import com.aldelin.framework.dialog.ViewHolder
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.match.vote.activity.VoteMatchDetailsActivity
import com.pridetro.dance.match.vote.bean.event.VoteResultEvent
import com.pridetro.dance.match.vote.bean.resp.AddVoteBean
import com.pridetro.dance.match.vote.bean.resp.AddVoteResp
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.VoteHelper
import com.pridetro.dance.domain.base.BaseHR

class VoteResultDialog : BaseDialogFragment() {

    private lateinit var mTvMsg: TextView
    private lateinit var mTvContinue: TextView
    private lateinit var mTvMoreProduct: TextView
    private lateinit var mTvSignUp1: TextView
    private lateinit var mTvSignUp2: TextView
    private lateinit var mTvTitle: TextView

    /**
     * The result of the vote just cast. When it is null, convertView shows the out-of-votes state.
     */
    private var mAddVoteBean: AddVoteBean? = null

    private var matchId: String? = null
    private var videoId: String? = null
    private var voteId: String? = null
    private var voteVideoId: String? = null
    private var limitNum: Int = 0

    fun setAddVoteBean(addVoteBean: AddVoteBean?): VoteResultDialog {
        mAddVoteBean = addVoteBean
        return this
    }

    /**
     * A null id is stored as "0", so later toInt calls and event fields get a value instead of
     * null. The other id setters do the same.
     */
    fun setMatchId(matchId: String?): VoteResultDialog {
        this.matchId = matchId ?: "0"
        return this
    }

    fun setVoteId(voteId: String?): VoteResultDialog {
        this.voteId = voteId ?: "0"
        return this
    }

    fun setVoteVideoId(voteVideoId: String?): VoteResultDialog {
        this.voteVideoId = voteVideoId ?: "0"
        return this
    }

    /**
     * The daily vote allowance. convertView compares it with surplusVote to choose which buttons
     * stay visible.
     */
    fun setLimitNum(limitNum: Int): VoteResultDialog {
        this.limitNum = limitNum
        return this
    }

    fun setVideoId(videoId: String?): VoteResultDialog {
        this.videoId = videoId ?: "0"
        return this
    }

    override fun intLayoutId(): Int {
        // Sets a 12dp margin before the layout id is returned to the base class.
        setMargin(SizeUtils.dp2px(requireActivity(), 12f))
        return R.layout.dialog_vote_result
    }

    override fun convertView(holder: ViewHolder, dialog: BaseDialogFragment) {
        mTvMsg = holder.getView(R.id.tv_msg)
        mTvContinue = holder.getView(R.id.tv_continue)
        mTvSignUp1 = holder.getView(R.id.tv_sign_up1)
        mTvMoreProduct = holder.getView(R.id.tv_more_product)
        mTvSignUp2 = holder.getView(R.id.tv_sign_up2)
        mTvTitle = holder.getView(R.id.tv_title)

        setClickListener()

        // With no bean, the title is cleared and the out-of-votes message is shown. Only the
        // more-entries and second sign-up buttons stay visible.
        if (mAddVoteBean == null) {
            mTvTitle.text = ""
            mTvSignUp1.gone()
            mTvContinue.gone()
            mTvMsg.text = "您今天投票次数已用完，欢迎明天再来。"
        } else {
            // The first vote of the day offers sign-up; later votes offer browsing more entries
            if (limitNum - 1 == mAddVoteBean!!.surplusVote) {
                // Example: limitNum 5 with surplusVote 4 lands here, which keeps sign-up1 and
                // continue. surplusVote 2 takes the else branch, which keeps more-entries and
                // sign-up2.
                mTvMoreProduct.gone()
                mTvSignUp2.gone()
            } else {
                mTvSignUp1.gone()
                mTvContinue.gone()
            }
            setData(mAddVoteBean)
        }
    }

    private fun setClickListener() {
        mTvContinue.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mTvSignUp1.setOnClickListener {
            CommonUtils.openMatchSignUpDetailsActivity(requireActivity(), matchId!!.toInt())
            dismissAllowingStateLoss()
        }
        mTvMoreProduct.setOnClickListener {
            // Over VoteMatchDetailsActivity the dialog only closes. From any other activity, the
            // host activity is finished instead.
            if (ActivityManager.getInstance().currentActivity() is VoteMatchDetailsActivity) {
                dismissAllowingStateLoss()
            } else {
                requireActivity().finish()
            }
        }
        mTvSignUp2.setOnClickListener {
            CommonUtils.openMatchSignUpDetailsActivity(requireActivity(), matchId!!.toInt())
            dismissAllowingStateLoss()
        }
    }

    private fun setData(addVoteBean: AddVoteBean?) {
        if (addVoteBean == null) {
            return
        }
        // Zero remaining votes reuses the message from the null-bean case.
        if (addVoteBean.surplusVote == 0) {
            mTvMsg.text = "您今天投票次数已用完，欢迎明天再来。"
        } else {
            // On API 24 and above, the count is coloured through Html.fromHtml. Older versions get
            // the same sentence as plain text.
            val str: CharSequence = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml("您今天还有<font color='#E63000'>" + addVoteBean.surplusVote + "次<font/>投票机会", Html.FROM_HTML_MODE_COMPACT)
            } else {
                "您今天还有" + addVoteBean.surplusVote + "次投票机会"
            }
            mTvMsg.text = str
        }
    }

    private fun startVote() {
        // Any success callback shows the server message as a toast. The message is refreshed and
        // the event posted only when the code is HTTP_OK and the response is an AddVoteResp.
        VoteHelper.addMemberVoteVtpt(voteId, voteVideoId, object : OnRespDefaultListener() {
            override fun onSuccess(baseResp: BaseResp) {
                showToast(baseResp.message)
                if (baseResp.code == BaseHR.HTTP_OK && baseResp is AddVoteResp) {
                    setData(baseResp.data)
                    sendRxBus(baseResp.data)
                }
                Logger.e("LHF", "投票成功")
            }

            override fun onError(baseResp: BaseResp) {
                Logger.e("LHF", "投票失败")
            }
        })
    }

    private fun sendRxBus(data: AddVoteBean) {
        // The event copies the four ids set on this dialog, plus the new surplusVote from the
        // response.
        val event = VoteResultEvent(matchId, voteId, voteVideoId, videoId)
        event.surplusVote = data.surplusVote
        RxBus.getInstance().post(event)
    }

    companion object {
        @JvmStatic
        fun newInstance(): VoteResultDialog {
            return VoteResultDialog()
        }
    }
}
