/*
 * Shows order-by options as a single-choice list whose selection state lives in the beans
 * themselves, so it is shared with the caller's list. Binding colours a row with colorMain when
 * its bean is selected, with color22 otherwise, and also sets the item view's selected state. A
 * tap clears every bean, flips the tapped one, tells the listener the new state and then rebinds
 * all rows. After any tap, at most one option is selected.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.MatchOrderByBean

class MatchOrderByAdapter(private val mContext: Context, private val mList: List<MatchOrderByBean>) :
    RecyclerView.Adapter<MatchOrderByAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.item_choose_filter, parent, false)

        SizeUtils.getScreenWidth(mContext)

        return ViewHolder(inflate)

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {

        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)

        fun setData(position: Int) {

            val bean = mList[position]

            tvTitle.text = bean.orderByName

            itemView.isSelected = bean.isSelected


            if (bean.isSelected) {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color22))

            }

            itemView.click {

                // The old state must be read before the loop, because the loop also clears this
                // bean. For example, tapping the selected row gives selected = true, everything is
                // cleared, and the bean becomes false, so the row is deselected. Tapping an
                // unselected row gives false, and the bean becomes true.
                val selected = bean.isSelected
                mList.onEach {

                    it.isSelected = false
                }

                bean.isSelected = !selected

                // The listener receives the bean after its flag has changed and before the list
                // redraws. Nothing is called when no listener has been set.
                mListener?.onClick(bean, bean.isSelected)

                // The whole list is rebound, because the row that lost its selection may be any
                // other position.
                notifyDataSetChanged()

            }
        }
    }

    /**
     * Null until setListener is called; a tap before then still toggles the selection.
     */
    private var mListener: Listener? = null

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    interface Listener {
        fun onClick(turnsBean: MatchOrderByBean, isSelected: Boolean);
    }
}
