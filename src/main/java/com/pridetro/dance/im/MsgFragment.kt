/*
 * Builds the message screen, which has two tabs: index 0 is the friend list and index 1 is the
 * message list. Each tab is a child fragment placed in fl_main_content and found by its tag, and
 * switching tabs only adds, shows and hides these fragments. After setup, the presenter fetches
 * newbie-guide data. The response either shows a guide overlay or leads to a
 * notification-permission request. A "new" badge on the friend tab disappears for good the first
 * time that tab is shown. Whenever the screen becomes visible, it returns to the message tab and
 * refreshes both lists.
 */
package com.pridetro.dance.im

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.AppUtils
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.utils.SharePreferenceUtils
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
import com.pridetro.dance.R
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.dialog.NotificationAlertDialog
import com.pridetro.dance.im.bean.resp.ImNewbieGuideBean
import com.pridetro.dance.im.bean.resp.ImNewbieGuideResp
import com.pridetro.dance.im.fragment.FriendListFragment
import com.pridetro.dance.im.fragment.MsgListFragment
import com.pridetro.dance.im.mvp.contract.MsgFragmentContract
import com.pridetro.dance.im.mvp.presenters.MsgFragmentPresenterImpl
import com.pridetro.dance.ui.activity.frame.FrameActivityMain
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.NotificationHelper
import com.pridetro.dance.domain.base.BaseHR

/**
 * 消息页面
 */
class MsgFragment : BaseFragment<MsgFragmentPresenterImpl>(), MsgFragmentContract.View {


    /**
     * Starts at 0, the friend index, while no fragment is shown yet. A first request for tab 0
     * would therefore return early from showTab and display nothing.
     */
    private var currentTabIndex: Int = 0
    private lateinit var mRgBox: RadioGroup
    private lateinit var mRbFriend: RadioButton
    private lateinit var mRbMsg: RadioButton
    /**
     * The child shown last, which the next switch hides. It is null until showFragment first runs.
     */
    private var currentFragment: Fragment? = null
    private lateinit var mTvNew: TextView
    private lateinit var mViewNewbieGuideBox: ViewGroup
    private lateinit var mIvNewbieGuideChatItem: ImageView
    private lateinit var mTvNewbieGuideSkip: TextView

    companion object {
        const val TAG_FRIEND = "tag_friend"
        const val TAG_MSG = "tag_msg"

        @JvmStatic
        fun newInstance(): MsgFragment {
            return MsgFragment()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_msg
    }

    private fun findView(rootView: View?) {
        if (rootView == null) return
        mRgBox = rootView.findViewById(R.id.rg_box)
        mRbFriend = rootView.findViewById(R.id.rb_friend)
        mRbMsg = rootView.findViewById(R.id.rb_msg)
        mTvNew = rootView.findViewById(R.id.tv_new)
        mViewNewbieGuideBox = rootView.findViewById(R.id.view_newbie_guide_box)
        mIvNewbieGuideChatItem = mViewNewbieGuideBox.findViewById(R.id.iv_chat_item)
        mTvNewbieGuideSkip = mViewNewbieGuideBox.findViewById(R.id.tv_skip)
        mRgBox.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // Any id other than the two buttons falls back to the friend tab (0).
                var checkedTabIndex =
                    when (checkedId) {
                        R.id.rb_friend -> 0
                        R.id.rb_msg -> 1
                        else -> 0
                    }
                Logger.e("LHF", "showTab =============mRgBox")
                showTab(checkedTabIndex)
            }
        })
    }

    override fun setUpView(rootView: View?) {
        findView(rootView)
        setClickListener()
        // Checking the message button fires the listener set in findView, which calls showTab(1).
        // Because currentTabIndex starts at 0, this adds and shows MsgListFragment.
        mRgBox.check(mRbMsg.id)
        // showFragment writes this flag as true on the first visit to the friend tab, so the badge
        // stays hidden whenever this screen is created later.
        val friendTabVisited =
            SharePreferenceUtils.getBoolean(requireActivity(), "key_msg_friend_new", false)
        if (friendTabVisited) {
            gone(mTvNew)
        } else {
            visible(mTvNew)
        }
        mPresenter.getImGuideMsg()
    }

    /**
     * Guide data from the last successful response. Once it is cleared, taps on the chat item do
     * nothing.
     */
    private var mImNewbieGuideBean: ImNewbieGuideBean? = null


    private fun setClickListener() {
        // Opens a chat with the guide's memberId and passes the bean along. It then clears the
        // bean and hides the overlay, so the guide cannot be opened twice.
        mIvNewbieGuideChatItem.setOnClickListener {
            mImNewbieGuideBean?.let {
                CommonUtils.openChatActivity(requireActivity(), it.memberId.toString(), it)
                mImNewbieGuideBean = null
                gone(mViewNewbieGuideBox)
            }
        }
        mTvNewbieGuideSkip.setOnClickListener {
            mImNewbieGuideBean = null
            gone(mViewNewbieGuideBox)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            val activity = requireActivity()
            // The visible child reports its collected data only when the host is FrameActivityMain
            // on tab index 3. The catch swallows any failure, including requireActivity throwing
            // when the fragment is not attached.
            if (activity is FrameActivityMain && activity.currentTabIndex == 3) {
                currentFragment?.let {
                    when (it) {
                        is MsgListFragment -> {
                            it.addDataCollect()
                        }
                        is FriendListFragment -> {
                            it.transmitCollection()
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e("LHF", "MsgFragment = $hidden")
        if (!hidden) {
            // If the message button is not already checked, check() fires the listener and
            // switches to tab 1, and the showTab(1) that follows then returns early. Either way,
            // the message list is the one shown.
            mRgBox.check(mRbMsg.id)
            Logger.e("LHF", "showTab =============onHiddenChanged")
            showTab(1)
            currentFragment?.let {
                if (it is MsgListFragment) {
                    it.refreshListData()
                }
            }
            try {
                // Looked up by tag, so the friend list is refreshed even while hidden. The lookup
                // is null if the friend tab was never opened.
                val fragment = childFragmentManager.findFragmentByTag(TAG_FRIEND)
                if (fragment != null && fragment is FriendListFragment) {
                    fragment.refreshMemberLikeFriend()
                }
            } catch (e: Exception) {
                Logger.e("LHF", "错误：MsgFragment，朋友页面三个刷新")
            }
        }

        try {
            // Passes the new hidden state on to the current child, both when showing and when
            // hiding.
            currentFragment?.onHiddenChanged(hidden)
        } catch (e: Exception) {
        }
    }

    private fun showTab(index: Int) {
        // Choosing the tab that is already current does nothing, so no transaction is committed.
        if (index == currentTabIndex) {
            return
        }
        Logger.e("LHF", "showTab =============")
        showFragment(index)
        currentTabIndex = index
    }

    private fun showFragment(index: Int) {
        val beginTransaction = childFragmentManager.beginTransaction()
        val tag: String
        var fragment: Fragment?
        when (index) {
            0 -> {
                tag = TAG_FRIEND
                fragment =
                    childFragmentManager.findFragmentByTag(TAG_FRIEND) ?: FriendListFragment.newInstance()
                // The first visit hides the badge and stores key_msg_friend_new as true, which
                // setUpView reads when the screen is created again.
                if (mTvNew.visibility == View.VISIBLE) {
                    gone(mTvNew)
                    SharePreferenceUtils.putBoolean(
                        requireActivity(),
                        "key_msg_friend_new",
                        true
                    )
                }
            }
            1 -> {
                tag = TAG_MSG
                fragment =
                    childFragmentManager.findFragmentByTag(TAG_MSG) ?: MsgListFragment.newInstance()
            }
            else -> {
                return
            }
        }
        // A fragment is added only once; later switches only show and hide, so each tag has at
        // most one instance in the container.
        if (fragment?.isAdded == false) {
            beginTransaction.add(R.id.fl_main_content, fragment, tag)
        }
        fragment?.let {
            beginTransaction.show(it)
        }
        // currentFragment still refers to the previously shown child at this point. On the first
        // switch it is null, so nothing is hidden.
        currentFragment?.let {
            beginTransaction.hide(it)
        }
        currentFragment = fragment
        // commit() schedules the transaction instead of running it at once, but currentFragment
        // has already been updated above.
        beginTransaction.commit()
    }

    override fun getImGuideMsgResp(resp: ImNewbieGuideResp?) {
        // Only a response with code HTTP_OK and data stores the bean. isPopUp == 1 shows the guide
        // overlay, and any other value goes to the notification check, so one response never
        // triggers both.
        if (resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null) {
            mImNewbieGuideBean = resp.data
            if (resp.data.isPopUp == 1) {
                visible(mViewNewbieGuideBox)
            } else {
                checkNotification()
            }
        }
    }

    private fun checkNotification() {
        // The runtime request happens only when notifications are currently off. If the request is
        // not fully granted, NotificationHelper.areShowDialog decides whether the explaining
        // dialog appears.
        if (!AppUtils.areNotificationsEnabled(getThisContext())) {
            PermissionX.init(this)
                .permissions(Manifest.permission.POST_NOTIFICATIONS)
                .request(object : RequestCallback {

                    override fun onResult(
                        allGranted: Boolean,
                        grantedList: MutableList<String>,
                        deniedList: MutableList<String>
                    ) {
                        if (!allGranted) {
                            val thisContext = getThisContext()
                            if (NotificationHelper.areShowDialog(thisContext)) {
                                NotificationAlertDialog.newInstance()
                                    .setContent("允许通知后不会错过朋友们的消息")
                                    .show(childFragmentManager)
                            }
                        }
                    }
                })
        }
    }

    override fun createPresenter(): MsgFragmentPresenterImpl {
        return MsgFragmentPresenterImpl()
    }

}
