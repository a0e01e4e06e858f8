/*
 * Shows a paged list of recent chat friends and, when one is tapped, opens a chat with that member
 * and closes the host activity. The presenter fetches each page and answers through
 * selectRecentChatFriendResp, which fills mList, the list the adapter renders. Pull-to-refresh
 * resets mCurPage to 1, and load-more advances it. A failed load-more rolls the page back. The
 * string map received in the arguments is handed on unchanged to the chat screen.
 */
package com.pridetro.dance.im.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.aldelin.framework.fragment.BaseFragment
import com.aldelin.framework.utils.SizeUtils
import com.aldelin.framework.views.EmptyView
import com.aldelin.framework.views.recyclerview.YRecyclerView
import com.pridetro.dance.R
import com.pridetro.dance.im.adapter.ChooseMyFriendListAdapter
import com.pridetro.dance.im.bean.resp.LastChatListResp
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.mvp.contract.LastChatListContract
import com.pridetro.dance.im.mvp.presenters.LastChatListPresenterImpl
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.domain.base.BaseHR
import java.util.ArrayList
import java.util.HashMap

class ChooseLastChatListFragment : BaseFragment<LastChatListPresenterImpl>(),
    LastChatListContract.View {
    /**
     * Read from the arguments in onCreate. It stays null when no arguments were set or a null map
     * was stored under ARG_MAP.
     */
    private var map: HashMap<String,String>? = null
    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView
    /**
     * This is the same list instance the adapter was built with, so it is changed in place and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private val mList = ArrayList<PublicChatFriendBean>()
    private lateinit var mAdapter: ChooseMyFriendListAdapter
    /**
     * A one-based page number. Load-more raises it before the request, and
     * selectRecentChatFriendResp lowers it again if that request fails.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            map = it.getSerializable(ARG_MAP) as HashMap<String, String>?
        }
    }

    override fun setUpView(rootView: View?) {
        rootView?.let {
            mYRv = it.findViewById(R.id.yrv)
            mEmptyView = it.findViewById(R.id.empty_view)
            // The adapter and listeners must exist before the first request, because the response
            // handler uses mAdapter, which is lateinit.
            initYRv()
            mPresenter.selectRecentChatFriend(mCurPage, mPageSize)
        }
    }

    private fun initRecentlyData() {
        val allConversations = EMClient.getInstance().chatManager().allConversations
        for (entry in allConversations) {
            val preUser = IMHelper.getUserByConversationId(entry.key)
            preUser?.let { bean ->
                mList.add(bean)
            }
        }
    }

    private fun initYRv() {
        mEmptyView.setText("暂无好友，互关即可成为好友~")
        mEmptyView.drawableWidth = SizeUtils.dp2px(thisContext, 195f)
        mEmptyView.drawableHeight = SizeUtils.dp2px(thisContext, 141f)
        mEmptyView.setDrawable(getCompatDrawable(R.drawable.img_friend_empty))
        mYRv.layoutManager = LinearLayoutManager(thisContext)
        mAdapter = ChooseMyFriendListAdapter(thisContext, mList)
        mYRv.adapter = mAdapter
        mAdapter.setOnClickOpenListener (object : ChooseMyFriendListAdapter.OnClickOpenListener{
            override fun onClickOpen(memberId: String) {
                // The picked member id and the forwarded map go to the chat screen, and then the
                // host activity is finished so the picker does not stay on the back stack.
                CommonUtils.openChatActivity(thisContext, memberId,map)
                thisContext.finish()
            }
        })
        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // Resetting to 1 makes the response handler clear the old rows instead of
                // appending to them.
                mCurPage = 1
                mPresenter.selectRecentChatFriend(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // Pre-increment, so after page 1 has loaded the next request asks for page 2.
                ++mCurPage
                mPresenter.selectRecentChatFriend(mCurPage, mPageSize)
            }
        })

    }
    override fun selectRecentChatFriendResp(resp: LastChatListResp?) {
        // Both indicators are stopped on every response, whichever gesture started the request,
        // including failures.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()
        // A page counts only when the code equals BaseHR.HTTP_OK and both data and rows are
        // non-null; anything else falls through to the rollback.
        if(resp != null && resp.code == BaseHR.HTTP_OK && resp.data != null && resp.data.rows != null){
            // Page 1 replaces the list and later pages append to it. For example, refresh loads 10
            // rows, load-more adds the next 10, and a second refresh clears back to the newest 10.
            if(mCurPage == 1){
                mList.clear()
            }
            mList.addAll(resp.data.rows)
            mAdapter.notifyDataSetChanged()
        } else if (mCurPage > 1) {
            mCurPage--
        }
        // Runs on every response, so IMHelper receives the current list even when this page failed
        // and nothing changed.
        IMHelper.addData(mList)
    }

    private fun sendMessageByMap(memberId: String) {
        map?.let {
            val msgEvent = it["msgEvent"]
            msgEvent?.let {
                evet ->
                when(evet){
                    "event_teacher" -> {
                        sendTeacherMessage(memberId,it)
                    }
                    "event_team_invite" -> {
                        sendTeamMessage(memberId,it)
                    }
                    "event_insert" -> {
                        sendInsertMessage(memberId,it)
                    }
                    "event_moment" -> {
                        sendMomentImageMessage(memberId,it)
                    }
                }
            }
        }
    }

    private fun sendMomentImageMessage(memberId: String, map: HashMap<String, String>) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val body = EMCustomMessageBody("event_moment")
        body.setParams(map)
        message.addBody(body)
        message.to = memberId
        message.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun sendTeamMessage(memberId: String, map: HashMap<String, String>) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val body = EMCustomMessageBody("event_team_invite")
        body.setParams(map)
        message.addBody(body)
        message.to = memberId
        message.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun sendTeacherMessage(memberId: String, map: HashMap<String, String>) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val body = EMCustomMessageBody("event_teacher")
        body.setParams(map)
        message.addBody(body)
        message.to = memberId
        message.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    private fun sendInsertMessage(memberId: String, map: HashMap<String, String>) {
        val message = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val body = EMCustomMessageBody("event_insert")
        body.setParams(map)
        message.addBody(body)
        message.to = memberId
        message.chatType = EMMessage.ChatType.Chat
        EMClient.getInstance().chatManager().sendMessage(message)
    }

    companion object {
        const val ARG_MAP = "map"

        /**
         * The map may be null; it is stored as a Serializable under ARG_MAP and read back in
         * onCreate.
         */
        @JvmStatic
        fun newInstance(map: HashMap<String,String>?) =
            ChooseLastChatListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MAP, map)
                }
            }
    }

    /**
     * BaseFragment creates mPresenter from this factory, and setUpView and the loading listeners
     * call it.
     */
    override fun createPresenter() = LastChatListPresenterImpl()

    /**
     * The shared layout must contain the yrv and empty_view ids that setUpView looks up.
     */
    override fun getLayoutResId() = R.layout.public_yrecycler_view_only

}
