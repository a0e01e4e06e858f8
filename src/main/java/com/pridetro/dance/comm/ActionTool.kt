/*
 * Turns taps on banners and profile-menu items into navigation. gotoBanner uses the banner type
 * and one key=value pair from its link to pick a detail screen. gotoMenu maps a menu id string to
 * a screen, a toast or the logout flow. The logout flow uses sendEventBus to tell the main
 * activity to finish. All members sit in the companion object, so they are called statically and
 * share no state.
 */
package com.pridetro.dance.comm

import android.content.Intent
import android.os.Build
import android.view.View
import android.webkit.CookieManager
import androidx.fragment.app.FragmentActivity
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.business.net.CommonApiRequestCallBack
import com.pridetro.dance.comm.util.CommonApiUtils
import com.pridetro.dance.db.CommDBDAO
import com.pridetro.dance.domain.base.BaseHR
import com.pridetro.dance.domain.eventbus.EventMessage
import com.pridetro.dance.domain.home.BannerDomain
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.ui.activity.frame.fourth.sub.video.VideoMngActivity
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity
import com.pridetro.dance.ui.activity.frame.third.VoteInfoActivity
import com.pridetro.dance.ui.activity.setting.list.MsgListActivity
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListCollect
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListComment
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListScore
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity
import com.pridetro.dance.ui.activity.web.WebBaseActivity
import com.pridetro.dance.ui.base.UiUtil
import com.pridetro.dance.ui.dialog.DialogHelper
import com.pridetro.dance.ui.present.frame.profile.ProfilePresent
import com.pridetro.dance.utils.CommonUtils
import org.greenrobot.eventbus.EventBus

class ActionTool {
    companion object {
        /**
         * Delivers only to subscribers registered on the default bus at the moment of posting,
         * because post keeps no sticky copy.
         */
        fun sendEventBus(message: EventMessage<*>) {
            EventBus.getDefault().post(message)
        }
        /**
         * A null banner returns at once, and a type outside 1 to 4 falls through the when with no
         * action.
         */
        fun gotoBanner(bannerDomain: BannerDomain?){
            if (bannerDomain == null) return;
            var link = bannerDomain.link
            // link has the form "key=value"
            val params = HashMap<String, String>()
            // For "videoId=42" the split gives ["videoId", "42"], so params maps videoId to "42".
            // A link with no "=" gives one part and leaves params empty. For "a=b=c" only "b" is
            // kept as the value.
            val split = link.split("=")
            if (split != null && split.size > 1) {
                params.put(split[0], split[1])
            }
            when (bannerDomain.type) {
                // Type 1 passes the whole link as the page address, not the parsed pair.
                1 -> WebBaseActivity.goActivity(bannerDomain.link)

                // The link key must match the name looked up here (videoId, matchId, voteId), or
                // the tap does nothing.
                2 ->
                    params["videoId"]?.let { VideoDetailActivity.goActivity(it) }

                3 ->
                    params["matchId"]?.let { CommonFrameActivity.goActivity(CommonFrameActivity.TYPE.MATCH_DETAIL.ordinal, it) }

                4 ->
                    params["voteId"]?.let { VoteInfoActivity.goActivity(it) }

            }
        }
        /**
         * type must equal one of the constants below exactly, since matching is case-sensitive
         * string equality. activity is needed only to host the logout dialog.
         */
        fun gotoMenu(activity: FragmentActivity,type: String,profilePresent: ProfilePresent){
            when (type) {
                PROFILE_MENU_MY_MONEY -> {
                    //我的钱包
                    WalletListActivity.goActivity()
                }

                PROFILE_MENU_MY_MSG -> {
                //我的消息
                    MsgListActivity.goActivity()
                }
                PROFILE_MENU_MY_VERSION -> {
                    //查看版本
                    MyViewTool.showToast("当前版本号：" + UiUtil.getVersionName())
                }
                PROFILE_MENU_ATTENTION -> {
                    CommonUtils.openMyFocusActivity(UiUtil.getContext())
                }
                PROFILE_MENU_VIEDO -> {
                    //我的发布
                    VideoMngActivity.goActivity()

                }
                PROFILE_MENU_INTERGRAL -> {
                    ProfileActivityListScore.goActivity()
                }
                // History and favourites share one list screen: this branch passes false, and the
                // favourites branch passes true.
                PROFILE_MENU_HISTORY -> {
                    //播放历史
                    ProfileActivityListCollect.goActivity(false)
                }
                PROFILE_MENU_COLLECT -> {
                    //我的收藏
                    ProfileActivityListCollect.goActivity(true)
                }
                PROFILE_MENU_COMMENT -> {
                    //我的评论
                    ProfileActivityListComment.goActivity()
                }

                // Logout starts only after the user confirms in the dialog. The confirm listener
                // makes the server call, and local sign-out happens only if that call succeeds.
                PROFILE_MENU_MY_LOGOUT -> {
                    //我的注销
                    DialogHelper.getCommonDialog(activity, null, "是否注销?", "取消", "确定", null, { view: View ->
                        CommonApiUtils.executeLoginOut(object : CommonApiRequestCallBack<Any>() {


                            override fun onFailed(baseHR: BaseHR<Any>?) {
                            }

                            override fun onSuccess(e: Any?) {
                                // Clears the stored user, the token and all WebView cookies before
                                // restarting the UI, so the relaunched screens find no session.
                                CommDBDAO.getInstance().delUser()
                                Config.setTOKEN("")
                                // removeAllCookies exists from API 21 and runs asynchronously,
                                // here with no callback. Older devices use the deprecated
                                // removeAllCookie.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    CookieManager.getInstance().removeAllCookies(null)
                                } else {
                                    CookieManager.getInstance().removeAllCookie()
                                }
                                // The finish event is posted before the relaunch below.
                                sendEventBus(EventMessage(FrameActivityMain::class.java,"EVENT_FINISH","EVENT_FINISH"))
                                val intent = Intent(UiUtil.getContext(), FrameActivityMain::class.java)
                                // Assigning flags replaces any set earlier. CLEAR_TOP finishes
                                // activities stacked above an existing FrameActivityMain in its
                                // task.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                                UiUtil.startActivity(intent)
                            }
                        })


                    }, false)
                }
                else -> {
                    // Ids with no branch here, including several constants declared below, are
                    // only logged.
                    Logger.e("YiBai","gotoMenu:" + type)
                }
            }
        }
        /**
         * gotoMenu compares the value, not the name, so this id is "PROFILE_MENU_Auth", and
         * PROFILE_MENU_Teacher's is "PROFILE_MENU_Teacher_Student_Relational".
         */
        const val PROFILE_MENU_AUTH = "PROFILE_MENU_Auth"

        const val PROFILE_MENU_MY_MONEY = "PROFILE_MENU_MY_MONEY"
        const val PROFILE_MENU_MY_VERSION = "PROFILE_MENU_MY_VERSION"
        const val PROFILE_MENU_MY_MSG = "PROFILE_MENU_MY_MSG"
        const val PROFILE_MENU_MY_WALLET = "PROFILE_MENU_MY_WALLET"
        const val MY_TEAM_LIST = "MY_TEAM_LIST"
        const val PROFILE_MENU_ATTENTION = "PROFILE_MENU_ATTENTION"
        const val PROFILE_MENU_VIEDO = "PROFILE_MENU_VIEDO"
        const val PROFILE_MENU_INTERGRAL = "PROFILE_MENU_INTERGRAL"
        const val PROFILE_MENU_SEARCH = "PROFILE_MENU_SEARCH"
        const val PROFILE_MENU_CERTIFICATION = "PROFILE_MENU_CERTIFICATION"
        const val PROFILE_MENU_CUSTOMER = "PROFILE_MENU_CUSTOMER"
        const val PROFILE_MENU_DOWNLOAD = "PROFILE_MENU_DOWNLOAD"
        const val PROFILE_MENU_HISTORY = "PROFILE_MENU_HISTORY"
        const val PROFILE_MENU_COLLECT = "PROFILE_MENU_COLLECT"
        const val PROFILE_MENU_COMMENT = "PROFILE_MENU_COMMENT"
        const val PROFILE_MENU_Teacher = "PROFILE_MENU_Teacher_Student_Relational"
        const val PROFILE_MENU_SETTING = "PROFILE_MENU_SETTING"
        const val PROFILE_MENU_MY_LOGOUT = "PROFILE_MENU_MY_LOGOUT"
        const val PROFILE_MENU_SHOP = "PROFILE_MENU_SHOP"//商戶商务

        const val PROFILE_Conpon = "Conpon" //优惠券
        const val PROFILE_MENU_MY_MATCH = "PROFILE_MENU_MY_MATCH"// 我的赛事
        const val PROFILE_MENU_COURSE = "PROFILE_MENU_COURSE"//课表


    }
}
