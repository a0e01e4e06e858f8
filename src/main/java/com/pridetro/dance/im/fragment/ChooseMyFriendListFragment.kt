/*
 * Shows a paged list of mutual friends so the user can pick one to open a chat with. When the
 * fragment is created, it reads an optional string map from its arguments. The first page is
 * requested in setUpView, and pull-to-refresh and load-more request further pages through the
 * presenter. getMutualAttentionFriendResp receives the results, merges them into mList (which the
 * adapter shares), toggles the empty view and pushes the list to IMHelper. Tapping a friend passes
 * the map to the chat screen and finishes the host activity.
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
import com.pridetro.dance.comm.util.kt.gone
import com.pridetro.dance.comm.util.kt.visible
import com.pridetro.dance.im.adapter.ChooseMyFriendListAdapter
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp
import com.pridetro.dance.im.mvp.contract.ChatMutualFriendListContract
import com.pridetro.dance.im.mvp.presenters.ChatMutualFriendListPresenterImpl
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.IMHelper
import com.pridetro.dance.domain.base.BaseHR
import java.util.HashMap

/**
 * 描述： 选择好友列表
 */
class ChooseMyFriendListFragment : BaseFragment<ChatMutualFriendListPresenterImpl>(),
    ChatMutualFriendListContract.View {

    private lateinit var mYRv: YRecyclerView
    private lateinit var mEmptyView: EmptyView

    /**
     * Key/value payload from the ARG_MAP argument; it stays null when the fragment was created
     * with a null map.
     */
    private var map: HashMap<String, String>? = null

    private val mList = arrayListOf<PublicChatFriendBean>()
    private lateinit var mAdapter: ChooseMyFriendListAdapter

    /**
     * The page most recently requested, starting at 1; a response for page 1 replaces mList, while
     * any other page appends to it.
     */
    private var mCurPage = 1
    private val mPageSize = 10

    override fun getLayoutResId(): Int {
        return R.layout.public_yrecycler_view_only
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast accepts null, so a Bundle that holds a null map leaves map null rather than
        // throwing.
        arguments?.let { bundle ->
            map = bundle.getSerializable(ARG_MAP) as HashMap<String, String>?
        }
    }

    override fun setUpView(rootView: View?) {

        rootView?.let {
            mYRv = it.findViewById(R.id.yrv)
            mEmptyView = it.findViewById(R.id.empty_view)

            initYRv()
            // The first load always asks for page 1 with a page size of 10.
            mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
        }
    }

    private fun initYRv() {
        mEmptyView.setText("暂无好友，互关即可成为好友~")
        mEmptyView.setDrawableWidth(SizeUtils.dp2px(thisContext, 195f))
        mEmptyView.setDrawableHeight(SizeUtils.dp2px(thisContext, 141f))
        mEmptyView.setDrawable(getCompatDrawable(R.drawable.img_friend_empty))

        mYRv.layoutManager = LinearLayoutManager(thisContext)
        // The adapter holds the same mList instance, so later in-place changes to mList only need
        // notifyDataSetChanged to show up.
        mAdapter = ChooseMyFriendListAdapter(thisContext, mList)
        mYRv.adapter = mAdapter

        /**
         * 打开聊天界面
         */
        mAdapter.setOnClickOpenListener(object : ChooseMyFriendListAdapter.OnClickOpenListener {
            override fun onClickOpen(memberId: String) {
                // The map is handed through to the chat screen unchanged, and the host activity is
                // then finished so that closing the chat does not return to this picker.
                CommonUtils.openChatActivity(thisContext, memberId, map)
                // 结束掉
                thisContext.finish()
            }
        })


        mYRv.setLoadingListener(object : YRecyclerView.LoadingListener {
            override fun onRefresh() {
                // A refresh restarts paging at 1, so the next successful response clears the old
                // rows instead of appending to them.
                mCurPage = 1
                mYRv.hasMore()
                mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
            }

            override fun onLoadMore() {
                // The page counter moves forward before the request, so the response handler sees
                // the new page number and appends.
                mCurPage += 1
                mPresenter.getMutualAttentionFriend(mCurPage, mPageSize)
            }
        })

    }

    override fun getMutualAttentionFriendResp(getFriendListResp: PublicChatFriendListResp?) {
        // Both loading indicators are stopped whatever the outcome, including a null or failed
        // response.
        mYRv.loadMoreComplete()
        mYRv.refreshComplete()

        // The list only changes when code equals HTTP_OK and both data and rows are non-null;
        // otherwise the current items stay on screen.
        getFriendListResp?.let { resp ->
            if (resp.code == BaseHR.HTTP_OK && resp.data != null) {
                resp.data.rows?.let { rows ->
                    if (mCurPage == 1) {
                        mList.clear()
                    }
                    mList.addAll(rows)

                    mAdapter.notifyDataSetChanged()
                }
            }
        }
        // Visibility depends on the whole accumulated list, not on this page, so an empty later
        // page keeps the empty view hidden.
        if (mList.isNullOrEmpty()) {
            mEmptyView.visible()
        } else {
            mEmptyView.gone()
        }

        // 将拉取到的好友添加到缓存
        IMHelper.addData(mList)
    }


    /**
     * Picks a sender by the map's msgEvent value; a null map, a missing msgEvent or a value not in
     * the four cases sends nothing.
     */
    private fun sendMessageByMap(memberId: String) {

        map?.let { data ->

            data["msgEvent"]?.let {
                when (it) {
                    /** 发送老师名片 */
                    "event_teacher" -> {
                        sendTeacherMessage(memberId, data)
                    }

                    /** 发送组队信息 */
                    "event_team_invite" -> {
                        sendTeamMessage(memberId, data)
                    }

                    /** 发送插入消息 */
                    "event_insert" -> {
                        sendInsertMessage(memberId, data)
                    }

                    /** 发送动态图片 */
                    "event_moment" -> {
                        sendMomentImageMessage(memberId, data)
                    }
                }
            }


        }
    }

    /**
     * 发送动态图片消息
     */
    private fun sendMomentImageMessage(memberId: String, data: HashMap<String, String>) {
        // The custom event name matches the msgEvent value, and the params are the whole map,
        // msgEvent entry included; the message goes to memberId as a one-to-one chat.
        val sendMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val customBody = EMCustomMessageBody("event_moment")
        customBody.setParams(data)
        sendMessage.addBody(customBody)
        sendMessage.to = memberId
        sendMessage.chatType = EMMessage.ChatType.Chat
        // 调用sendMessage方法发送自定义消息
        EMClient.getInstance().chatManager().sendMessage(sendMessage)
    }


    /**
     * 发送组队信息
     */
    private fun sendTeamMessage(memberId: String, data: HashMap<String, String>) {
        // Same construction as the moment message, with the event name set to event_team_invite.
        val sendMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val customBody = EMCustomMessageBody("event_team_invite")
        customBody.setParams(data)
        sendMessage.addBody(customBody)
        sendMessage.to = memberId
        sendMessage.chatType = EMMessage.ChatType.Chat
        // 调用sendMessage方法发送自定义消息
        EMClient.getInstance().chatManager().sendMessage(sendMessage)
    }

    /**
     * 发送老师卡片
     */
    private fun sendTeacherMessage(memberId: String, data: HashMap<String, String>) {
        // Same construction, with the event name set to event_teacher.
        val sendMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val customBody = EMCustomMessageBody("event_teacher")
        customBody.setParams(data)
        sendMessage.addBody(customBody)
        sendMessage.to = memberId
        sendMessage.chatType = EMMessage.ChatType.Chat
        // 调用sendMessage方法发送自定义消息
        EMClient.getInstance().chatManager().sendMessage(sendMessage)
    }

    /**
     * 发送插入消息
     */
    private fun sendInsertMessage(memberId: String, data: HashMap<String, String>) {
        // Same construction, with the event name set to event_insert.
        val sendMessage = EMMessage.createSendMessage(EMMessage.Type.CUSTOM)
        val customBody = EMCustomMessageBody("event_insert")
        customBody.setParams(data)
        sendMessage.addBody(customBody)
        sendMessage.to = memberId
        sendMessage.chatType = EMMessage.ChatType.Chat
        // 调用sendMessage方法发送自定义消息
        EMClient.getInstance().chatManager().sendMessage(sendMessage)
    }


    override fun createPresenter(): ChatMutualFriendListPresenterImpl {
        return ChatMutualFriendListPresenterImpl()
    }

    companion object {

        const val ARG_MAP = "map"

        @JvmStatic
        fun newInstance(map: HashMap<String, String>?) =
            ChooseMyFriendListFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MAP, map)
                }
            }
    }
}
