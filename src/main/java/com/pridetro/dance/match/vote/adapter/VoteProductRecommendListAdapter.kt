/*
 * Binds a fixed list of vote products into RecyclerView rows showing a cover image, a title, a
 * number and a vote count, and handles voting and opening a product's detail page. The host passes
 * limitNum, remainingVote and matchId through the setters, and every row's click handlers read
 * these shared fields. A vote click shows the result dialog at once when remainingVote is 0.
 * Otherwise it calls VoteHelper.addMemberVoteVtpt, and on success it updates the row and the
 * Listener, shows a dialog or a toast, and stores the new surplus in remainingVote.
 */
package com.pridetro.dance.match.vote.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity
import com.pridetro.dance.match.vote.bean.resp.AddVoteResp
import com.pridetro.dance.match.vote.bean.resp.VoteProductBean
import com.pridetro.dance.match.vote.dialog.VoteResultDialog
import com.pridetro.dance.utils.GlideUtils
import com.pridetro.dance.utils.VoteHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * mList is read only by size and index and is never changed here; mContext inflates rows and is
 * cast to AppCompatActivity to show dialogs, so it must be one.
 */
public class VoteProductRecommendListAdapter(  private val mContext: Context,
    private val mList: List<VoteProductBean>
) : RecyclerView.Adapter<VoteProductRecommendListAdapter.ViewHolder>() {

    private var mListener: Listener? = null
    /**
     * Starts at 0, so until setRemainingVote gets a positive value, a vote click only shows the
     * dialog and sends no request.
     */
    private var remainingVote: Int=0
    /**
     * Total votes allowed, used to spot the first vote: with limitNum 5, a surplus of 4 after
     * voting means this was the first.
     */
    private var limitNum: Int=0
    /**
     * A null value is stored as 0, as in the other two setters.
     */
    fun setLimitNum(limitNum: Int?) {
        this.limitNum = limitNum ?: 0
    }
    fun setRemainingVote(remainingVote: Int?) {
        this.remainingVote = remainingVote ?: 0
    }
    private var matchId:Int=0
    fun setMatchId(matchId: Int?) {
        this.matchId = matchId ?: 0
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_product_vote_list, parent, false))
    }

    /**
     * Click listeners are set again on each bind, so they capture the bean now at this position.
     */
    override fun onBindViewHolder(  holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: Listener?) {
        mListener = listener
    }

    public  inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView
        private val ivPlay: ImageView
        private val tvNo: TextView
        private val tvVoteNum: TextView
        private val tvProductName: TextView
        private val tvStartVote: TextView
        /**
         * Reads the bean at position and fills the views, then wires the vote button and the row
         * click.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            var url = ""
            // productType 2 takes the image branch and hides the play icon; any other type uses
            // bean.video, which must then be non-null.
            if (bean.productType == 2) {
                ivPlay.gone()
                url =
                    if (TextUtils.isEmpty(if (bean.image == null) "" else bean.image!!.fileUrl)) if (bean.coverUrl == null) "" else bean.coverUrl else if (bean.image == null) "" else bean.image!!.fileUrl
                tvProductName.text = bean.image?.imageCont
            } else {
                ivPlay.visible()
                url =
                    if (TextUtils.isEmpty(bean.video!!.videoCoverUrl)) if (bean.coverUrl == null) "" else bean.coverUrl else if (bean.video!!.videoCoverUrl == null) "" else bean.video!!.videoCoverUrl
                tvProductName.text = bean.video!!.videoTitle
            }
            // When no cover URL is found, a fixed default image is loaded instead.
            if (TextUtils.isEmpty(url)) {
                url = "http://img9.51tietu.net/pic/2019-091114/wzatsvwbjeuwzatsvwbjeu.jpg"
            }
            SizeUtils.getScreenWidth(mContext)
            SizeUtils.dp2px(mContext, 12f)
            // The image is given a fixed 126dp height before loading, so every row's cover area
            // matches.
            val itemH = SizeUtils.dp2px(mContext, 126f)
            ivImg.layoutParams.height = itemH
            // Loads the cover center-cropped with 6f rounded top corners.
            GlideUtils.roundCrop(
                ivImg,
                url,
                6f,
                RoundCenterCropTransform.CornerType.TOP
            )
            tvVoteNum.text = bean.voteNum.toString() + "票"
            tvNo.text = "编号:" + bean.getVideoNumber()
            tvStartVote.setOnClickListener(View.OnClickListener {
                //投票
                remainingVote?.let { it1 ->
                    if(it1==0){
                        // No votes remain, so the dialog gets a null vote bean and the click
                        // returns before any request.
                        VoteResultDialog.newInstance()
                            .setAddVoteBean(null)
                            .setLimitNum(limitNum)
                            .setMatchId("$matchId")
                            .setVoteId("${bean.voteId}")
                            .setVoteVideoId("${bean.voteVideoId}")
                            .setVideoId("${bean.videoId}")
                            .show((mContext as AppCompatActivity).supportFragmentManager)
                        return@OnClickListener
                    }
                }

                // Sends the vote for this bean's voteId and voteVideoId; the row and remainingVote
                // change only in onSuccess.
                VoteHelper.addMemberVoteVtpt(
                    "${bean.voteId}",
                    "${bean.voteVideoId}",
                    object : OnRespDefaultListener() {
                        public override fun onSuccess(resp: BaseResp) {
                            // Only an HTTP_OK reply that is an AddVoteResp updates anything; other
                            // codes just toast the server message.
                            if (resp.code == BaseHR.HTTP_OK) {
                                val mActivity: AppCompatActivity = mContext as AppCompatActivity
                                if (resp is AddVoteResp) {
                                    if (mListener != null) {
                                        mListener!!.onVoteNumChange(resp.data.voteNum)
                                    }
                                    tvVoteNum.setText(resp.data.voteNum.toString() + "票")
                                    // With limitNum 3, a surplus of 2 shows the dialog, 1 shows a
                                    // toast and 0 shows the dialog; with limitNum 1, a surplus of
                                    // 0 is caught by this first branch.
                                    if (limitNum - 1 == resp.data.surplusVote) {
                                        //投票成功警告弹窗
                                        VoteResultDialog.newInstance()
                                            .setAddVoteBean(resp.data)
                                            .setLimitNum(limitNum)
                                            .setMatchId("$matchId")
                                            .setVoteId("${bean.voteId}")
                                            .setVoteVideoId("${bean.voteVideoId}")
                                            .setVideoId("${bean.videoId}")
                                            .show(mActivity.supportFragmentManager)
                                    } else if (resp.data.surplusVote == 0) {
                                        VoteResultDialog.newInstance()
                                            .setAddVoteBean(resp.data)
                                            .setLimitNum(limitNum)
                                            .setMatchId("$matchId")
                                            .setVoteId("${bean.voteId}")
                                            .setVoteVideoId("${bean.voteVideoId}")
                                            .setVideoId("${bean.videoId}")
                                            .show(mActivity.supportFragmentManager)
                                    } else {
                                        ToastUtils.show(mContext, resp.message)
                                    }
                                    // Saves the server's surplus, so once it reaches 0, the next
                                    // click takes the early dialog path.
                                    remainingVote = resp.data.surplusVote
                                }

                            } else {
                                ToastUtils.show(mContext, resp.message)
                            }
                        }

                        // Failure leaves the count and remainingVote unchanged; it logs and shows
                        // the reply message.
                        public override fun onError(resp: BaseResp) {
                            Logger.e("LHF", "投票失败")
                            ToastUtils.show(mContext, resp.message)
                        }
                    })
            })
            // Opens the detail page with matchId, voteId and voteVideoId passed as strings.
            itemView.setOnClickListener(View.OnClickListener {
                val intent = Intent(  mContext, VoteProductDetailsActivity::class.java)
                intent.putExtra("matchId","$matchId")
                intent.putExtra("voteId","${bean.voteId}")
                intent.putExtra("voteVideoId","${bean.voteVideoId}")
                mContext.  startActivity(intent)
            })
        }

        /**
         * Looks up the child views once per holder so that setData can reuse them on each bind.
         */
        init {
            ivImg = itemView.findViewById(R.id.iv_img)
            ivPlay = itemView.findViewById(R.id.iv_play)
            tvNo = itemView.findViewById(R.id.tv_no)
            tvVoteNum = itemView.findViewById(R.id.tv_vote_num)
            tvProductName = itemView.findViewById(R.id.tv_product_name)
            tvStartVote = itemView.findViewById(R.id.tv_start_vote)
        }
    }

    /**
     * Called after a successful vote with the product's new vote count from the server.
     */
    interface Listener {
        fun onVoteNumChange(voteNum: Int)
    }
}
