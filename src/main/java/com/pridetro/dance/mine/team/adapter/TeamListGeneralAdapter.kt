/*
 * Binds a list of TeamBean entries to rows of the item_search_team layout, showing each team's
 * name, member count, a leader or "my team" label and a rounded icon. The constructor flags decide
 * whether the join-status action button and the "my created team" label can appear. The setter
 * flags decide whether the choose button shows, and whether tapping a row returns the team to the
 * host activity or opens TeamDetailsActivity. Each bind reassigns the click handlers, which
 * forward to the optional Listener, OnActionListener and OnChooseTeamListener callbacks. The
 * setters do not notify the adapter, so a change only shows on rows bound after it.
 */
package com.pridetro.dance.mine.team.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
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
import com.pridetro.dance.listener.OnActionListener
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity
import com.pridetro.dance.mine.team.bean.resp.TeamBean
import com.pridetro.dance.utils.CommonUtils

import java.util.ArrayList

/**
 * mList is used by reference and read on every bind, so a caller that changes it must call the
 * adapter's notify methods. mActionVisibility also gates the action click handler, not just the
 * button's visibility.
 */
class TeamListGeneralAdapter(
    val mContext: Context,
    private val mList: ArrayList<TeamBean>,
    val mActionVisibility: Boolean = false,
    private val mShowMyCreateFlag: Boolean = false
) : RecyclerView.Adapter<TeamListGeneralAdapter.ViewHolder>() {

    /**
     * When true, tapping a row finishes the host activity with RESULT_OK and the teamId and
     * teamName extras. This requires mContext to be an AppCompatActivity.
     */
    private var mIsChoose: Boolean = false
    private var mShowChooseBtn: Boolean = false
    /**
     * A join request is reported to both this listener and mOnActionListener, if both are set.
     */
    private var mListener: Listener? = null
    private var mOnActionListener: OnActionListener? = null
    private var mOnChooseTeamListener: OnChooseTeamListener? = null

    /**
     * Invoked from the choose button with the team id converted to a String.
     */
    interface OnChooseTeamListener {
        fun onChooseTeam(teamId: String, teamName: String)
    }

    interface Listener {
        /**
         * Receives the adapter position that was bound when the click handler was attached.
         */
        fun onReqJoinTeam(teamId: String, position: Int)
    }

    fun setIsChoose(isChoose: Boolean) {
        mIsChoose = isChoose
    }

    fun setShowChooseBtn(showChooseBtn: Boolean) {
        mShowChooseBtn = showChooseBtn
    }

    fun setListener(l: Listener) {
        mListener = l
    }

    fun setOnChooseTeamListener(l: OnChooseTeamListener) {
        mOnChooseTeamListener = l
    }

    fun setOnActionListener(listener: OnActionListener?) {
        mOnActionListener = listener
    }

    /**
     * Inflating with attachToRoot false leaves it to RecyclerView to add the row to the parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_search_team, parent, false)
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(position)
    }

    override fun getItemCount(): Int = mList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivTeamImg: ImageView = itemView.findViewById(R.id.iv_team_img)
        private val tvTeamName: TextView = itemView.findViewById(R.id.tv_team_name)
        private val tvTeamManager: TextView = itemView.findViewById(R.id.tv_team_manager)
        private val tvPersonCount: TextView = itemView.findViewById(R.id.tv_person_count)
        private val tvAction: TextView = itemView.findViewById(R.id.tv_action)
        private val tvChooseTeam: TextView = itemView.findViewById(R.id.tv_choose_team)

        /**
         * Every view state is set on each branch, so a recycled holder does not keep another
         * team's label or colours.
         */
        fun setData(position: Int) {
            val bean = mList[position]
            if (mActionVisibility) {
                tvAction.visible()
                // Status 0 gets a light tint with main-colour text, while 1 and 2 get a
                // main-colour tint with white text. Only status 2 leads to a join request when
                // clicked; every other status opens the details screen.
                when (bean.joinStatus) {
                    0 -> {
                        tvAction.text = "审核中"
                        tvAction.backgroundTintList = ContextCompat.getColorStateList(
                            mContext,
                            R.color.color_FCEEE0
                        )
                        tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    }

                    1 -> {
                        tvAction.text = "进团查看"
                        tvAction.backgroundTintList = ContextCompat.getColorStateList(
                            mContext,
                            R.color.colorMain
                        )
                        tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
                    }

                    2 -> {
                        tvAction.text = "申请入团"
                        tvAction.backgroundTintList = ContextCompat.getColorStateList(
                            mContext,
                            R.color.colorMain
                        )
                        tvAction.setTextColor(ContextCompat.getColor(mContext, R.color.colorFF))
                    }
                }
            } else {
                tvAction.gone()
            }


            if (mShowChooseBtn) {
                tvChooseTeam.visible()
            } else {
                tvChooseTeam.gone()
            }

            tvTeamName.text = bean.teamName
            tvPersonCount.text = "人数 ${CommonUtils.formatCount(bean.peopleNum)}"
            // isLeader 0 always shows the leader name. Any other value shows the fixed "my created
            // team" text only when mShowMyCreateFlag is set, and falls back to the leader name
            // otherwise.
            if (bean.isLeader == 0) {
                // A leader name of 5 or more characters is cut to its first 3 plus "...", so
                // "ABCDE" shows as "ABC...". A name of 4 or fewer characters is shown whole, and
                // null shows as empty.
                if (bean.leaderName != null && bean.leaderName.length > 4) {
                    tvTeamManager.text = "团长 ${bean.leaderName.substring(0, 3)}..."
                } else {
                    tvTeamManager.text = "团长 ${bean.leaderName ?: ""}"

                }
                tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                tvTeamManager.backgroundTintList =
                    ContextCompat.getColorStateList(
                        mContext,
                        R.color.color_FCEEE0
                    )
            } else {
                if (mShowMyCreateFlag) {
                    tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.color_E00909))
                    tvTeamManager.backgroundTintList =
                        ContextCompat.getColorStateList(
                            mContext,
                            R.color.color_F8E5E5
                        )
                    tvTeamManager.text = "我创建的团队"
                } else {
                    if (bean.leaderName != null && bean.leaderName.length > 4) {
                        tvTeamManager.text = "团长 ${bean.leaderName.substring(0, 3)}..."
                    } else {
                        tvTeamManager.text = "团长 ${bean.leaderName ?: ""}"
                    }
                    tvTeamManager.setTextColor(ContextCompat.getColor(mContext, R.color.colorMain))
                    tvTeamManager.backgroundTintList =
                        ContextCompat.getColorStateList(
                            mContext,
                            R.color.color_FCEEE0
                        )
                }
            }

            // Corners are rounded by 6dp, converted to pixels for the current density. If the icon
            // fails to load, img_team_default is shown instead.
            val options = RequestOptions().transform(
                RoundCenterCropTransform(
                    SizeUtils.dp2px(mContext, 6F),
                    RoundCenterCropTransform.CornerType.ALL
                )
            )

            Glide.with(mContext).load(bean.icon).apply(options).error(R.drawable.img_team_default).into(ivTeamImg)

            // Handlers are reattached on each bind, so the lambdas capture the bean now shown in
            // this holder.
            tvChooseTeam.click {
                mOnChooseTeamListener?.onChooseTeam(
                    bean.teamId.toString(),
                    bean.teamName
                )
            }

            tvAction.click {
                if (mActionVisibility) {
                    if (bean.joinStatus == 2) {
                        // Uses the position captured at bind time; if items move without a rebind,
                        // it can differ from the current adapter position.
                        mListener?.onReqJoinTeam(bean.teamId.toString(), position)
                        mOnActionListener?.onApplyJoinTeam()
                    } else {
                        val intent = Intent(mContext, TeamDetailsActivity::class.java)
                        intent.putExtra("teamId", bean.teamId.toString())
                        mContext.startActivity(intent)
                    }
                }
            }


            itemView.click {
                // Rows with teamId 0 ignore taps in both the choose mode and the details mode.
                if (bean.teamId == 0) return@click
                if (mIsChoose) {
                    val intent = Intent()
                    intent.putExtra("teamId", bean.teamId.toString())
                    intent.putExtra("teamName", bean.teamName.toString())
                    (mContext as AppCompatActivity).setResult(Activity.RESULT_OK, intent)
                    // Ends the chooser screen so the caller receives the result set just above.
                    mContext.finish()
                } else {
                    val intent = Intent(mContext, TeamDetailsActivity::class.java)
                    intent.putExtra("teamId", bean.teamId.toString())
                    mContext.startActivity(intent)
                }
            }
        }
    }
}
