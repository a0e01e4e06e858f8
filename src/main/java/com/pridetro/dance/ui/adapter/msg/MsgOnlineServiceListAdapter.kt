/*
 * Shows an online service chat as a list with three kinds of rows: a welcome row listing common
 * questions, messages sent by the user returned by MyViewTool.getUserDomain(), and replies from
 * other senders. getAdapterItemViewType sorts each row into one of these, and getLayoutResourceID
 * picks its layout. setUIData fills the row, and setMsgItem shows its text, image or voice content
 * based on messageType. Taps and long presses go to the optional ClickListener with the bound
 * position. playPosition marks the voice row whose icon animates, and that icon is handed to the
 * hosting OnlineServiceActivity, so the adapter must be used inside that activity.
 */
package com.pridetro.dance.ui.adapter.msg

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.msg.AudioDomain
import com.pridetro.dance.domain.msg.ImgDomain
import com.pridetro.dance.domain.msg.OnlineServiceInfoDomain
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.utils.GlideUtils

class MsgOnlineServiceListAdapter : BaseSimpleAdapter<OnlineServiceInfoDomain>() {

    /**
     * Optional; while null, every tap and long press on a row is ignored.
     */
    var listener: ClickListener? = null
    /**
     * Row positions start at 0, so -1 means no row animates; only rows of the MINE type compare
     * against it.
     */
    var playPosition = -1

    /**
     * The order of checks matters: a row with a non-null question list becomes the welcome row
     * even when the user sent it. If dataList is null, the base class's view type is used instead.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        if (dataList != null) {
            return if (dataList!![position].question != null) {
                ITEM_TYPE.COMMON_PROBLEM.ordinal
            } else if (isUserSend(position)) {
                ITEM_TYPE.MINE.ordinal
            } else {
                ITEM_TYPE.CUSTOMER_SERVICE.ordinal
            }
        }
        return super.getItemViewType(position)
    }

    /**
     * Uses !! on dataList, so it throws if no list is set; the position must also be in range.
     */
    fun isUserSend(position: Int): Boolean = isUserSend(dataList!![position])
    fun isUserSend(domain: OnlineServiceInfoDomain): Boolean = MyViewTool.getUserDomain().memberId == domain.fromMemberId

    /**
     * Each view type ordinal maps to its layout. Any other value, including a fallback from the
     * base class, gets the reply layout.
     */
    override fun getLayoutResourceID(viewType: Int): Int {
        return if (viewType == ITEM_TYPE.COMMON_PROBLEM.ordinal) {
            R.layout.layout_item_online_service_welcome_msg
        } else if (viewType == ITEM_TYPE.MINE.ordinal) {
            R.layout.layout_feedback_list_item
        } else {
            R.layout.layout_feedback_list_item_customer_service
        }
    }

    /**
     * Each branch looks up views by ids from the layout chosen for its view type, so those ids
     * must exist in that layout.
     */
    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: OnlineServiceInfoDomain?) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ITEM_TYPE.COMMON_PROBLEM.ordinal) {
            //欢迎语和常见问题
            holder.itemView.findViewById<LinearLayout>(R.id.osItemWelcomMsgQuestionLl).removeAllViews()
            bean?.question?.forEach {
                // With a null parent, the layout params on the inflated root are not applied until
                // addView gives the row default ones.
                val questionView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.layout_online_service_welcome_msg_question, null)
                questionView.findViewById<TextView>(R.id.osItemWelcomMsgQuestionTv).text = it.content
                // Here it is the question item, so its router opens in the web page.
                questionView.click {
                    WebBaseActivity.goActivity(it.router, false, "常见问题")
                }
                holder.itemView.findViewById<LinearLayout>(R.id.osItemWelcomMsgQuestionLl).addView(questionView)
            }
        } else if (itemViewType == ITEM_TYPE.MINE.ordinal) {
            //用户发送
            holder.itemView.findViewById<TextView>(R.id.onlineServiceItemTimeTv).text = CodeUtil.getCommentTime(bean?.createTime)
            GlideUtil.displayCircle(
                    holder.itemView.findViewById(R.id.oSItemCoverIv),
                    MyViewTool.getUserDomain().image,
                    R.drawable.default_head
            )
            val tv = holder.itemView.findViewById<TextView>(R.id.onlineServiceItemContentTv)
            val audioAnimationIv: ImageView = holder.itemView.findViewById(R.id.onlineServiceItemAudioIv)
            val ll = holder.itemView.findViewById<LinearLayout>(R.id.onlineServiceItemContentLl)
            val iv = holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemIv)
            // setMsgItem sets the visibility of the text, image and voice views before the
            // listeners below are attached.
            setMsgItem(tv,audioAnimationIv,ll,iv,bean)

            holder.itemView.findViewById<LinearLayout>(R.id.onlineServiceItemContentLl).setOnLongClickListener {
                if (bean != null) {
                    listener?.longClick(it, position)
                }
                true
            }

            // Only the row at playPosition gets the animated drawable. Every other row is reset to
            // a still frame, so a recycled view does not keep animating. The activity's playingIv
            // is pointed at the animating icon.
            if (position == playPosition) {
                Logger.e("YiBai", "动画======$playPosition")
                holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemAudioIv).background = ContextCompat.getDrawable(holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemAudioIv).context, R.drawable.button_play_animation)
                val animationDrawable = holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemAudioIv).background as AnimationDrawable
                animationDrawable.start()
                (holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemAudioIv).context as OnlineServiceActivity)
                        .playingIv = holder.itemView.findViewById(R.id.onlineServiceItemAudioIv)
            } else {
                holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemAudioIv).setBackgroundResource(R.drawable.ic_audio_play_animation3)
            }

            // Only voice messages respond to a tap. Other types clear the listener so a recycled
            // holder does not keep a stale play handler.
            if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_YY) {
                holder.itemView.findViewById<LinearLayout>(R.id.onlineServiceItemContentLl).setOnClickListener {
                    if (bean != null) {
                        listener?.txtClick(position, holder.itemView.findViewById(R.id.onlineServiceItemAudioIv))
                    }
                }
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.onlineServiceItemContentLl).setOnClickListener(null)
            }

            // A long press on an image is reported the same way as one on the content bubble.
            holder.itemView.findViewById<ImageView>(R.id.onlineServiceItemIv).setOnLongClickListener {
                if (bean != null) {
                    listener?.longClick(it, position)
                }
                true
            }

        } else {
            //客服回复

            val tv = holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemContentTv)
            val audioAnimationIv: ImageView = holder.itemView.findViewById(R.id.oSCustomerServiceItemAudioIv)

            val ll = holder.itemView.findViewById<LinearLayout>(R.id.oSCustomerServiceItemContentLl)
            val iv = holder.itemView.findViewById<ImageView>(R.id.oSCustomerServiceItemIv)
            // TextUtils.isEmpty is true for null too, so a missing or empty createTime hides the
            // time label.
            if (TextUtils.isEmpty(bean?.createTime)) {
                holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemTimeTv).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemTimeTv).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemTimeTv).text = CodeUtil.getCommentTime(bean?.createTime)
            }
            GlideUtils.circleCrop(
                    holder.itemView.findViewById(R.id.feedback_list_item_customer_service_iv),
                    bean?.headerImage,
                    R.drawable.default_head
            )

            setMsgItem(tv,audioAnimationIv,ll,iv,bean)

            holder.itemView.findViewById<LinearLayout>(R.id.oSCustomerServiceItemContentLl).setOnLongClickListener {
                Logger.e("YiBai", "进来")
                if (bean != null) {
                    listener?.longClick(it, position)
                }
                true
            }
            // On reply rows the tap target is the text view, while on the user's rows it is the
            // content container.
            if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_YY) {
                holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemContentTv).setOnClickListener {
                    if (bean != null) {
                        listener?.txtClick(position, holder.itemView.findViewById(R.id.oSCustomerServiceItemAudioIv))
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.oSCustomerServiceItemContentTv).setOnClickListener(null)
            }

            holder.itemView.findViewById<ImageView>(R.id.oSCustomerServiceItemIv).setOnLongClickListener {
                if (bean != null) {
                    listener?.longClick(it, position)
                }
                true
            }
        }
        // Set on every row type. It reports only the position, so the listener must look up the
        // item itself.
        holder.itemView.click {
            listener?.itemClick(position)
        }
    }

    /**
     * The voice icon is hidden first and then shown again only for voice messages. A message type
     * that matches no branch leaves the text and image visibility from whatever row the holder
     * showed before.
     */
    private fun setMsgItem(tv: TextView,
                           audioAnimationIv: ImageView,
                           ll: LinearLayout,
                           iv: ImageView,
                           bean: OnlineServiceInfoDomain?
    ) {
        audioAnimationIv.visibility = View.GONE
        if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_WZ) {
            ll.visibility = View.VISIBLE
            iv.visibility = View.GONE
            CodeUtil.showRequestFailInviteRecord(tv.context, tv, bean.postMessages)
        } else if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_TP) {
            // For images, postMessages holds JSON and the !! throws if it is null. If parsing
            // gives null, the image keeps its old size and Glide gets a null URL, so the default
            // image is shown.
            val imgDomain = GsonUtil.toDomain(bean.postMessages!!, ImgDomain::class.java)
            if (imgDomain != null) {
                // The view is resized to the rectangle computed from the image's ImgW and ImgH, so
                // the image keeps its shape at a size chosen by calcOneImage.
                val rectangle = com.pridetro.dance.utils.ImageUtils.calcOneImage(tv.context, imgDomain.ImgW.toFloat(), imgDomain.ImgH.toFloat())
                iv.layoutParams.height = rectangle.height.toInt()
                iv.layoutParams.width = rectangle.width.toInt()
            }
            GlideUtil.displayNoCrop(
                    iv,
                    imgDomain?.imageUrl,
                    R.drawable.default_img
            )
            ll.visibility = View.GONE
            iv.visibility = View.VISIBLE

        } else if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_YY) {
            // For voice messages, the text view shows the parsed voiceDuration followed by the
            // seconds mark instead of message text.
            val audioDomain = GsonUtil.toDomain(bean.postMessages!!, AudioDomain::class.java)
            //语音时长
            tv.text = "${audioDomain?.voiceDuration}″"
            ll.visibility = View.VISIBLE
            iv.visibility = View.GONE
            audioAnimationIv.visibility = View.VISIBLE
        } else if (bean?.messageType == OnlineServiceActivity.MSG_TYPE_SP) {

        }
    }

    /**
     * Every callback gets the position captured when the row was bound, not a position looked up
     * at click time.
     */
    interface ClickListener {
        fun itemClick(position: Int)
        /**
         * v is the view that was pressed, either the content container, the text view or the
         * image.
         */
        fun longClick(v: View, position: Int)
        /**
         * Gets the row's voice icon so the receiver can animate it while audio plays.
         */
        fun txtClick(position: Int, onlineServiceItemAudioIv: ImageView)
    }


    /**
     * The ordinals serve as view type ints. Reordering the values changes the numbers, but the
     * adapter stays consistent because it uses ordinal everywhere.
     */
    enum class ITEM_TYPE {
        MINE,
        CUSTOMER_SERVICE,
        COMMON_PROBLEM,
    }
}
