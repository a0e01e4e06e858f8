/*
 * Binds like-notification rows, each showing the liker's name, the relative time, an author badge,
 * the liker's avatar and a cover image. The cover comes from text in `word` for type 1 and from a
 * cover URL otherwise, and a missing source shows the deleted-item drawable. Tapping the cover
 * first runs CommentHelper.commentToastTips and opens details through openDetail only on an
 * accepted code. openDetail either fetches a shared video and plays it or opens
 * MomentDetailsActivity. Tapping the avatar or the member area opens the liker's profile.
 */
package com.pridetro.dance.ui.adapter.msg

import android.content.Context
import android.content.Intent
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.GetTimeAgo
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.utils.ToastUtils
import com.pridetro.dance.R
import com.pridetro.dance.bean.resp.ShareVideoResp
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.msg.LikeInfoDomain
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.activity.MomentDetailsActivity
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.adapter_item_msg_like.view.*

class MsgLikeListAdapter(var mContext: Context) : BaseSimpleAdapter<LikeInfoDomain>() {

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int,
                           bean: LikeInfoDomain?) {
        holder.itemView.itemLikeTitleTv.text=bean?.nickName
        holder.itemView.itemLikeTimeTv.text=GetTimeAgo.getTimeAgo(bean?.createTime)
        // The badge marks a like made by the owner of the liked content; a null bean makes both
        // sides null, so the badge is also shown then.
        if(bean?.likeMemberId==bean?.videoMemberId){
            holder.itemView.itemLikeAuthorTv.visibility=View.VISIBLE
        }else{
            holder.itemView.itemLikeAuthorTv.visibility=View.GONE
        }

        // Rounds all corners by 5dp; it is applied to text bitmaps and URL covers, but not to the
        // deleted-item placeholder.
        var options = RequestOptions().transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext, 5f), RoundCenterCropTransform.CornerType.ALL))
        if (bean != null&&bean.type==1) {
            // For type 1 the cover is drawn from the text in `word` instead of an image URL.
            if(bean.word==null){
                Glide.with(mContext).load(R.drawable.img_product_is_delete).into(holder.itemView.itemLikeVideoCoverIv)
            }else{
                var bitMap= CommonUtils.textToBitmap(bean.word?:"",mContext)
                Glide.with(mContext).load(bitMap).apply(options).into(holder.itemView.itemLikeVideoCoverIv)
            }

        }else{
            if(bean?.videoCoverUrl==null){
                Glide.with(mContext).load(R.drawable.img_product_is_delete).into(holder.itemView.itemLikeVideoCoverIv)
            }else{
                // If loading fails, default_head is shown in place of the cover.
                Glide.with(mContext).load(CodeUtil.getVideCover(bean.videoCoverUrl,bean.coverUrl)).
                        apply(options).error(R.drawable.default_head).into(holder.itemView.itemLikeVideoCoverIv)
            }
        }
        GlideUtil.displayCircle(holder.itemView.itemMsgLikeHeadIv,
                bean?.image,R.drawable.default_head)
        holder.itemView.itemLikeVideoCoverIv.click {
            bean?.run {
                CommentHelper.commentToastTips(0, bean.videoId,bean.type,object :
                        OnRespDefaultListener() {
                    override fun onSuccess(resp: BaseResp) {
                        // HTTP_OK opens details silently, 6000 opens details and toasts the
                        // message, 5000 only toasts, and any other code does nothing.
                        if (resp.code == BaseHR.HTTP_OK) {
                            openDetail(bean)
                        } else if (resp.code == 6000) {
                            openDetail(bean)
                            ToastUtils.show(mContext, resp.message)
                        } else if(resp.code == 5000) {
                            ToastUtils.show(mContext, resp.message)
                        }
                    }
                    override fun onError(resp: BaseResp) {
                        ToastUtils.show(mContext, resp.message)
                    }
                })
            }
        }
        holder.itemView.itemMsgLikeHeadIv.click {
            // Requires a non-null bean with a non-null likeMemberId; the same rule holds for the
            // member area below.
            CommonUtils.openUserDetails(holder.itemView.context,bean?.likeMemberId!!,0)
        }
        holder.itemView.itemMsgLikeMemberLl.click {
            CommonUtils.openUserDetails(holder.itemView.context,bean?.likeMemberId!!,0)
        }
    }

    // Type 3 is resolved through a network lookup before playback; every other type, and a null
    // bean, go straight to MomentDetailsActivity.
    fun openDetail(bean: LikeInfoDomain?){
        if(bean!=null&&bean.type==3){
            // The request runs on the io scheduler, and its result is delivered on the main thread
            // so it can start an activity.
            ApiHelper.getInstance().getShareVideoById(bean.videoId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(object :
                            SimpleObserver<ShareVideoResp>() {
                        override fun onSuccess(resp: ShareVideoResp) {
                            Logger.e("LHF",resp.toString()+".data.size")
                            // With null data, nothing opens and no message is shown.
                            if(resp.data!=null){
                                CommonUtils.openVideoPlay(mContext, resp.data.videoId, isMomentVideo = false)
                            }

                        }

                        // A failure is only logged, so the user sees no feedback.
                        override fun onFailed(errCode: Int, msg: String?) {
                            Logger.e("LHF",errCode.toString()+","+msg)
                        }
                    })
        }else{
            // isProduct is true only for dynamicType 2; a null bean sends null productId and type
            // extras with isProduct false.
            var isProduct=bean!=null&&bean.dynamicType==2
            Intent(mContext,MomentDetailsActivity::class.java).run {
                putExtra("productId",bean?.videoId)
                putExtra("type",bean?.type)
                putExtra("isProduct",isProduct)
                mContext.startActivity(this)
            }
        }
    }

    // Every view type uses the same row layout.
    override fun getLayoutResourceID(viewType: Int): Int {
        return R.layout.adapter_item_msg_like
    }

}
