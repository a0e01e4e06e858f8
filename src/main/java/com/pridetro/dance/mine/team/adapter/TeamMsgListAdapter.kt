/*
 * Shows team messages as rows with a relative timestamp, the message rendered from HTML, and an
 * optional action button. The button appears only when a message has a routeUrl; it is labelled
 * with buttonTitle, and a tap hands the URL to UrlScheme.actionUrl. Rows are bound straight from
 * the list passed in, read by position.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldelin.framework.utils.GetTimeAgo
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.UrlScheme
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.bean.resp.MsgBean

class TeamMsgListAdapter(private val mContext: Context, private val mList: ArrayList<MsgBean>): RecyclerView.Adapter<TeamMsgListAdapter.ViewHolder>() {

    private lateinit var mListener: Listener
    fun setListener(l: Listener) {
        mListener = l
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }


    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_team_msg_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivImg = itemView.findViewById<ImageView>(R.id.iv_img)
        private val tvMsg = itemView.findViewById<TextView>(R.id.tv_msg)
        private val tvAction = itemView.findViewById<TextView>(R.id.tv_action)
        private val tvTime = itemView.findViewById<TextView>(R.id.tv_time)

        fun setData(position: Int) {
            val bean = mList[position]
            tvTime.text = GetTimeAgo.getTimeAgo(bean.createTime)
            // The overload that takes FROM_HTML_MODE_COMPACT exists from API 24 (N) on. Older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvMsg.text = Html.fromHtml(bean.message, Html.FROM_HTML_MODE_COMPACT)
            } else {
                tvMsg.text = Html.fromHtml(bean.message)
            }

            // TextUtils.isEmpty treats null and "" alike, so both hide the button. Visibility is
            // set on both branches because holders are recycled.
            if (TextUtils.isEmpty(bean.routeUrl)){
                tvAction.gone()
            }else {
                tvAction.visible()
                tvAction.text = bean.buttonTitle
            }

            // The handler is attached even when the button is gone. A gone view receives no taps,
            // so it only fires for rows that have a route.
            tvAction.click {
                UrlScheme.actionUrl(bean.routeUrl)
            }
        }
    }


    interface Listener {
        fun onClick(teamName: String)
    }
}
