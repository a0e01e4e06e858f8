/*
 * Conversation list built on EaseUI that fills in chat partners' names and avatars from IMHelper's
 * user-info map. When the SDK is initialised, onViewCreated registers a message listener and
 * installs a user provider. The listener reloads the list and fetches info for unknown senders,
 * and the provider maps usernames to a nickname and avatar. Taps open the chat screen behind the
 * openAvailable guard, which onResume resets. An RxBus subscription refetches a member's info when
 * a remark changes, and onDestroy disposes it and removes the listener.
 */
package com.pridetro.dance.im.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMConversation
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.EaseIM
import com.hyphenate.easeui.domain.EaseUser
import com.hyphenate.easeui.interfaces.OnItemClickListener
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo
import com.aldelin.framework.bean.BaseResp
import com.aldelin.framework.eventbus.RxBus
import com.aldelin.framework.utils.Logger
import com.pridetro.dance.android.application.MyApplication
import com.pridetro.dance.im.bean.UserRemarkChangeEvent
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.listener.OnRespListener
import com.pridetro.dance.listener.SimpleEMMessageListener
import com.pridetro.dance.utils.CommonUtils
import com.pridetro.dance.utils.IMHelper

class ChatListFragment : EaseConversationListFragment() {

    /**
     * Kept so the same instance can be removed when the view is recreated and in onDestroy.
     */
    var messageListener: SimpleEMMessageListener? = null
    /**
     * Tap guard: cleared on the first tap and set again in onResume or when opening fails, so a
     * burst of taps opens one chat.
     */
    var openAvailable = true


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listener and provider are installed only when the SDK is initialised; otherwise the list
        // still gets click handling and the RxBus subscription.
        if (EMClient.getInstance().isSdkInited) {
            // Drops a listener left from an earlier view of this fragment, so each message is
            // handled once.
            messageListener?.let { EMClient.getInstance().chatManager().removeMessageListener(it) }
            messageListener = object : SimpleEMMessageListener() {
                override fun onMessageReceived(messages: MutableList<EMMessage>?) {
                    conversationListLayout.loadDefaultData()
                    val userInfoMap = IMHelper.getUserInfoMap()
                    // Only the first message of a batch is checked; if its sender is missing from
                    // the map, info is requested and the list is redrawn 500 ms later so names
                    // fetched meanwhile can show.
                    if (userInfoMap[messages!![0].userName] == null) {
                        val ids = arrayListOf(messages[0].userName)
                        IMHelper.getMessageListMemberInfo(ids)
                        Logger.e("LHF", "ChatListFragment $ids")
                        MyApplication.getInstance().handler.postDelayed({
                            conversationListLayout.notifyDataSetChanged()
                            Logger.e("LHF", "ChatListFragment conversationListLayout")
                        }, 500)
                    }
                }
            }
            EMClient.getInstance().chatManager().addMessageListener(messageListener)
            // Consulted when rows are drawn; a username absent from the map yields an EaseUser
            // with null nickname and avatar.
            EaseIM.getInstance().setUserProvider { username ->
                val userInfoMap = IMHelper.getUserInfoMap()
                val friendBean: PublicChatFriendBean? = userInfoMap[username ?: ""]
                val easeUser = EaseUser(username!!)
                easeUser.nickname = friendBean?.nickName
                easeUser.avatar = friendBean?.image
                easeUser
            }
        }


        //设置item点击
        conversationListLayout
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    //跳转聊天
                    if (openAvailable) {
                        openAvailable = false
                        openChat(position)
                    }
                }
            })

        registerRxBus()
    }

    private fun openChat(
        position: Int
    ) {
        try {
            // The row is looked up by position in the adapter's data; any exception, such as an
            // index out of range, lands in the catch.
            val adapter = conversationListLayout.listAdapter
            val data = adapter
                .data as List<EaseConversationInfo>
            val info = data[position]
            if (info.info is EMConversation) {
                val conversation = info.info as EMConversation
                CommonUtils.openChatActivity(requireActivity(), conversation.conversationId())
                // Marks every message in the conversation as read after launching the chat, then
                // redraws the list to reflect the read state.
                EMClient.getInstance().chatManager()
                    .getConversation(conversation.conversationId()).markAllMessagesAsRead()
                conversationListLayout.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // The flag is restored after a failure, so taps keep working.
            openAvailable = true
        }
    }


    private var remarkChangeDisposable: io.reactivex.disposables.Disposable? = null

    private fun registerRxBus() {
        // Disposes any earlier subscription, so repeated registration leaves a single active one.
        remarkChangeDisposable?.dispose()
        remarkChangeDisposable = RxBus.getInstance().register(
            UserRemarkChangeEvent::class.java
        ) {
            // Only events with a non-empty remark name trigger a refetch of that member, with a
            // null memberId sent as an empty string; the list is redrawn when the response
            // arrives.
            if (!TextUtils.isEmpty(it?.remarkName)) {
                IMHelper.getMessageListMemberInfo(arrayListOf(it?.memberId ?: ""),
                    object : OnRespListener {
                        override fun onResp(baseResp: BaseResp?) {
                            conversationListLayout.notifyDataSetChanged()
                        }
                    })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-enables taps on every resume before reloading the list.
        openAvailable = true
        refreshListData()
    }

    override fun onRefresh() {
        super.onRefresh()
        //刷新回去吧用户的名称和头像在信息列表展示出来
        val list = arrayListOf<String>()
        val allConversations = EMClient.getInstance().chatManager().allConversations
        // Collects only conversation ids that parse as a Long: "1024" is kept, while "group_a"
        // throws and is skipped silently.
        for (key in allConversations.keys) {
            allConversations[key]!!.let {
                val conversationId = it.conversationId()
                try {
                    val conversationIdInt = conversationId.toLong()
                    list.add(conversationIdInt.toString())
                } catch (e: Exception) {
                }
            }
        }

        // No request is made when no id parsed.
        if (list.isNotEmpty()) IMHelper.getMessageListMemberInfo(list)
    }

    /**
     * Reloads the default conversation data and redraws it; public, so it can be called from
     * outside the fragment.
     */
    fun refreshListData() {
        conversationListLayout.loadDefaultData()
        conversationListLayout.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        remarkChangeDisposable?.dispose()
        // Removes the listener registered in onViewCreated, which exists only if the SDK was
        // initialised then.
        if (messageListener != null)
            EMClient.getInstance().chatManager().removeMessageListener(messageListener)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ChatListFragment = ChatListFragment()
    }


}
