/*
 * Binds a mixed list of points-shop goods and task entries into a RecyclerView grid, choosing each
 * row's layout from the item's runtime type. getAdapterItemViewType maps items to SHOP or TASK
 * ordinals, onCreateViewHolder inflates the matching layout, and onMyBindViewHolder fills the
 * views and wires up clicks. Task rows hand their action button to setTaskBtn, which picks one of
 * three button states from the task's button text. Every user action goes to the optional
 * listener, with a position one less than the holder's adapter position.
 */
package com.pridetro.dance.ui.adapter.home

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.IntegralShopDomain
import com.pridetro.dance.domain.home.IntegralShopTaskDomain
import com.pridetro.dance.ui.activity.frame.home.IntegralShopActivity
import com.pridetro.dance.ui.base.adapter.MyBaseRecyclerViewAdapterNew
import com.pridetro.dance.ui.widget.pullload.DensityUtil

/**
 * Items are held as Any in the base adapter's dataList. Each must be an IntegralShopDomain or an
 * IntegralShopTaskDomain, because any other type falls into the task branch and fails the cast
 * there.
 */
class IntegralShopAdapter(val context: Context,
                          var persoon: Boolean = true,
                          var fm: FragmentManager? = null,
                          val activity: Activity) : MyBaseRecyclerViewAdapterNew<Any, IntegralShopAdapter.ViewHolder>(context) {
    /**
     * The ordinals of these constants are the integer view types: HEAD maps to the top layout,
     * SHOP to a goods cell and TASK to a task row.
     */
    enum class ITEM_TYPE {
        HEAD, SHOP, TASK
    }

    /**
     * Any item that is not an IntegralShopDomain is typed as TASK, and this method itself never
     * returns HEAD.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        return if (dataList!![position] is IntegralShopDomain) {
            ITEM_TYPE.SHOP.ordinal
        } else{
            ITEM_TYPE.TASK.ordinal
        }
    }

    override fun getViewHolder(view: View): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Only HEAD and SHOP are matched explicitly, so every other view type, including an unknown
     * one, gets the task layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, isItem: Boolean): ViewHolder {
        if (viewType == ITEM_TYPE.HEAD.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_integral_shop_top, parent, false)
            return ViewHolder(view)
        } else if (viewType == ITEM_TYPE.SHOP.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_integral_shop, parent, false)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_integral_shop_task, parent, false)
            return ViewHolder(view)
        }
    }

    override fun onMyBindViewHolder(holder: ViewHolder, bean: Any, position: Int) {
        // The position reported to the listener is one less than the adapter position; for
        // example, a holder at adapter position 3 reports 2. It is captured at bind time, so the
        // click lambdas keep that value until the row is bound again.
        val layoutPosition = holder.adapterPosition - 1
        if (bean is IntegralShopDomain) {
            Logger.e("YiBai", "====layoutposition==" + layoutPosition + "]]]]]]" + bean.productId)
            holder.itemView.click {
                listener?.itemGoodsClGick(layoutPosition, bean)
            }
            // This cast requires the RecyclerView to use a GridLayoutManager; with any other
            // layout manager it throws here.
            val layoutParams: GridLayoutManager.LayoutParams = holder.itemView.layoutParams as GridLayoutManager.LayoutParams
            val dip2px = DensityUtil.dip2px(context, 10f)
            // Items whose adapter position is a multiple of SPAN_COUNT get a 10dp margin on all
            // sides, and the others get a 5dp right margin. With a span count of 2, positions 2
            // and 4 take the first branch and positions 1 and 3 take the second.
            if (holder.adapterPosition % IntegralShopActivity.SPAN_COUNT == 0) {
                layoutParams.setMargins(dip2px, dip2px, dip2px, dip2px)
            } else {
                layoutParams.setMargins(dip2px, dip2px, DensityUtil.dip2px(context, 5f), dip2px)
            }

            //商品列表
            val integralShopDomain: IntegralShopDomain? = bean
            GlideUtil.displayBasic(holder.itemView.findViewById(R.id.integral_shop_item_iv), integralShopDomain?.primaryImg, R.drawable.default_img)
            holder.itemView.findViewById<TextView>(R.id.integral_shop_item_title).text = integralShopDomain?.caption
            holder.itemView.findViewById<TextView>(R.id.integral_shop_item_price).text = integralShopDomain?.value.toString()
            holder.itemView.findViewById<TextView>(R.id.integral_shop_head_discount_right_goods_surplus).text = "剩余数量·${integralShopDomain?.amount}"
            // Both branches set the counter background, its text color and the convert button
            // background, so a recycled cell never keeps the sold-out gray styling of a previous
            // item.
            if (integralShopDomain?.amount == 0) {
                holder.itemView.findViewById<TextView>(R.id.integral_shop_head_discount_right_goods_surplus).background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_item_num_gray)
                holder.itemView.findViewById<TextView>(R.id.integral_shop_head_discount_right_goods_surplus).setTextColor(ContextCompat.getColor(context, R.color.color_integral_shop_gray_txt))
                holder.itemView.findViewById<TextView>(R.id.integral_shop_item_convert).background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_item_covert_gray)
            } else {
                holder.itemView.findViewById<TextView>(R.id.integral_shop_head_discount_right_goods_surplus).background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_item_num)
                holder.itemView.findViewById<TextView>(R.id.integral_shop_head_discount_right_goods_surplus).setTextColor(ContextCompat.getColor(context, R.color.color_integral_shop_red_txt))
                holder.itemView.findViewById<TextView>(R.id.integral_shop_item_convert).background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_item_covert)
            }
        } else {
            // This is an unchecked cast: a bean of any other type throws ClassCastException.
            val integralShopTaskDomain = bean as IntegralShopTaskDomain
            Logger.e("YiBai", layoutPosition.toString() + "======" + integralShopTaskDomain.mldTaskId)
            //任务列表
            GlideUtil.displayBasic(holder.itemView.findViewById(R.id.integral_shop_task_iv), integralShopTaskDomain?.icon)
            val receTv = holder.itemView.findViewById<TextView>(R.id.integral_shop_task_receive_tv)
            // This stays null unless the ordinary task branch runs, so the other branches clear
            // any background a recycled row carried.
            var drawable: Drawable? = null
            // itemType 1 marks an activity-task heading row: it shows a fixed title and tip and
            // hides the coins, the icon and the button.
            if (1 == integralShopTaskDomain.itemType) {
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_title_tv).text = "活动任务"
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_desc_tv).text = "小贴士：多多分享作品可快速完成任务哦"
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_coins_tv).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.integral_shop_task_iv).visibility = View.GONE
                receTv.visibility = View.GONE
            } else if (integralShopTaskDomain?.mldTaskId == 0) {
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_title_tv).text = "每日任务"
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_desc_tv).text = integralShopTaskDomain?.desc
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_coins_tv).visibility = View.GONE
                holder.itemView.findViewById<ImageView>(R.id.integral_shop_task_iv).visibility = View.GONE
                setTaskBtn(receTv, integralShopTaskDomain, layoutPosition)
            } else {
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_title_tv).text = integralShopTaskDomain?.desc ?: ""
                var str = StringBuilder()
                // The progress prefix appears only when taskNorm is nonzero; for example,
                // finishCount 2 and taskNorm 5 give "(2/5)" plus a tab before 摩罗丹币.
                if (integralShopTaskDomain.taskNorm != 0) {
                    str.append("(${integralShopTaskDomain.finishCount}/${integralShopTaskDomain.taskNorm})\t")
                }
                str.append("摩罗丹币")
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_desc_tv).text = str.toString()
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_coins_tv).text = "\t+${integralShopTaskDomain?.taskAward}"
                holder.itemView.findViewById<TextView>(R.id.integral_shop_task_coins_tv).visibility = View.VISIBLE
                holder.itemView.findViewById<ImageView>(R.id.integral_shop_task_iv).visibility = View.VISIBLE
                setTaskBtn(receTv, integralShopTaskDomain, layoutPosition)
                drawable = ContextCompat.getDrawable(context, R.drawable.bg_common_whit_5)
            }
            holder.itemView.background = drawable
        }
    }

    /**
     * The button state comes only from the task's button string, compared by exact equality. Each
     * branch resets the text, background, color and click handler, because the TextView may be
     * recycled from another row.
     */
    private fun setTaskBtn(btn: TextView, taskDomain: IntegralShopTaskDomain, position: Int) {
        val taskDomainBtn = taskDomain.button
        btn.visibility = View.VISIBLE
        // Finished tasks show as received in gray with no background, and the empty handler
        // overwrites any receive or open handler set on a recycled button.
        if ("已完成" == taskDomainBtn) {
            btn.text = "已领取"
            btn.background = null
            btn.setTextColor(Color.parseColor("#A2A2A2"))
            // Already received: clicking does nothing
            btn.click {

            }
        } else if ("领取" == taskDomainBtn) {
            btn.text = taskDomainBtn
            // The daily summary row (mldTaskId 0) uses its own receive background, and the button
            // itself is passed to taskReceive along with the task.
            if (taskDomain.mldTaskId == 0) {
                btn.background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_task_receive_all)
            } else {
                btn.background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_task_receive)
            }
            btn.setTextColor(Color.WHITE)
            btn.click {
                listener?.taskReceive(position, taskDomain, btn)
            }
        } else {
            btn.text = taskDomain.button
            btn.background = ContextCompat.getDrawable(context, R.drawable.bg_integral_shop_task_receive_in_progress)
            btn.setTextColor(Color.WHITE)
            btn.click {
                listener?.taskOpenActivity(position, taskDomain)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * This listener is optional; while it is null, every click in the rows does nothing.
     */
    var listener: ClickListener? = null

    /**
     * Callbacks receive the offset position computed in onMyBindViewHolder, not the raw adapter
     * position.
     */
    interface ClickListener {
        fun itemGoodsClGick(position: Int, shopDomain: IntegralShopDomain)
        fun taskOpenActivity(position: Int, taskDomain: IntegralShopTaskDomain)
        fun taskReceive(position: Int, taskDomain: IntegralShopTaskDomain, btn: TextView)
    }
}
