/*
 * Shows sign-up categories as a list of selectable rows, each with a title and a status mark that
 * depends on the category's extraParam JSON and its mark value. Selection is stored in the beans'
 * isSelected flags, so it survives view recycling and the caller can read it from mList. A tap
 * either makes that row the only selected one or clears it, passes the bean and its parsed
 * ExtraParamBean to the listener, then rebinds every row.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.match.matchcenter.bean.resp.ExtraParamBean
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpCategoriesBean

class SignUpChooseObjectAdapter(
    private val mContext: Context,
    internal val mList: List<SignUpCategoriesBean>
): RecyclerView.Adapter<SignUpChooseObjectAdapter.ViewHolder>() {

    /**
     * lateinit with no default: the click handler checks isInitialized, so taps before setListener
     * only change selection.
     */
    internal lateinit var mListener: Listener

    interface Listener{
        fun onClick(bean: SignUpCategoriesBean, extraParamBean: ExtraParamBean?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_obj_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val tvTitle = itemView.findViewById<TextView>(R.id.tv_title)
        private val tvMark = itemView.findViewById<TextView>(R.id.tv_mark)
        /**
         * Rebuilds the row entirely from the bean, because a recycled view may still show the
         * state of the previous row.
         */
        fun setData(position: Int) {
            val bean = mList[position]

            // Gson returns null for a null or empty extraParam, and in that case the mark stays
            // hidden.
            val extraParam = Gson().fromJson(bean.extraParam, ExtraParamBean::class.java)
            // Hidden by default. A recycled row that showed a mark stays hidden when limitWorkNum
            // is neither 0 nor 1 (for example 2), since neither branch below touches it then.
            tvMark.visibility = View.GONE
            if (extraParam != null) {
                if (extraParam.limitWorkNum == 0) {
                    tvMark.visibility = View.GONE
                } else if (extraParam.limitWorkNum == 1) { //限制一个作品
                    if (bean.mark == 1) { //已报名
                        tvMark.visibility = View.VISIBLE
                        tvMark.text = "已报名"
                    }else if (bean.mark == 2) { //评分中
                        tvMark.visibility = View.VISIBLE
                        tvMark.text = "评分中"
                    } else {
                        tvMark.visibility = View.GONE
                    }
                }
            }
            tvTitle.text = bean.categoryName

            // Both the row and the mark take the bean's selected flag, so their state-dependent
            // styling follows the selection.
            itemView.isSelected = bean.isSelected
            tvMark.isSelected= bean.isSelected

            itemView.click {
                // Read before the reset loop, which also clears this bean. Without it the toggle
                // would always select: a selected row would be cleared, then flipped back to
                // selected.
                val selected = bean.isSelected
                mList.forEach {
                    it.apply {
                        isSelected = false
                    }
                }

                bean.apply { isSelected = !selected }

                // Runs after the flags are updated, so bean.isSelected already holds the new
                // state.
                if (::mListener.isInitialized) {
                    mListener.onClick(bean, extraParam)
                }

                // A full rebind is needed because the reset loop may have changed other rows'
                // flags, not only this row's.
                notifyDataSetChanged()
            }
        }
    }
}
