/*
 * Callback after the profile zone has been looked up. It shows the zone name and may start a
 * lookup of the profile school in that zone.
 */
package com.pridetro.dance.match.matchcenter.fragment

import android.text.TextUtils
import com.pridetro.dance.domain.profile.UserDomain
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper
import com.pridetro.dance.match.matchcenter.mvp.presenters.SignUpProductInfoHelper

/**
 * 按个人信息中的区域Id查到参赛区域后回填界面。还没有选学校时，接着用个人信息中的学校Id查找学校。
 */
class MatchZoneListListener(
    private val fragment: SignUpProductInfoFragment,
    private val userDomain: UserDomain
) : SignUpProductInfoHelper.Listener {

    override fun onCallback(id: Int, name: String) {
        fragment.mTvLocation.text = name

        // A school already chosen in this form takes priority over the profile school, so no
        // lookup runs.
        if (MatchSignUpHelper.organizationId.isNotEmpty()) {
            return
        }
        // With no profile organization, or an empty id, the school is left unset.
        val organization = userDomain.organization ?: return
        if (TextUtils.isEmpty(organization.organizationId)) {
            return
        }
        // The id is stored before the lookup starts, and toInt then expects it to hold decimal
        // digits only.
        MatchSignUpHelper.organizationId = organization.organizationId
        SignUpProductInfoHelper.getOrganizationList(
            id,
            MatchSignUpHelper.organizationId.toInt(),
            SchoolListListener(fragment)
        )
    }
}
