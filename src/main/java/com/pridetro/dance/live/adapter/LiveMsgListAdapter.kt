/*
 * Backs a RecyclerView of live-room messages held in an ArrayList of MsgBean, inflating
 * item_live_msg_list for every row. Each ViewHolder finds its title, action, date and content
 * views once, when it is created, and binding looks up the MsgBean at the bound position. A
 * Listener that takes a team name can be registered through setListener.
 */
package com.pridetro.dance.live.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.mine.team.bean.resp.MsgBean

/**
 * desc   :直播消息列表
 */
class LiveMsgListAdapter constructor(
    private val mContext: Context,
    private val mList: ArrayList<MsgBean>
) : RecyclerView.Adapter<LiveMsgListAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_live_msg_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    /**
     * The count follows mList directly, so code that adds to the ArrayList must notify the adapter
     * before new messages appear.
     */
    override fun getItemCount(): Int {
        return mList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var tvTitle: TextView
        private var tvAction: TextView
        private var tvDate: TextView
        private var tvContent: TextView

        /**
         * Views are resolved once per holder rather than on each bind, since holders are reused
         * across positions.
         */
        init {
            tvTitle = itemView.findViewById(R.id.tv_title)
            tvAction = itemView.findViewById(R.id.tv_action)
            tvDate = itemView.findViewById(R.id.tv_date)
            // This id comes from the com.aldelin.framework resource class, so item_live_msg_list must
            // use that framework id for the content view.
            tvContent = itemView.findViewById(com.aldelin.framework.R.id.tv_content)

        }

        fun setData(position: Int) {
            // Throws IndexOutOfBoundsException if mList shrank without a matching notify before
            // this bind.
            var bean = mList[position]
        }
    }

    /**
     * Null until setListener is called.
     */
    private var mListener: Listener? = null

    fun setListener(listener: Listener) {
        mListener = listener
    }

    interface Listener {
        fun onClick(teamName: String)
    }
}
