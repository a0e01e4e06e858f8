/*
 * Lists PrizeBean prizes with image, name and count as a single choice held in each bean's
 * isSelected flag. Binding shows the check mark for the selected bean and also reports it to the
 * listener. A click on an unselected item clears all flags, selects that item, reports it and
 * rebinds every row. Since binding also reports, one click can reach onChoose twice: once from the
 * click and once when the rebind reaches the selected row.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.bean.PrizeBean

class MyMuoLuoDanCoinsAdapter(private val mContext: Context, private val mList: List<PrizeBean>) :
        RecyclerView.Adapter<MyMuoLuoDanCoinsAdapter.ViewHolder>() {
    interface Listener {
        fun onChoose(bean: PrizeBean)
    }

    private var mListener: Listener? = null
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflate: View = LayoutInflater.from(mContext).inflate(
            R.layout.item_my_muo_luo_dan_coins, viewGroup, false)
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivGiftImg: ImageView = itemView.findViewById(R.id.iv_gift_img)
        private val ivChecked: ImageView = itemView.findViewById(R.id.iv_checked)
        private val tvGiftType: TextView = itemView.findViewById(R.id.tv_gift_type)
        private val tvGiftCount: TextView = itemView.findViewById(R.id.tv_gift_count)

        fun setData(position: Int) {
            val bean = mList[position]
            itemView.isSelected = bean.isSelected
            if (bean.isSelected) {
                ivChecked.visible()
                // Binding reports a preselected bean as soon as its row is shown, but only if
                // setListener ran before the rows were bound.
                mListener?.onChoose(bean)
            } else {
                ivChecked.gone()
            }
            tvGiftType.text = bean.prizeName
            // An amount of 0 shows the prize value instead of an owned count: prizeValue 50 gives
            // "50个币", while amount 3 gives "拥有3个".
            if (bean.amount == 0) {
                tvGiftCount.text = "${bean.prizeValue}个币"
            } else {
                tvGiftCount.text = "拥有" + bean.amount + "个"
            }
            Glide.with(mContext).load(bean.litImg).into(ivGiftImg)
            itemView.click(method = {
                val selected = bean.isSelected
                if (selected) {
                    // A tap on the selected item does nothing, so once something is chosen the
                    // choice can be moved but not cleared.
                    return@click
                }
                for (dictBean in mList) {
                    dictBean.isSelected = false
                }
                bean.isSelected = !selected
                mListener?.onChoose(bean)
                notifyDataSetChanged()
            })
        }
    }

    fun setListener(l: Listener) {
        mListener = l
    }
}
