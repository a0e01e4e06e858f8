/*
 * Applies a zone chosen in ChooseMatchZoneDialog to MatchSignUpHelper and to the form labels.
 */
package com.pridetro.dance.match.matchcenter.fragment

import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneBean
import com.pridetro.dance.match.matchcenter.dialog.ChooseMatchZoneDialog
import com.pridetro.dance.match.matchcenter.mvp.presenters.MatchSignUpHelper

/**
 * 选择参赛区域：记录区域Id并显示名称。学校列表按区域查询，所以换了区域后已选的学校清空。
 */
class MatchZoneChooseListener(private val fragment: SignUpProductInfoFragment) : ChooseMatchZoneDialog.Listener {

    override fun onClick(bean: MatchZoneBean) {
        val matchZoneId = bean.matchZoneId.toString()
        // Ids are compared as text. Choosing zone 7 while "7" is already stored keeps the school;
        // choosing 8 clears organizationId and schoolName, resets the school label and hides the
        // box for typing a school name.
        if (matchZoneId != MatchSignUpHelper.matchZoneId) {
            MatchSignUpHelper.organizationId = ""
            MatchSignUpHelper.schoolName = ""
            fragment.mTvSchoolName.text = "请选择学校"
            fragment.mLlOtherSchoolBox.gone()
        }
        // Written after the comparison, because the check above must see the previous zone.
        MatchSignUpHelper.matchZoneId = matchZoneId
        fragment.mTvLocation.text = bean.name
    }
}
