/*
 * Supplies a RecyclerView with one row per string in the given list. It inflates the like-and-gift
 * item layout and caches its avatar, image, nickname, action and time views in each holder. A
 * click listener taking a topic DataBean can be stored through setListener.
 */
package com.pridetro.dance.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.create.bean.resp.ChooseTopicResp

/**点赞和礼物列表
 * */
class LikeAndGiftAdapter(
    private val mContext: Context,
    private val mList: List<String>
) : RecyclerView.Adapter<LikeAndGiftAdapter.ViewHolder>() {

    /**
     * Null until setListener is called, and its parameter is a topic DataBean rather than the
     * string items held in mList.
     */
    private var mListener : Listener ?= null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_like_and_gift, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        // The row count follows the list size, so an empty list shows no rows.
        return mList.size
    }

    fun setListener(listener: Listener) {
        this.mListener = listener
    }

    interface Listener {
        fun onClick(bean: ChooseTopicResp.DataBean)
    }

    /**
     * Finds the five child views once per inflated row, so rebinding a recycled holder does not
     * search the layout again.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val ivCurImg:ImageView = itemView.findViewById(R.id.iv_cur_img)
        private val tvNickName: TextView = itemView.findViewById(R.id.tv_nick_name)
        private val tvActionName: TextView = itemView.findViewById(R.id.tv_action_name)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_time)

        fun setData(position:Int){
            val bean = mList[position]
        }
    }
}
