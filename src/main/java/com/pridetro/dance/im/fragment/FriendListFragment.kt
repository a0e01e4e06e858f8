/*
 * Hosts three child list fragments (mutual friends, my focus, my fans) and keeps one visible at a
 * time. FriendTabView reports a selection to showTab, which hands it to showFragment. showFragment
 * reuses existing children by tag, so switching tabs hides and shows fragments instead of
 * rebuilding them. The tab counts come from the presenter and are refreshed on first setup,
 * through refreshMemberLikeFriend, and whenever a MemberEvent or CmdMessageEvent arrives on RxBus.
 */
package com.pridetro.dance.im.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.Logger
import com.aldelin.framework.views.EmptyView
import com.pridetro.dance.R
import com.pridetro.dance.bean.MemberEvent
import com.pridetro.dance.comm.util.kt.click
import com.pridetro.dance.im.activity.SearchChatFriendActivity
import com.pridetro.dance.im.bean.CmdMessageEvent
import com.pridetro.dance.im.bean.resp.FriendTabResp
import com.pridetro.dance.im.mvp.contract.FriendListContract
import com.pridetro.dance.im.mvp.presenters.FriendListPresenterImpl
import com.pridetro.dance.views.FriendTabView
import com.pridetro.dance.domain.base.BaseHR
import io.reactivex.functions.Consumer

/**
 * 描述：朋友
 */
class FriendListFragment : BaseFragment<FriendListPresenterImpl>(), FriendListContract.View {


    private lateinit var mEmptyView: EmptyView
    private lateinit var mFriendTabView: com.pridetro.dance.views.FriendTabView

    /**当前的 Fragment */
    private var currentFragment: Fragment? = null
    /** 记录当前的 tab 角标 */
    private var currentTabIndex = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_friend_list
    }



    /**
     * 让当前显示的子界面添加数据集合
     */
    fun transmitCollection() {

        // Only the three known child types receive addDataCollect; any exception from them is
        // caught and dropped.
        try {
            currentFragment?.run {
                if (this is ChatMutualFriendListFragment) {
                    this.addDataCollect()
                }

                if (this is ChatMyFocusListFragment) {
                    this.addDataCollect()
                }

                if (this is ChatMyFansListFragment) {
                    this.addDataCollect()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Logger.e("DEV", "朋友 onHiddenChanged = $hidden")
        try {
            // Forwards this fragment's hidden state to the visible child so it can react as if it
            // had been hidden or shown itself.
            currentFragment?.run {
                this.onHiddenChanged(hidden)
            }
        } catch (e: Exception) {
        }

    }

    override fun setUpView(rootView: View?) {

        rootView?.let {
            findView(it)

            setClickListener(it)

            mFriendTabView.setOnSelectedListener(object : com.pridetro.dance.views.FriendTabView.OnSelectedListener {
                override fun onSelected(position: Int) {
                    showTab(position)
                }
            })

            // The mutual-friends child is shown first, and only then is the tab view's current
            // item set.
            showFragment(0)
            mFriendTabView.setCurrentItem(1)

            mPresenter.getMemberLikeFriendById()

            registerRxBus()
        }

    }

    fun refreshMemberLikeFriend() {
        mPresenter.getMemberLikeFriendById()
    }


    private fun setClickListener(view: View) {

        view.findViewById<View>(R.id.rl_search).click {

            val intent = Intent(thisContext, SearchChatFriendActivity::class.java)
            startActivity(intent)
        }

    }

    private fun findView(view: View) {
        mFriendTabView = view.findViewById(R.id.friend_tab_view)

    }

    private fun showTab(index: Int) {
        // Selecting the tab that is already current does nothing, so the same fragment is never
        // shown and hidden within one transaction.
        if (index == currentTabIndex) {
            return
        }
        showFragment(index)

        currentTabIndex = index
    }

    /**
     * Index 0 maps to mutual friends, 1 to my focus and 2 to my fans; any other index returns
     * before commit, so the transaction is dropped.
     */
    private fun showFragment(index: Int) {
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        var fragment: Fragment?
        var tag = ""

        when (index) {

            0 -> {
                tag = TAG_MUTUAL_FRIEND_LIST
                // Looking the child up by tag first means an instance the FragmentManager already
                // holds is reused rather than duplicated.
                fragment = fm.findFragmentByTag(tag)
                if (fragment == null) {
                    fragment = ChatMutualFriendListFragment.newInstance()
                }
            }

            1 -> {
                tag = TAG_MY_FOCUS_LIST
                fragment = fm.findFragmentByTag(tag)
                if (fragment == null) {
                    fragment = ChatMyFocusListFragment.newInstance()
                }
            }

            2 -> {
                tag = TAG_MY_FANS_LIST
                fragment = fm.findFragmentByTag(tag)
                if (fragment == null) {
                    fragment = ChatMyFansListFragment.newInstance()
                }
            }

            else -> return
        }

        // A child is added into fl_main_content only the first time; after that it is just shown.
        if (!fragment.isAdded) {
            transaction.add(R.id.fl_main_content, fragment, tag)
        }

        transaction.show(fragment)

        // On the first call currentFragment is null, so nothing is hidden.
        currentFragment?.let { transaction.hide(it) }

        currentFragment = fragment

        transaction.commit()


    }


    private fun registerRxBus() {
        // 更新 我的关注 我的粉丝 互相关注的 数值
        addDisposable(
            RxBus.getInstance().register(MemberEvent::class.java, object : Consumer<MemberEvent> {
                @Throws(Exception::class)
                override fun accept(memberEvent: MemberEvent) {
                    refreshMemberLikeFriend()
                }
            })
        )


        // cmd 消息获取
        addDisposable(
            RxBus.getInstance().register(CmdMessageEvent::class.java, object  : Consumer<CmdMessageEvent>{
                @Throws(Exception::class)
                override fun accept(t: CmdMessageEvent) {
                    // 刷新好友数量
                    mPresenter.getMemberLikeFriendById()
                }
            })
        )

    }


    override fun getMemberLikeFriendByIdResp(memberLikeFriendResp: FriendTabResp?) {
        memberLikeFriendResp?.let { resp ->

            if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
                // The three counts are updated together, and only when code equals HTTP_OK and
                // data is non-null; a null or failed response leaves the previous counts in place.
                mFriendTabView.setMutualFriendCount(resp.data.mutualFriends)

                mFriendTabView.setFocusCount(resp.data.memberFocusCount)

                mFriendTabView.setFansCount(resp.data.memberFansCount)
            }
        }

    }

    override fun createPresenter(): FriendListPresenterImpl {
        return FriendListPresenterImpl()
    }

    companion object {

        //互关好友列表tag
        const val TAG_MUTUAL_FRIEND_LIST = "tag_mutual_friend_list"
        //我的粉丝列表tag
        const val TAG_MY_FANS_LIST = "tag_my_fans_list"
        //我的关注列表tag
        const val TAG_MY_FOCUS_LIST = "tag_my_focus_list"


        @JvmStatic
        fun newInstance() =
            FriendListFragment().apply {
            }
    }
}
