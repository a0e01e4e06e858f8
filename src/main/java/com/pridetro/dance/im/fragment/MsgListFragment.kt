package com.pridetro.dance.im.fragment

import android.content.Intent
import android.view.View
import com.aldelin.framework.fragment.BaseFragment
import com.pridetro.dance.R
import com.pridetro.dance.im.activity.SystemNotifyMsgListActivity
import com.pridetro.dance.im.bean.resp.UnReadMassageNumResp
import com.pridetro.dance.im.mvp.contract.MsgListFragmentContract
import com.pridetro.dance.im.mvp.presenters.MsgListFragmentPresenterImpl
import com.pridetro.dance.mine.activity.MyFansListActivity
import com.pridetro.dance.ui.activity.frame.msg.list.LikeListActivity
import com.pridetro.dance.ui.activity.frame.msg.list.MsgCommentListActivity
import com.pridetro.dance.views.MsgHeadView
import com.pridetro.dance.domain.base.BaseHR

/**
 * 描述：消息。顶部是粉丝、评论、点赞和礼物、系统通知四个入口，下面是会话列表（ChatListFragment）。
 */
class MsgListFragment : BaseFragment<MsgListFragmentPresenterImpl>(), MsgListFragmentContract.View {

    private lateinit var mMsgHeadView: MsgHeadView
    private var mChatListFragment: ChatListFragment? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_msg_list
    }

    override fun createPresenter(): MsgListFragmentPresenterImpl {
        return MsgListFragmentPresenterImpl()
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mMsgHeadView = it.findViewById(R.id.msg_head_view)
            setClickListener()
            showChatList()
            mPresenter.getMsgUnReadNum2()
        }
    }

    private fun setClickListener() {
        mMsgHeadView
            .setOnFansClickListener {
                startActivity(Intent(thisContext, MyFansListActivity::class.java))
            }
            .setOnCommentClickListener {
                MsgCommentListActivity.goActivity()
            }
            .setOnLikeAndGiftClickListener {
                LikeListActivity.goActivity()
            }
            .setOnNotifyMsgClickListener {
                startActivity(Intent(thisContext, SystemNotifyMsgListActivity::class.java))
            }
    }

    /**
     * The conversation list is a child fragment, found again by tag after a re-creation.
     */
    private fun showChatList() {
        val fragment = childFragmentManager.findFragmentByTag(TAG_CHAT_LIST) as ChatListFragment?
            ?: ChatListFragment.newInstance()
        if (!fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(R.id.fl_chat_list, fragment, TAG_CHAT_LIST)
                .commit()
        }
        mChatListFragment = fragment
    }

    /**
     * Called by MsgFragment each time the message tab is shown again: reloads the conversations
     * and the unread count.
     */
    fun refreshListData() {
        try {
            mChatListFragment?.refreshListData()
        } catch (e: Exception) {
            // The child's list view does not exist before its view is created.
        }
        mPresenter.getMsgUnReadNum2()
    }

    override fun getMsgUnReadNum2Resp(unReadMassageNumResp: UnReadMassageNumResp?) {
        if (unReadMassageNumResp != null && unReadMassageNumResp.code == BaseHR.HTTP_OK && unReadMassageNumResp.data != null) {
            mMsgHeadView.setNotifyMsgCount(unReadMassageNumResp.data.unReadNum)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the parent does not reach the child, so it is told here.
        mChatListFragment?.onHiddenChanged(hidden)
    }

    companion object {
        const val TAG_CHAT_LIST = "tag_chat_list"

        @JvmStatic
        fun newInstance() = MsgListFragment()
    }
}
