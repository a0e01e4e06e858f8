/*
 * Binds rows of a comment-and-reply message list, and sends taps on a row to the matching detail
 * screen. Each row gets a nickname, text, a relative time, a round avatar and a rounded cover
 * image. Type 1 rows draw their word field as a bitmap for the cover, and other rows load a video
 * cover. A tap first asks CommentHelper whether the comment still exists: commentType 0 goes
 * through openDetail, and any other value goes through checkCourseCommentIsHave. A screen opens
 * only when the response code is HTTP_OK or 6000.
 */
package com.pridetro.dance.ui.adapter.msg

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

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
import com.pridetro.dance.domain.msg.MsgCommentInfoDomain
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.index.activity.MomentDetailsActivity
import com.pridetro.dance.index.activity.VideoPlayNewActivity
import com.pridetro.dance.listener.OnRespDefaultListener
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity
import com.pridetro.dance.utils.CommentHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.domain.base.BaseHR

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 评论、回复列表
 */
class MsgCommentListAdapter(var mContext: Context) : BaseSimpleAdapter<MsgCommentInfoDomain>() {
    /**
     * Each bind looks up every view by id and sets the click listeners again, so each listener
     * captures the bean of the current position.
     */
    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: MsgCommentInfoDomain?) {
        val titleTv = holder.itemView.findViewById<TextView>(R.id.itemCommentTitleTv)
        titleTv.text=bean?.nickName
        holder.itemView.findViewById<TextView>(R.id.itemCommentContentTv).text=bean?.text
        holder.itemView.findViewById<TextView>(R.id.itemCommentTimeTv).text = GetTimeAgo.getTimeAgo(bean?.createTime)
        // The corner radius is 5dp converted to pixels. Both cover branches use these options, but
        // the deleted-product placeholder loads without them.
        val options = RequestOptions().transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext,5f),  RoundCenterCropTransform.CornerType.ALL))
        // Type 1 rows have no video cover. Their word text is rendered into a bitmap, and that
        // bitmap becomes the cover.
        if (bean != null && bean.type==1){
            if (bean.word==null){
                Glide.with(mContext).load(R.drawable.img_product_is_delete).into(holder.itemView.findViewById(R.id.itemCommentVideoCoverIv))
            } else {
                bean.word?.let {
                    val bitmap = CommonUtils.textToBitmap(it, mContext)
                Glide.with(mContext).load(bitmap).apply(options)//设置圆角
                    .into(holder.itemView.findViewById(R.id.itemCommentVideoCoverIv))
                }
            }
        } else {
            // A null bean also lands here through the safe call, so it shows the deleted-product
            // image. Otherwise CodeUtil.getVideCover picks an image from videoCoverUrl and
            // coverUrl, and a failed load falls back to the default head drawable.
            if (bean?.videoCoverUrl==null){
                Glide.with(mContext).load(R.drawable.img_product_is_delete).into(holder.itemView.findViewById(R.id.itemCommentVideoCoverIv))
            } else {
                Glide.with(mContext).load(CodeUtil.getVideCover(bean.videoCoverUrl, bean.coverUrl))
                    .apply(options)//设置圆角
                    .error(R.drawable.default_head)
                    .into(holder.itemView.findViewById(R.id.itemCommentVideoCoverIv))
            }
        }

        // The avatar is drawn as a circle, with the default head drawable when image is missing.
        GlideUtil.displayCircle(holder.itemView.findViewById(R.id.itemMsgCommentHeadIv),bean?.image,R.drawable.default_head)

        // The author badge shows when the commenter id equals the video owner's id. Kotlin
        // equality on two nulls is also true, so a row where both ids are null shows the badge
        // too.
        if (bean?.commMemberId == bean?.videoMemberId) {
            holder.itemView.findViewById<TextView>(R.id.tv_author).visibility=View.VISIBLE

        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_author).visibility=View.GONE

        }
        // An empty or "0" parentId marks a top-level comment on the user's work. Any other
        // parentId marks a reply to the user's comment.
        if (TextUtils.isEmpty(bean?.parentId) || "0" == bean?.parentId) {
            holder.itemView.findViewById<TextView>(R.id.itemCommentTypeTv).text=("评论了您的作品")
        } else {
            holder.itemView.findViewById<TextView>(R.id.itemCommentTypeTv).text=("回复了您的评论")
        }

        val headIv = holder.itemView.findViewById<ImageView>(R.id.itemMsgCommentHeadIv)
        // The avatar opens the commenter's profile, with 0 passed as the third argument.
        headIv.click {
            CommonUtils.openUserDetails(holder.itemView.context, bean?.commMemberId!!, 0)
        }

        // The row, the cover and the reply label all route the same way: commentType 0 goes
        // through openDetail, and anything else goes through the course check.
        holder.itemView.click {
            if (bean != null) {
                if(bean?.commentType==0){
                openDetail(bean)
                 } else {
                    checkCourseCommentIsHave(bean)
                 }
            }
        }

        holder.itemView.findViewById<ImageView>(R.id.itemCommentVideoCoverIv).click {
            if (bean != null) {
                if(bean?.commentType==0){
                    openDetail(bean)
                } else {
                    checkCourseCommentIsHave(bean)
                }
            }
        }

        holder.itemView.findViewById<TextView>(R.id.itemCommentReplyTv).click {
            if (bean != null) {
                if(bean?.commentType==0){
                    openDetail(bean)
                } else {
                    checkCourseCommentIsHave(bean)
                }
            }
        }
    }

    /**
     * 检测此评论是否存在
     */
    private fun checkCourseCommentIsHave(bean: MsgCommentInfoDomain?) {
        // The existence check uses courseContentId, courseCommentId and type. HTTP_OK opens the
        // course, 6000 opens it and shows the server message, and 5000 only shows the message. Any
        // other code does nothing, and onError shows the message.
        bean?:return
        CommentHelper.commentCourseToastTips(bean.courseContentId,bean.courseCommentId,bean.type,object :  OnRespDefaultListener() {
            override fun onSuccess(resp: BaseResp) {
                if (resp.code==BaseHR.HTTP_OK){
                    openCourseDetails(bean)
                } else if (resp.code==6000){
                    openCourseDetails(bean)
                    ToastUtils.show(mContext,resp.message)
                } else if (resp.code==5000){
                    ToastUtils.show(mContext,resp.message)
                }
            }

            override fun onError(resp: BaseResp) {
                ToastUtils.show(mContext,resp.message)
            }
        })
    }

    /**
     * The ids are put into string templates, so a null id arrives as the text "null". parentId
     * becomes firstCommentId and videoCommentId becomes secondLevelCommentId.
     */
    private fun openCourseDetails(bean: MsgCommentInfoDomain) {
        mContext.run {
            val intent = Intent(mContext, CourseDetailActivity::class.java)
            intent.putExtra("courseId", "${bean.courseId}")
            intent.putExtra("courseContentId", "${bean.courseContentId}")
            intent.putExtra("firstCommentId", "${bean.parentId}")
            intent.putExtra("secondLevelCommentId", "${bean.videoCommentId}")
            startActivity(intent)
        }
    }

    /**
     * type 3：分享视频评论
     */
    private fun openDetail(bean: MsgCommentInfoDomain?) {
        // For type 3 (shared video comments), the shared video is fetched on the IO scheduler and
        // its result is handled on the main thread. The existence check then uses the videoId
        // returned by the server, not bean.videoId.
        if (bean != null && bean.type == 3) {
            ApiHelper.getInstance().getShareVideoById(bean.videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : SimpleObserver<ShareVideoResp>() {
                    override fun onSuccess(resp: ShareVideoResp) {
                        Logger.e("LHF", "$resp.data.size")
                        // When the response has no data, nothing happens and no toast is shown.
                        resp.data?.let {
                            CommentHelper.commentToastTips(bean.videoCommentId, it.videoId,bean.type,object :  OnRespDefaultListener() {
                                override fun onSuccess(resp: BaseResp) {
                                    // The codes are handled the same way as in the course check,
                                    // but success opens the video player.
                                    if (resp.code==BaseHR.HTTP_OK){
                                        openVideoMomentDetails(bean)
                                    } else if (resp.code==6000){
                                        openVideoMomentDetails(bean)
                                        ToastUtils.show(mContext,resp.message)
                                    } else if (resp.code==5000){
                                        ToastUtils.show(mContext,resp.message)
                                    }
                                }

                                override fun onError(resp: BaseResp) {
                                    ToastUtils.show(mContext,resp.message)
                                }
                            })
                        }
                    }

                    // A failed fetch shows the error message and logs the code together with the
                    // message.
                    override fun onFailed(errCode: Int, msg: String?) {
                        ToastUtils.show(mContext,msg)
                        Logger.e("LHF", "$errCode,$msg")
                    }
                })
        } else {
            // Every other type is checked with bean.videoId and opens the moment details screen.
            bean?:return
            CommentHelper.commentToastTips(bean.videoCommentId, bean.videoId,bean.type,object :  OnRespDefaultListener() {
                override fun onSuccess(resp: BaseResp) {
                    if (resp.code==BaseHR.HTTP_OK){
                        openMomentDetails(bean)
                    } else if (resp.code==6000){
                        openMomentDetails(bean)
                        ToastUtils.show(mContext,resp.message)
                    } else if (resp.code==5000){
                        ToastUtils.show(mContext,resp.message)
                    }
                }

                override fun onError(resp: BaseResp) {
                    ToastUtils.show(mContext,resp.message)
                }
            })
        }
    }

    private fun openMomentDetails(bean:MsgCommentInfoDomain) {
        // A dynamicType of 2 marks the item as a product. Any other value is treated as a moment.
        val isProduct:Boolean = bean.dynamicType == 2
        mContext.run {
            val intent = Intent(this@run, MomentDetailsActivity::class.java)
            intent.putExtra("productId", bean.videoId)
            intent.putExtra("type", bean.type)
            intent.putExtra("isProduct", isProduct)
            // A null parentId is sent as an empty string here, while the course path sends the
            // text "null".
            intent.putExtra("firstCommentId", bean.parentId ?: "")
            intent.putExtra("secondLevelCommentId", bean.videoCommentId)
            startActivity(intent)
        }
    }

    /**
     * bean.videoId is passed as both productId and videoId, even though the existence check used
     * the videoId from the fetched share.
     */
    private fun openVideoMomentDetails(bean: MsgCommentInfoDomain) {
        val isProduct:Boolean = bean.dynamicType == 2
        mContext.run {
            val intent = Intent(this@run, VideoPlayNewActivity::class.java)
            intent.putExtra("productId", bean.videoId)
            intent.putExtra("videoId", bean.videoId)
            intent.putExtra("type", bean.type)
            // isMomentVideo is the inverse of isProduct. For example, a dynamicType of 2 gives
            // false.
            intent.putExtra("isMomentVideo", !isProduct)
            intent.putExtra("isAdvert", false)
            intent.putExtra("firstCommentId", bean.parentId ?: "")
            intent.putExtra("secondLevelCommentId", bean.videoCommentId)
            startActivity(intent)
        }
    }

    /**
     * Every row uses the same layout, whatever the viewType.
     */
    override fun getLayoutResourceID(viewType: Int): Int {
        return R.layout.item_msg_comment
    }

}
