/*
 * A click handler written as a function object: it opens TeamZoneActivity for the moment's team
 * and passes teamId as a string extra.
 */
package com.pridetro.dance.index.lookaround.viewholder

import android.content.Intent
import com.pridetro.dance.index.bean.resp.MomentBean
import com.pridetro.dance.mine.team.activity.TeamZoneActivity

class OpenTeamZone(private val bean: MomentBean, private val holder: MomentVideoViewHolder) : () -> Unit {
    override fun invoke() {
        val team = bean.teamDetailVO
        if (team != null) {
            // A teamId of 0 opens nothing.
            if (team!!.teamId == 0) {
                return
            }

            val intent = Intent(holder.mContext, TeamZoneActivity::class.java)
            intent.putExtra("teamId", team!!.teamId.toString())
            holder.mContext.startActivity(intent)
        }
    }
}
