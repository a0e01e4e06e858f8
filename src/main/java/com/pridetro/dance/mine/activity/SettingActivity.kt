/*
 * Settings screen that links its rows to web pages, system notification settings, the blacklist
 * and account deletion, and runs logout. The notification label is refreshed in onStart, so it
 * shows the current permission each time the screen becomes visible. Logout runs in three steps.
 * First a confirmation dialog appears; if an IM session exists, it is logged out first, and only
 * on success is the presenter's upGradeLogout called. The presenter's reply arrives in
 * upGradeLogoutResp, which clears push tags, alias, the local user, the token and cookies. It then
 * tells the main frame to finish, relaunches it, and closes this screen.
 */
package com.pridetro.dance.mine.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.hyphenate.EMCallBack
import com.aldelin.framework.activity.BaseSwipeBackActivity
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.R
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.comm.ActionTool
import com.pridetro.dance.comm.Config
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.jpush.JPushUtils
import com.pridetro.dance.mine.mvp.contract.SettingContract
import com.pridetro.dance.mine.mvp.presenters.SettingPresenterImpl
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.EMUtils
import com.pridetro.dance.utils.H5Helper
import com.pridetro.dance.domain.base.BaseHR

/**
 * Log tag shared by every Logger call in this file.
 */
private const val TAG = "LHF"

class SettingActivity : BaseSwipeBackActivity<SettingPresenterImpl>(), SettingContract.View {

    /**
     * All view fields are assigned in findView; initNotification in onStart reads tvNotification,
     * so findView must have run before the first onStart.
     */
    private lateinit var rlPrivacyTips: RelativeLayout
    private lateinit var rlUserAgreement: RelativeLayout
    private lateinit var rlRecommend: RelativeLayout
    private lateinit var rlNotification: RelativeLayout
    private lateinit var rlUnregister: RelativeLayout
    private lateinit var btnLogout: TextView
    private lateinit var tvNotification: TextView
    private lateinit var mTvVersionInfo: TextView

    override fun getLayoutResId() = R.layout.activity_setting

    override fun createPresenter(): SettingPresenterImpl? {
        return SettingPresenterImpl()
    }

    override fun setUpView() {
        setLeft(true, "返回")
        tvToolbarTitle.text = "设置"
        findView()
        setClickListener()
        setVersionInfo()
    }

    /**
     * Rechecked on every start, so returning from the system settings page opened by
     * rlNotification shows any change the user made there.
     */
    override fun onStart() {
        super.onStart()
        initNotification()
    }

    private fun initNotification() {
        //通知权限是否开启
        val areNotificationsEnabled = AppUtils.areNotificationsEnabled(thisContext)
        // Enabled shows red "已开启"; disabled shows grey text inviting the user to change it.
        if (areNotificationsEnabled) {
            tvNotification.text = "已开启"
            tvNotification.setTextColor(getCompatColor(R.color.color_EC5555))
        } else {
            tvNotification.text = "未开启，去修改"
            tvNotification.setTextColor(getCompatColor(R.color.color99))
        }
    }

    private fun findView() {
        rlPrivacyTips = findViewById(R.id.rl_privacy_tips)
        rlUserAgreement = findViewById(R.id.rl_user_agreement)
        rlRecommend = findViewById(R.id.rl_recommend)
        rlNotification = findViewById(R.id.rl_notification)
        rlUnregister = findViewById(R.id.rl_unregister)
        btnLogout = findViewById(R.id.btn_logout)
        tvNotification = findViewById(R.id.tv_notification_status)
        mTvVersionInfo = findViewById(R.id.tv_versionInfo)
    }

    private fun setClickListener() {
        btnLogout.click { logout("是否退出登录?") }
        rlPrivacyTips.click { WebBaseActivity.goActivity(Config.SERVICE_PRIVATE) }
        rlUserAgreement.click { WebBaseActivity.goActivity(Config.SERVICE_SERVICE) }
        rlRecommend.click { WebBaseActivity.goActivity(H5Helper.getContentRecommendSetting()) }
        rlNotification.click {
            // On Android O and above this opens the app's notification settings page; older
            // versions fall back to the general app settings page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppUtils.openAppNotificationSetting(thisContext)
            } else {
                AppUtils.openAppSetting(thisContext)
            }
        }
        rlUnregister.click { userDelete() }
        // The blacklist row is looked up when the listener is set rather than kept in a field,
        // since nothing else touches it.
        findViewById<RelativeLayout>(R.id.rl_blacklist).click {
            startActivity(Intent(this, BlacklistActivity::class.java))
        }
    }

    private fun setVersionInfo() {
        mTvVersionInfo.text = "艺百：${UiUtil.getVersionName()}"
    }

    private fun logout(msg: String) {
        DialogHelper.getCommonDialog(thisContext, null, msg, "取消", "确定", null, object : View.OnClickListener {
            override fun onClick(v: View) {
                // The IM session must be logged out before the server logout starts. If IM logout
                // fails, the user sees a toast and upGradeLogout is never called, so the user
                // stays logged in.
                if (EMUtils.isLoggedInBefore()) {
                    Logger.e(TAG, "先退出环信IM");
                    EMUtils.logout(object : EMCallBack {
                        override fun onSuccess() {
                            Logger.e(TAG, "环信IM 退出登录成功")
                            mPresenter.upGradeLogout()
                        }

                        override fun onError(code: Int, message: String) {
                            Logger.e(TAG, "环信IM 退出登录失败 code = $code; message = $message");
                            showToast("退出失败！")
                        }

                        override fun onProgress(progress: Int, status: String) {}
                    })
                } else {
                    Logger.e(TAG, "直接退出登录");
                    mPresenter.upGradeLogout()
                }
            }
        }, false)
    }

    /**
     * Cleanup runs only for a non-null response whose code equals BaseHR.HTTP_OK; any other reply
     * leaves the state untouched and the screen open.
     */
    override fun upGradeLogoutResp(resp: BaseResp?) {
        if (null != resp) {
            if (resp.code == BaseHR.HTTP_OK) {
                JPushUtils.cleanTags(MyApplication.getInstance())
                JPushUtils.deleteAlias(MyApplication.getInstance())
                CommDBDAO.getInstance().delUser()
                // Overwrites the stored token so later requests no longer carry the old one.
                Config.setTOKEN("")
                // Cookie removal is wrapped so an exception is only logged and the navigation
                // below still runs.
                try {
                    // API 21 and above use removeAllCookies with no completion callback; older
                    // versions use removeAllCookie.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        CookieManager.getInstance().removeAllCookies(null);
                    } else {
                        CookieManager.getInstance().removeAllCookie();
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "错误：退出登录的回调 = ${e.message}")
                }

                // 关闭首页退出登录
                ActionTool.sendEventBus(EventMessage(FrameActivityMain::class.java, "EVENT_FINISH", "EVENT_FINISH"))
                // After the finish event is posted to FrameActivityMain, a fresh start with
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above it.
                val intent = Intent(UiUtil.getContext(), FrameActivityMain::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                UiUtil.startActivity(intent)
                CommonUtils.loginSuccess(null)

                // This screen is closed last, after the new main frame has been launched.
                finish()
            }
        }
    }

    /**
     * 注销用户
     */
    private fun userDelete() {
        // Deletion is not performed here; it only opens the notice screen that precedes it.
        startActivity(Intent(thisContext, UserDeleteNoticeActivity::class.java))
    }
}
