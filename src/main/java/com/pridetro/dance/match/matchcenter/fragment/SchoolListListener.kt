/*
 * Shows the profile school found by SignUpProductInfoHelper; MatchZoneListListener stored its
 * organization id before starting the lookup.
 */
package com.pridetro.dance.match.matchcenter.fragment

import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.mvp.presenters.SignUpProductInfoHelper

/**
 * 按个人信息中的学校Id查到学校后回填界面；名称含“其他”时显示学校名称输入框
 */
class SchoolListListener(private val fragment: SignUpProductInfoFragment) : SignUpProductInfoHelper.Listener {

    override fun onCallback(id: Int, name: String) {
        // name is non-null here, so no null check is needed, and the same 其他 substring rule as
        // SchoolChooseListener decides whether the box is shown.
        if (name.contains("其他")) {
            fragment.mLlOtherSchoolBox.visible()
        } else {
            fragment.mLlOtherSchoolBox.gone()
        }
        fragment.mTvSchoolName.text = name
    }
}
