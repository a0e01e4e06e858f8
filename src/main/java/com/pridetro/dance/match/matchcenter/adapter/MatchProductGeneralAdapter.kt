/*
 * Shows match products in a mixed list where each item's view type is its productType. Type 2
 * builds an image holder and type 3 a video holder, each given the context, false, mTarget and
 * this adapter. Any other type gets a holder around a bare View that is never bound. On each bind,
 * a matching holder receives the bean, its position and the adapter's current action listener.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.match.matchcenter.bean.resp.MatchProductBean
import com.pridetro.dance.match.matchcenter.viewholder.MatchProductGeneralImageViewHolder
import com.pridetro.dance.match.matchcenter.viewholder.MatchProductGeneralVideoViewHolder

class MatchProductGeneralAdapter(
    private val mContext: Context,
    private val mList: List<MatchProductBean>,
    private val mTarget: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is the product type: 2 = image, 3 = video
        return when (viewType) {

            2 -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_match_product_general_image, parent, false)
                MatchProductGeneralImageViewHolder(inflate, mContext, false, mTarget, this)
            }

            3 -> {
                val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_match_product_general_video, parent, false)
                MatchProductGeneralVideoViewHolder(inflate, mContext, false, mTarget, this)
            }

            else -> ViewHolder(View(mContext))
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The viewType passed to onCreateViewHolder comes from here, so the bean's productType
        // alone picks the layout and holder class.
        return mList[position].productType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder.setIsRecyclable(true)

        if (holder is MatchProductGeneralImageViewHolder) {

            holder.setData(mList[position], position)

            // The listener is handed over at bind time. A listener set later reaches a holder only
            // when that holder is next bound.
            holder.setOnActionListener(mOnActionListener)

        } else if (holder is MatchProductGeneralVideoViewHolder) {

            holder.setData(mList[position], position)

            holder.setOnActionListener(mOnActionListener)
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Null until setOnActionListener is called, and null is passed on to holders as it is.
     */
    private var mOnActionListener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener?) {
        this.mOnActionListener = listener
    }


    /**
     * Six Int constants, 0 to 5, named for the places a product list appears.
     */
    companion object {
        const val MATCH_STYLE = 0
        const val SIMPLE_MATCH_EXAMPLES = 1
        const val MY_SIGNED_UP_MATCH = 2
        const val TEAM_MATCH_PRODUCT = 3
        const val OTHER_USER_PRODUCT = 4
        const val MY_USER_PRODUCT = 5

    }
}
