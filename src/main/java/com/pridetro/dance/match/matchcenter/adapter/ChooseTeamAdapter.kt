/*
 * Lists TeamBean entries for choosing a team, mixing two row kinds: entries whose isCreate() is
 * true get a create-team row, and the rest get a team card with name, member count, leader label
 * and rounded icon. getItemViewType maps each entry to 0 or 1, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder dispatches to that holder's setData. Taps go to
 * the nullable Listener: onCreate from the create row, and onClick from a card's choose button.
 */
package com.pridetro.dance.match.matchcenter.adapter

import android.content.Context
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
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.CommonUtils

class ChooseTeamAdapter(private val mContext: Context, mList: List<TeamBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mList: List<TeamBean> = mList
    /**
     * Nullable and read with ?. on each tap, so taps do nothing while no listener is set;
     * setListener(null) clears it.
     */
    var mListener:Listener? = null
     inner class ViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {

         private val ivTeamImg: ImageView = itemView.findViewById(R.id.iv_team_img)
         private val tvTeamName: TextView = itemView.findViewById(R.id.tv_team_name)
         private val tvTeamManager: TextView = itemView.findViewById(R.id.tv_team_manager)
         private val tvPersonCount: TextView = itemView.findViewById(R.id.tv_person_count)
         private val tvAction: TextView = itemView.findViewById(R.id.tv_action)
         private val tvChooseTeam: TextView = itemView.findViewById(R.id.tv_choose_team)

         fun setData(position: Int) {
             // Hides the action view and shows the choose button on every bind, so a recycled card
             // always offers the choose control.
             tvAction.gone()
             tvChooseTeam.visible()
             val bean = mList[position]
             tvTeamName.text = bean.teamName
             tvPersonCount.text = "人数 "+ CommonUtils.formatCount(bean.peopleNum)
             // isLeader 0 shows the leader's name in the main-colour style; any other value shows
             // the fixed own-team label in the red style. Both branches set the text colour and
             // background tint, so a recycled view never keeps the other branch's look.
             if(bean.isLeader == 0){
                 bean.leaderName?.let {
                     // Names longer than four characters keep their first three characters plus an
                     // ellipsis, e.g. ABCDE shows as ABC...; names of four or fewer show in full.
                     tvTeamManager.text = if (it.length > 4) {
                         "团长 "+it.substring(0, 3) + "..."
                     } else {
                         "团长 $it"
                     }
                 }?:run {
                     // A null leaderName leaves only the prefix, so no name from an earlier bind
                     // stays visible.
                     tvTeamManager.text = "团长 "
                 }
                 tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                 tvTeamManager.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.color_FCEEE0)
             }else{
                 tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.color_E00909))
                 tvTeamManager.backgroundTintList = ContextCompat.getColorStateList(mContext, R.color.color_F8E5E5)
                 tvTeamManager.text = "我创建的团队"
             }
             // Rounds all four corners by 6dp converted to pixels; a failed load falls back to
             // img_team_default.
             val options = RequestOptions().transform(RoundCenterCropTransform(SizeUtils.dp2px(mContext, 6F), RoundCenterCropTransform.CornerType.ALL))
             Glide.with(mContext)
                 .load(bean.icon)
                 .apply(options)
                 .error(R.drawable.img_team_default)
                 .into(ivTeamImg)

             tvChooseTeam.click {
                 // A teamId of 0 swallows the tap, so onClick only receives teams with a non-zero
                 // id.
                 if(bean.teamId == 0){
                     return@click
                 }
                 mListener?.onClick(bean)
             }
         }
     }

    inner class CreateTeamViewHolder( itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setData(position: Int) {
            // setOnClickListener replaces any earlier listener on the recycled view; position is
            // not used.
            itemView.setOnClickListener { mListener?.onCreate() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType 0 comes from getItemViewType for isCreate entries; any other value gets the
        // team card layout.
        return if(viewType == 0){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_team_create, parent, false)
            CreateTeamViewHolder(view)
        }else{
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_search_team, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches by holder class rather than by viewType, so each holder binds with its own
        // setData.
        if(holder is CreateTeamViewHolder){
            holder.setData(position)
        }else if(holder is ViewHolder){
            holder.setData(position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns 0 for isCreate entries and 1 otherwise; onCreateViewHolder relies on exactly
        // these two values.
        return if(!mList[position].isCreate()) 1 else 0
    }

    override fun getItemCount(): Int {
         return mList.size
    }

    fun setListener(listener: Listener?){
        mListener = listener
    }

    interface Listener{
        fun onCreate()
        fun onClick(bean:TeamBean)
    }
}
