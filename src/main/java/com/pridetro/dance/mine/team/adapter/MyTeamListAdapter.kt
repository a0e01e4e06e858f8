/*
 * Shows the user's teams, one item_my_team row per TeamBean, with the team name, member count, a
 * leader label and an icon with rounded corners. The adapter reads the caller's mList directly, so
 * the caller must call a notify method after changing it. Tapping a row with a non-zero teamId
 * starts TeamDetailsActivity and passes that id as a string extra named "teamId".
 */
package com.pridetro.dance.mine.team.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.utils.SizeUtils
import com.pridetro.dance.R
import com.pridetro.dance.business.gilde.RoundCenterCropTransform
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity
import com.pridetro.dance.mine.team.bean.resp.TeamBean

class MyTeamListAdapter(private val mContext: Context, private val mList: ArrayList<TeamBean>) : RecyclerView.Adapter<MyTeamListAdapter.ViewHolder>() {

    interface Listener {
        fun onClick(teamName:String)
    }
    private var mListener:Listener? =null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.item_my_team, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setListener(l: Listener) {
        mListener = l
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivTeamImg: ImageView = itemView.findViewById(R.id.iv_team_img)
        private val tvTeamName: TextView = itemView.findViewById(R.id.tv_team_name)
        private val tvTeamManager: TextView = itemView.findViewById(R.id.tv_team_manager)
        private val tvPersonCount: TextView = itemView.findViewById(R.id.tv_person_count)

        @SuppressLint("SetTextI18n")
        fun setData(position: Int) {
            // The bean is looked up by the bound position on each bind.
            val bean = mList[position]
            // data
            tvTeamName.text = bean.teamName
            tvPersonCount.text = "人数 ${bean.peopleNum}"
            // An isLeader of 0 shows "团长" with the leader's name in the main colour. Any other
            // value shows "我创建的团队" in red tones.
            if (bean.isLeader == 0) {
                tvTeamManager.text = "团长 ${bean.leaderName}"
                tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                // This tints the row's existing background rather than replacing it. Both branches
                // set text, colour and tint so a recycled row never keeps the other style.
                tvTeamManager.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.color_FCEEE0)
            } else {
                tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.color_E00909))
                tvTeamManager.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.color_F8E5E5)
                tvTeamManager.text = "我创建的团队"
            }
            // 加载图片
            val options = RequestOptions()//图片
                .transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext, 6.0f), RoundCenterCropTransform.CornerType.ALL))
            // The transform is given a radius of 6dp, converted to pixels for this context, with
            // CornerType.ALL. If loading fails, img_team_default is shown instead.
            Glide.with(mContext)
                .load(bean.icon)
                .apply(options)
                .error(R.drawable.img_team_default)
                .into(ivTeamImg)

            itemView.click {
                // A teamId of 0 leaves the row inert.
                if (bean.teamId == 0) {
                    return@click
                }
                val intent = Intent(mContext, TeamDetailsActivity::class.java)
                // The id is sent as a String, so 42 becomes "42". The receiving screen must read
                // it with getStringExtra, because getIntExtra would return its default value
                // instead.
                intent.putExtra("teamId",bean.teamId.toString())
                mContext.startActivity(intent)
            }
        }

    }

}
