/*
 * Binds a list that mixes CourseTypeDomain section titles with CarefullyChosenDomain cards, on top
 * of BaseSimpleAdapter. The view type comes from each item's runtime class as an ITEM_TYPE
 * ordinal, getLayoutResourceID maps that type to a title or card layout, and setUIData fills the
 * inflated views for the item at that position. Tapping a card opens CarefullyChosenDetailActivity
 * for its module.
 */
package com.pridetro.dance.ui.adapter.home

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.pridetro.dance.R
import com.pridetro.dance.comm.MyViewTool
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.domain.home.activity.CarefullyChosenDomain
import com.pridetro.dance.domain.home.course.CourseTypeDomain
import com.pridetro.dance.ui.activity.frame.home.CarefullyChosenDetailActivity
import com.pridetro.dance.ui.adapter.msg.BaseSimpleAdapter
import com.pridetro.dance.utils.GlideUtils

class HomeCarefullyChosenAdapter(val context: Context) : BaseSimpleAdapter<Any>()
{

    override fun getAdapterItemViewType(position: Int): Int
    {
        // When dataList is null the decision goes to the base class's getItemViewType; otherwise
        // every item that is not a CourseTypeDomain counts as a card.
        return if (dataList != null)
        {
            if (dataList!![position] is CourseTypeDomain)
            {
                ITEM_TYPE.TITLE.ordinal
            }
            else ITEM_TYPE.CAREFULLY_CHOSEN.ordinal
        }
        else
        {
            super.getItemViewType(position)
        }
    }

    override fun getLayoutResourceID(viewType: Int): Int
    {
        // Any type other than TITLE's ordinal gets the card layout.
        return if (viewType == ITEM_TYPE.TITLE.ordinal)
        {
            R.layout.adapter_item_carefully_chosen_title
        }
        else R.layout.adapter_item_home_carefully_chosen
    }

    override fun setUIData(holder: SimpleAdapterViewHolder, position: Int, bean: Any?)
    {
        // The type is worked out again from the position instead of read from the holder, so bean
        // must be the item at that position.
        if (getAdapterItemViewType(position) == ITEM_TYPE.TITLE.ordinal)
        {
            val courseTypeDomain = bean as CourseTypeDomain
            holder.itemView.findViewById<TextView>(R.id.item_title_tv).text = courseTypeDomain.dictLabel
        }
        else
        {
            // Every item not classed as a title is cast here, so an item of any third class throws
            // ClassCastException.
            val carefullyChosenDomain = bean as CarefullyChosenDomain
            holder.itemView.findViewById<TextView>(R.id.item_home_carefully_chosen_title_tv).text = carefullyChosenDomain.boutiqueTitle
            holder.itemView.findViewById<TextView>(R.id.item_home_carefully_chosen_desc_tv).text = carefullyChosenDomain.boutiqueDesc
            // The heat count is formatted by MyViewTool.getLikeNum and given a text prefix; the
            // video count gets a text suffix on the next line.
            holder.itemView.findViewById<TextView>(R.id.item_home_carefully_chosen_hot_tv).text = "热度" + MyViewTool.getLikeNum(carefullyChosenDomain.heatCount)
            holder.itemView.findViewById<TextView>(R.id.item_home_carefully_chosen_video_count_tv).text = "${carefullyChosenDomain.videoCount}个视频"
            val course_cover_iv: ImageView = holder.itemView.findViewById(R.id.item_home_carefully_chosen_cover_iv)
            GlideUtils.roundCrop(course_cover_iv, carefullyChosenDomain.littleImg, 2.5f)
            holder.itemView.click {
                // boutiqueModuleId is passed as a string.
                CarefullyChosenDetailActivity.goActivity(carefullyChosenDomain.boutiqueModuleId.toString())
            }
        }
    }

    /**
     * The ordinals are the view type values, so reordering the constants changes them.
     */
    enum class ITEM_TYPE
    {
        TITLE,CAREFULLY_CHOSEN
    }
}
