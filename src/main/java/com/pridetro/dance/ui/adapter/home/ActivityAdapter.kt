/*
 * Binds a mixed home list of section titles, single activity cards and a block of ended activities
 * laid out two per row. Each element's runtime class picks its view type, and setUIData dispatches
 * on that same type to cast the bean and fill the matching layout. Activity cards compare the
 * current time with the day-extended start and end dates to pick the status text and icon. Taps on
 * any card parse the item's extraParam JSON and pass its "routeUrl" entry to UrlScheme.actionUrl.
 */
package com.pridetro.dance.ui.adapter.home

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.GlideUtil
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.CodeUtil
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.TimeTool
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.activity.ActivityDomain
import com.pridetro.dance.domain.home.activity.TabActivityDomain
import com.pridetro.dance.domain.home.course.CourseDomain
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.widget.pullload.DensityUtil
import com.pridetro.dance.utils.GlideUtils

/**
 * The context is used to inflate ended-activity cards, to build their row layouts and to convert
 * dp values to pixels.
 */
class ActivityAdapter(private val context: Context) : BaseSimpleAdapter<Any>() {

    var clickListener: Listener? = null
    var courseType: String = ""

    interface Listener {
        fun onRemoveClick(position: Int, currentBean: CourseDomain)
    }

    /**
     * TabActivityDomain maps to TITLE and ActivityDomain maps to ACTIVITY. Any other element maps
     * to ACTIVITY_END, and setUIData then casts it to a list of ActivityDomain.
     */
    override fun getAdapterItemViewType(position: Int): Int {
        return if (dataList != null) {
            if (dataList!![position] is TabActivityDomain) {
                ITEM_TYPE.TITLE.ordinal
            } else if (dataList!![position] is ActivityDomain) {
                ITEM_TYPE.ACTIVITY.ordinal
            } else {
                ITEM_TYPE.ACTIVITY_END.ordinal
            }
        } else {
            // Falls back to the base type only when there is no data list.
            super.getItemViewType(position)
        }
    }

    /**
     * Every type that is not TITLE or ACTIVITY gets the ended layout, so this must stay in step
     * with getAdapterItemViewType.
     */
    override fun getLayoutResourceID(viewType: Int): Int {
        return if (viewType == ITEM_TYPE.TITLE.ordinal) {
            R.layout.adapter_item_carefully_chosen_title
        } else if (viewType == ITEM_TYPE.ACTIVITY.ordinal) {
            R.layout.adapter_item_home_tab_activity
        } else {
            R.layout.adapter_item_home_tab_activity_end
        }
    }

    @SuppressLint("SetTextI18n")
    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: Any?) {
        // The type is recomputed from the position, so the cast below holds only if the bean is
        // the element at that same position.
        if (getAdapterItemViewType(position) == ITEM_TYPE.TITLE.ordinal) {
            val tabActivityDomain = bean as TabActivityDomain
            holder.itemView.findViewById<TextView>(R.id.item_title_tv).text =
                tabActivityDomain.dictLabel
        } else if (getAdapterItemViewType(position) == ITEM_TYPE.ACTIVITY.ordinal) {
            val activityDomain = bean as ActivityDomain
            GlideUtils.roundCrop(
                holder.itemView.findViewById(R.id.home_tab_activity_iv),
                activityDomain.image,
                7.5f,
                RoundCenterCropTransform.CornerType.TOP
            )
            holder.itemView.findViewById<TextView>(R.id.item_home_tab_title_tv).text =
                activityDomain.name

            // An empty extraParam leaves the tap with no effect. Otherwise the JSON is read as a
            // string map, and only its "routeUrl" key is used.
            holder.itemView.click {
                if (!TextUtils.isEmpty(activityDomain.extraParam)) {
                    val map: MutableMap<String, String> =
                        GsonUtil.toMap(activityDomain.extraParam, String::class.java)
                    UrlScheme.actionUrl(map["routeUrl"])
                }
            }
            // These extend the bean's dates so that the start counts from the beginning of
            // its day and the end runs through the last second of its day. The status text below
            // also reads the extended start string.
            val startDateStr = "${activityDomain.startDate} 0:0:0"
            val endDateStr = "${activityDomain.endDate} 23:59:59"
            // Both results are compared with System.currentTimeMillis below, so they are treated
            // as epoch milliseconds.
            val startDate = CodeUtil.format(startDateStr)
            val endDate = CodeUtil.format(endDateStr)
            val timeMillis = System.currentTimeMillis()
            // Picks one of three states: past the end is ended, past the start is running with a
            // countdown, and anything else is not yet started.
            if (timeMillis > endDate) {
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_partake_tv).text =
                    "已有 ${MyViewTool.getLikeNum(activityDomain.peopleCounting)} 人参与"
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_time_tv).text = "已结束"
                // Ended cards show no status icon. The other two branches set it visible again,
                // which matters when a recycled view arrives hidden.
                holder.itemView.findViewById<ImageView>(R.id.item_home_tab_activity_status_tv).visibility = View.GONE
            } else if (timeMillis > startDate) {
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_partake_tv).text =
                    "已有 ${MyViewTool.getLikeNum(activityDomain.peopleCounting)} 人参与"
                holder.itemView.findViewById<ImageView>(R.id.item_home_tab_activity_status_tv).visibility = View.VISIBLE
                GlideUtil.display(
                    holder.itemView.findViewById<ImageView>(R.id.item_home_tab_activity_status_tv),
                    R.drawable.ic_item_home_tab_activity
                )

                //开始后剩余时间
                val endTime = endDate - timeMillis
                // The countdown shows only the largest whole unit, truncated. For example,
                // 90,000,000 ms gives 1 day, so the text reads "1天后结束". 5,400,000 ms gives 0 days
                // and 1 hour, so the text reads "1小时后结束".
                val day = endTime / 24 / 3600 / 1000
                val str = if (day > 0) {
                    "${day}天后结束"
                } else {
                    val hours = endTime / 60 / 60 / 1000
                    if (hours > 0) {
                        "${hours}小时后结束"
                    } else {
                        val minutes = endTime / 60 / 1000
                        if (minutes > 0) {
                            "${minutes}分钟后结束"
                        } else {
                            // This branch runs only when the current time is at most the end, so
                            // the remaining time is not negative and can show as 0 seconds.
                            val second = endTime / 1000
                            "${second}秒后结束"
                        }
                    }
                }
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_time_tv).text = str
            } else {
                // Cards that have not started show no participant count. Clearing the text keeps a
                // reused view from showing the previous bean's count.
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_partake_tv).text =
                    ""
                // Uses the extended start string, which includes the "0:0:0" time suffix.
                holder.itemView.findViewById<TextView>(R.id.home_tab_activity_time_tv).text =
                    "${TimeTool.getYMDStrTxt(startDateStr)}开始"
                holder.itemView.findViewById<ImageView>(R.id.item_home_tab_activity_status_tv).visibility = View.VISIBLE
                GlideUtil.display(
                    holder.itemView.findViewById<ImageView>(R.id.item_home_tab_activity_status_tv),
                    R.drawable.ic_item_home_tab_activity_look
                )
            }


        } else {
            // The unchecked casts require the ended layout's root view to be a LinearLayout and
            // the bean to be a list of ActivityDomain.
            setActivityEnd(
                holder.itemView as LinearLayout,
                bean as MutableList<ActivityDomain>
            )
        }
    }

    /**
     * The ordinals serve as the adapter's view type integers, so reordering the entries changes
     * those values.
     */
    enum class ITEM_TYPE {
        TITLE, ACTIVITY, ACTIVITY_END
    }

    @SuppressLint("SetTextI18n")
    private fun setActivityEnd(container: LinearLayout, activityList: MutableList<ActivityDomain>) {
        // Clears the rows from an earlier bind, because holders are reused and rows are added
        // again on every bind.
        container.removeAllViews()
        // Each card is half of the screen width after 36dp is subtracted, so two cards fit side by
        // side in a row.
        val item_width =
            (UiUtil.getWidth() - DensityUtil.dip2px(context, 36f)) / 2

        // Yields the number of rows as size divided by two, rounded up. Five items give 3 rows and
        // four give 2. One item takes the else branch and gives 1 row, and an empty list gives 0
        // rows.
        val count = if (activityList.size >= 2 || activityList.size <= 0) {
            if (activityList.size % 2 == 0) {
                activityList.size / 2
            } else {
                (activityList.size / 2) + 1
            }
        } else {
            1
        }
        for (i in 0 until count) {
            val layout = LinearLayout(context)
            layout.layoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            layout.orientation = LinearLayout.HORIZONTAL
            // Fills up to two cards per row. An odd-sized list stops early through the break, so
            // its last row holds a single card.
            for (j in 0 until 2) {
                val position = (i * 2) + j
                if (position < activityList.size) {
                    val view = LayoutInflater.from(context)
                        .inflate(R.layout.layout_item_home_tab_activity_end, null)
                    val layoutParams = LinearLayout.LayoutParams(
                        item_width,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.topMargin = DensityUtil.dip2px(context, 3f)
                    layoutParams.bottomMargin = DensityUtil.dip2px(context, 3f)
                    // Every card gets a 6dp right margin, including the second card in each row.
                    layoutParams.rightMargin = DensityUtil.dip2px(context, 6f)
                    view.layoutParams = layoutParams
                    GlideUtils.roundCrop(
                        view.findViewById(R.id.home_tab_activity_end_iv),
                        activityList[position].image,
                        2.5f,
                        RoundCenterCropTransform.CornerType.TOP
                    )

                    view.findViewById<TextView>(R.id.home_tab_activity_end_partake_tv).text =
                        "已有 ${MyViewTool.getLikeNum(activityList[position].peopleCounting)} 人参与"
                    view.findViewById<TextView>(R.id.layout_item_home_tab_activity_end_title).text =
                        activityList[position].name

                    // The lambda captures this card's position, so each card routes with its own
                    // extraParam.
                    view.click {
                        if (!TextUtils.isEmpty(activityList[position].extraParam)) {
                            val map: MutableMap<String, String> =
                                GsonUtil.toMap(
                                    activityList[position].extraParam,
                                    String::class.java
                                )
                            UrlScheme.actionUrl(map["routeUrl"])
                        }
                    }
                    layout.addView(view)
                } else {
                    break
                }
            }
            // Each row is added to the container after its cards, which keeps the rows in list
            // order from top to bottom.
            container.addView(layout)
        }
    }
}
