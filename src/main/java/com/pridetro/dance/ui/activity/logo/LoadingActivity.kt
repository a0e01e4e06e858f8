/*
 * Startup loading screen: goActivity starts it from the shared UiUtil context, and the base
 * activity's hooks set the activity_loading layout and open a progress dialog in initUI.
 * intentData always accepts, and the remaining hooks do nothing.
 */
package com.pridetro.dance.ui.activity.logo

import android.content.Intent
import com.pridetro.dance.R
import com.pridetro.dance.ui.base.BaseFragmentActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.present.logo.login.LoginNetModel
import com.pridetro.dance.ui.present.logo.login.LoginPresent

/**
 * 启动加载页
 *
 */
class LoadingActivity : BaseFragmentActivity<LoginPresent, LoginNetModel>() {
    companion object{
        fun goActivity() {
            val intent = Intent(UiUtil.context, LoadingActivity::class.java)
            UiUtil.startActivity(intent)
        }
    }

    override fun intentData(): Boolean {
        return true
    }

    override fun initView() {
        setContentView(R.layout.activity_loading)
    }

    override fun setUI() {
    }

    override fun initUI() {
        showProgressDialog(false)
    }

    override fun loadInitData() {
    }

}
