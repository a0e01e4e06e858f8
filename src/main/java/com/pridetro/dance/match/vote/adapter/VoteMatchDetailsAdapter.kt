/*
 * Binds a list of vote products into cards that show a cover image sized to the screen width, a
 * title, a vote count and a number, and lets the user cast a vote or open the product's details.
 * The host feeds in the vote limit, the votes left and the match id through the nullable setters,
 * and every card shares these three values. A vote click goes through VoteHelper. A successful
 * reply updates that card's count, reports the new count to the registered Listener and stores the
 * votes left, which decides whether the next click calls the server at all. The dialogs cast the
 * context to AppCompatActivity, so the adapter must be built with such an activity.
 */
package com.pridetro.dance.match.vote.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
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
import com.pridetro.dance.utils.VoteHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * Keeps the list it is given and reads it on every bind, so later changes to that list show only
 * after the caller notifies the adapter.
 */
class VoteMatchDetailsAdapter(
    val mContext: Context,
    mList: List<VoteProductBean>
) : RecyclerView.Adapter<VoteMatchDetailsAdapter.ViewHolder>() {
    private val mList = mList
    /**
     * Per-user vote limit. It is compared with the server's votes-left value to spot the first
     * vote, and it is handed to the result dialog.
     */
    var limitNum = 0
    /**
     * Votes the user still has. At zero, the vote button shows the result dialog without any
     * request. It is overwritten with the server's count after each successful vote, so one card's
     * vote changes what every card does.
     */
    var remainingVote = 0;
    var matchId = 0;
    /**
     * Null maps to 0, as it also does in the two setters below.
     */
    fun setLimitNum(limitNum: Int?) {
        this.limitNum = limitNum ?: 0
    }

    fun setRemainingVote(remainingVote: Int?) {
        this.remainingVote = remainingVote ?: 0
    }


    fun setMatchId(matchId: Int?) {
        this.matchId = matchId ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.item_product_vote_list, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)

    }

    override fun getItemCount(): Int {
        return mList.size
    }

    /**
     * Optional; when null, vote count changes are simply not reported.
     */
    private var mListener: Listener? = null

    interface Listener {
        fun onVoteNumChange(voteNum: Int)
    }

    fun setListener(listener: Listener?) {
        this.mListener = listener
    }


    /**
     * Views are looked up once per holder, and setData rebinds them from the list item at the
     * given position.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val ivPlay = itemView.findViewById<ImageView>(R.id.iv_play)
        private val tvNo = itemView.findViewById<TextView>(R.id.tv_no)
        private val tvVoteNum = itemView.findViewById<TextView>(R.id.tv_vote_num)
        private val tvProductName = itemView.findViewById<TextView>(R.id.tv_product_name)
        private val tvStartVote = itemView.findViewById<TextView>(R.id.tv_start_vote)
        fun setData(position: Int) {
            val bean = mList[position]
            // Cover choice: productType 2 uses the image's file URL and any other type uses the
            // video's cover URL. Either one falls back to coverUrl when empty or null, and then to
            // an empty string.
            var imageUrl = ""
            if (bean.productType == 2) {
                ivPlay.gone()
                imageUrl =
                    if (TextUtils.isEmpty(bean.image?.fileUrl)) bean.coverUrl ?: "" else bean.image?.fileUrl
                        ?: ""
                tvProductName.text = bean.image?.imageCont
            } else {
                ivPlay.visible()
                imageUrl =
                    if (TextUtils.isEmpty(bean.video?.videoCoverUrl)) bean.coverUrl ?: "" else bean.video?.videoCoverUrl
                        ?: ""
                tvProductName.text = bean.video?.videoTitle
            }

            // Target width in pixels: the full screen width less 12dp, used to scale the image
            // height.
            val mScreenWidth =
                SizeUtils.getScreenWidth(mContext) - SizeUtils.dp2px(mContext, 12f)
            Glide.with(mContext)
                .load(imageUrl)
                .into(object : CustomTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Fractional scale from target width to image width. With a 1044px target
                        // and a 500px-wide image, the scale is 2.088.
                        val mScale =
                            mScreenWidth.toFloat() / resource.intrinsicWidth
                        // Height is the image height times the scale, so the aspect ratio is kept.
                        var mViewHeight = (resource.intrinsicHeight * mScale).toInt()
                        // A zero scale, as when the target width works out to 0, would give a
                        // height of 0, so the image's own height is used instead.
                        if (mScale == 0f) {
                            mViewHeight = resource.intrinsicHeight
                        }
                        // Height is capped at 800px. A 500x700 image on a 1044px target scales to
                        // 1461px and is cut to 800.
                        if (mViewHeight > 800) {
                            mViewHeight = 800
                        }
                        // The height is set on the view's existing layout params before the load,
                        // so the view takes it on its next layout pass.
                        ivImg.layoutParams.height = mViewHeight
                        // The decoded drawable is loaded a second time into the view with center
                        // crop and 8dp rounded top corners, so the shown image is cropped to the
                        // computed height.
                        val transform = RequestOptions()
                            .transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext, 8f), RoundCenterCropTransform.CornerType.TOP))
                        Glide.with(mContext)
                            .load(resource)
                            .apply(transform)
                            .into(ivImg)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {


                    }
                })

            tvVoteNum.text = "${bean.voteNum}票"
            tvNo.text = "编号:${bean.videoNumber}"
            tvStartVote.setOnClickListener {

                // No votes left: show the result dialog with no vote data and skip the server
                // call.
                if (remainingVote == 0) {
                    VoteResultDialog.newInstance()
                        .setAddVoteBean(null)
                        .setLimitNum(limitNum)
                        .setMatchId(matchId.toString())
                        .setVoteId(bean.voteId.toString())
                        .setVoteVideoId(bean.voteVideoId.toString())
                        .setVideoId(bean.videoId.toString())
                        .show((mContext as AppCompatActivity).supportFragmentManager)
                    return@setOnClickListener
                }
                VoteHelper.addMemberVoteVtpt(
                    bean.voteId.toString(),
                    bean.voteVideoId.toString(),
                    object : OnRespDefaultListener() {
                        override fun onSuccess(resp: BaseResp) {
                            // Only an OK code with an AddVoteResp body changes state; an OK reply
                            // of any other type does nothing.
                            if (resp.code == BaseHR.HTTP_OK) {
                                val activity = mContext as AppCompatActivity
                                if (resp is AddVoteResp) {
                                    mListener?.onVoteNumChange(resp.data.voteNum);
                                    tvVoteNum.text = resp.data.voteNum.toString() + "票"
                                    when {
                                        // Chooses the feedback. Votes left equal to limit minus
                                        // one means this was the first vote, so the dialog opens;
                                        // with a limit of 3 and 2 left, it opens. With a limit of
                                        // 1 and 0 left, this first branch matches too. Zero left
                                        // opens the dialog through the next branch, and anything
                                        // else shows only the server message.
                                        limitNum - 1 == resp.data.surplusVote -> {
                                            VoteResultDialog.newInstance()
                                                .setAddVoteBean(resp.data)
                                                .setLimitNum(limitNum)
                                                .setMatchId(matchId.toString())
                                                .setVoteId(bean.voteId.toString())
                                                .setVoteVideoId(bean.voteVideoId.toString())
                                                .setVideoId(bean.videoId.toString())
                                                .show(activity.supportFragmentManager)

                                        }
                                        resp.data.surplusVote == 0 -> {
                                            VoteResultDialog.newInstance()
                                                .setAddVoteBean(resp.data)
                                                .setLimitNum(limitNum)
                                                .setMatchId(matchId.toString())
                                                .setVoteId(bean.voteId.toString())
                                                .setVoteVideoId(bean.voteVideoId.toString())
                                                .setVideoId(bean.videoId.toString())
                                                .show(activity.supportFragmentManager)
                                        }
                                        else -> {
                                            ToastUtils.show(mContext, resp.message)
                                        }
                                    }

                                    // Stored after the feedback, so the next click on any card
                                    // sees the server's count.
                                    remainingVote = resp.data.surplusVote
                                }
                            } else {
                                ToastUtils.show(mContext, resp.message)
                            }

                        }

                        // A failed request leaves the count, remainingVote and the listener
                        // untouched and only shows the server message.
                        override fun onError(resp: BaseResp) {
                            Logger.e("LHF", "投票失败")
                            ToastUtils.show(mContext, resp.message)
                        }

                    })
            }
            // Opens the details screen with the match, vote and vote video ids passed as string
            // extras.
            itemView.setOnClickListener {
                val intent = Intent(mContext, VoteProductDetailsActivity::class.java)
                intent.putExtra("matchId", matchId.toString())
                intent.putExtra("voteId", bean.voteId.toString())
                intent.putExtra("voteVideoId", bean.voteVideoId.toString())
                mContext.startActivity(intent)
            }
        }

    }

    /**
     * Each position gets its own view type, so RecyclerView never reuses a holder built for one
     * position at another position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
