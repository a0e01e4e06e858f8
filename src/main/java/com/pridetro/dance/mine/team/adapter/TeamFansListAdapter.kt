/*
 * Lists a team's fans with a circular avatar, a name cut to four characters, a follow button and,
 * when mShowTeamName is set, a line naming the teams they follow. Each bind reads the bean at its
 * position from the shared list. Tapping the follow button while not yet following calls
 * MomentHelper.addFocus; an OK response stores the returned follow state in the bean, refreshes
 * the list and notifies mOnActionListener. Tapping the row opens the user's details, and both taps
 * pick the target id the same way.
 */
package com.pridetro.dance.mine.team.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.aldelin.framework.bean.BaseResp
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.team.bean.resp.DataResp
import com.pridetro.dance.mine.team.bean.resp.TeamFansBean
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.MomentHelper
import com.pridetro.dance.domain.base.BaseHR

class TeamFansListAdapter(val mContext: Context, private val mList: ArrayList<TeamFansBean>, private val mShowTeamName: Boolean = false) : RecyclerView.Adapter<TeamFansListAdapter.ViewHolder>() {

    private var mListener: Listener? = null

    var mOnActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_team_fans_list, parent, false)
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

    fun setOnActionListener(listener: OnActionListener) {
        mOnActionListener = listener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivImg: ImageView = itemView.findViewById(R.id.iv_img)
        private val tvName: TextView = itemView.findViewById(R.id.tv_name)
        private val tvTeamName: TextView = itemView.findViewById(R.id.tv_team_name)
        private val tvFocus: TextView = itemView.findViewById(R.id.tv_focus)

        fun setData(position: Int) {
            val bean = mList[position]
            if (mShowTeamName) {
                visible(tvTeamName)
                //显示关注的多个团队
                if (bean.teams != null && bean.teams.isNotEmpty()) {
                    // With several teams only the first is named, followed by the count; a first
                    // name over seven characters is cut to six plus "...", so an eight-character
                    // name and three teams shows six characters, the ellipsis and a count of 3.
                    if (bean.teams.size > 1) {
                        val item = bean.teams[0]
                        if (item != null) {
                            if (item.teamName.length > 7) {
                                tvTeamName.text = "关注：" + item.teamName.substring(0, 6) + "..." + "等${bean.teams.size}个团队"
                            } else {
                                tvTeamName.text = "关注：${item.teamName}等${bean.teams.size}个团队"
                            }
                        }
                    } else {
                        val item = bean.teams[0]
                        if (item != null) {
                            if (item.teamName.length > 7) {
                                tvTeamName.text = "关注：" + item.teamName.substring(0, 6) + "..."
                            } else {
                                tvTeamName.text = "关注：${item.teamName}"
                            }
                        }
                    }
                } else {
                    // With no teams the text is cleared but the line stays visible.
                    tvTeamName.text = ""
                }
            } else {
                // Clearing the text as well as hiding the view keeps a recycled holder from
                // carrying an earlier row's team line.
                gone(tvTeamName)
                tvTeamName.text = ""
            }
            if (TextUtils.isEmpty(bean.nickName)) {
                tvName.text = ""
            } else {
                // Four characters are kept before the ellipsis here, so a six-character nickname
                // shows its first four plus "...".
                if (bean.nickName.length > 4) {
                    tvName.text = bean.nickName.substring(0, 4) + "..."
                } else {
                    tvName.text = "${bean.nickName}"
                }
            }
            // A focusEach of 0 means not followed and gets the follow style; any other value gets
            // the followed style, and only the 0 case reacts to taps below.
            if (bean.focusEach == 0) {
                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                tvFocus.text = "+关注"
                tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_bg)
            } else {
                tvFocus.setTextColor(ContextCompat.getColor(mContext, R.color.color99))
                tvFocus.text = "已关注"
                tvFocus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_follow_like_bg)
            }
            val options = RequestOptions().circleCrop().transform()
            Glide.with(mContext).load(bean.image).apply(options).error(R.drawable.default_head).into(ivImg)
            tvFocus.click {
                if (bean.focusMemberId == 0 && bean.memberId == 0) {
                    return@click
                }
                try {
                    // focusMemberId wins when nonzero; otherwise memberId is used, so
                    // focusMemberId 0 with memberId 42 targets 42.
                    val id = if (bean.focusMemberId == 0) {
                        bean.memberId
                    } else {
                        bean.focusMemberId
                    }
                    if (id == 0) {
                        return@click
                    }
                    // Taps on an entry that is already followed do nothing, since this branch has
                    // no unfollow call.
                    if (bean.focusEach == 0) {
                        //关注
                        MomentHelper.addFocus(id, position, object : MomentHelper.ListenerImpl() {
                            override fun onSuccess(resp: BaseResp?, type: Int, position: Int) {
                                // Only a response with code BaseHR.HTTP_OK counts; if it is a
                                // DataResp its data becomes the new focusEach, changing the button
                                // style on refresh, while onAddFocus fires for any OK response,
                                // DataResp or not.
                                if (resp != null && resp.code == BaseHR.HTTP_OK) {
                                    if (resp is DataResp) {
                                        bean.focusEach = (resp).data
                                        // notifyDataSetChanged rebinds every row, not just the
                                        // tapped position.
                                        notifyDataSetChanged()
                                    }
                                    mOnActionListener?.onAddFocus()
                                }
                            }
                        })
                    }
                } catch (e: Exception) {

                }
            }
            itemView.click {
                //打开个人TA性质详情页
                if (bean.focusMemberId == 0 && bean.memberId == 0) {
                    return@click
                }
                val id = if (bean.focusMemberId == 0) {
                    bean.memberId
                } else {
                    bean.focusMemberId
                }
                if (id == 0) {
                    return@click
                }
                CommonUtils.openUserDetails(mContext, id)
            }
        }
    }

    interface Listener {
        fun onClick(teamName: String)
    }
}
