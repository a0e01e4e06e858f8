/*
 * Applies a school picked in ChooseSchoolDialog to MatchSignUpHelper and to the form labels.
 */
package com.pridetro.dance.match.matchcenter.fragment

import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolBean
import com.pridetro.dance.match.matchcenter.dialog.ChooseSchoolDialog
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper

/**
 * 选择学校：记录学校Id并显示名称；名称含“其他”的学校需要另外输入学校名称
 */
class SchoolChooseListener(private val fragment: SignUpProductInfoFragment) : ChooseSchoolDialog.Listener {

    override fun onClick(bean: MatchSchoolBean) {
        MatchSignUpHelper.organizationId = bean.organizationId.toString()
        fragment.mTvSchoolName.text = bean.name
        // This is a substring test, so any name containing 其他 ("other"), such as 其他学校, shows the
        // box for typing a school name. A null name hides the box. The typed name goes to
        // schoolName through SchoolNameTextWatcher.
        if (bean.name != null && bean.name.contains("其他")) {
            fragment.mLlOtherSchoolBox.visible()
        } else {
            fragment.mLlOtherSchoolBox.gone()
        }
    }
}
