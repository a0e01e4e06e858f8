/*
 * Screen that only inflates its layout; it creates no presenter and its setUpView adds no
 * behaviour.
 */
package com.pridetro.dance.mine.activity

import com.aldelin.framework.activity.BaseActivity
import com.aldelin.framework.mvp.BasePresenter
import com.aldelin.framework.mvp.BaseView
import com.pridetro.dance.R

/**
 * 用户个性化内容推荐设置
 */
class UserContentRecommendSettingActivity : BaseActivity<BasePresenter<BaseView>>() {
    override fun getLayoutResId() = R.layout.activity_user_content_recommend_setting

    override fun createPresenter(): BasePresenter<BaseView>? {
        return null
    }

    override fun setUpView() {

    }
}
