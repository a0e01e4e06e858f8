/*
 * Handles a team pick from ChooseTeamDialog for the sign-up form in SignUpProductInfoFragment.
 */
package com.pridetro.dance.match.matchcenter.fragment

import com.pridetro.dance.match.matchcenter.dialog.ChooseTeamDialog
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.mine.team.bean.resp.TeamBean

/**
 * 选择团队：记录团队Id并显示团队名称
 */
class ChooseTeamListener(private val fragment: SignUpProductInfoFragment) : ChooseTeamDialog.Listener {

    override fun onClick(bean: TeamBean) {
        // The int id is stored as text, for example 12 becomes "12", in the same string form used
        // for the zone and organization ids.
        MatchSignUpHelper.teamId = bean.teamId.toString()
        fragment.mTvTeamName.text = bean.teamName
    }
}
