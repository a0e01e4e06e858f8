package com.pridetro.dance.utils

import com.aldelin.framework.utils.Logger
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMCustomMessageBody
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.modules.chat.EaseChatLayout
import com.pridetro.dance.business.net.ApiHelper
import com.pridetro.dance.comm.util.GsonUtil
import com.pridetro.dance.comm.util.SharedPreferencesTool
import com.pridetro.dance.http.SimpleObserver
import com.pridetro.dance.im.bean.req.ReqMsgListUserInfoBean
import com.pridetro.dance.im.bean.resp.MsgListUserInfoResp
import com.pridetro.dance.im.bean.resp.PublicChatFriendBean
import com.pridetro.dance.listener.OnRespListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * IM helpers: the cache of chat partners' names and avatars (keyed by member id, which is also the
 * IM user name / conversation id), kept in SharedPreferences across launches and filled from
 * catalog/member/getMessageListMemberInfo and the friend lists; plus sending and locally inserting
 * the app's custom chat messages.
 */
object IMHelper {

    private const val TAG = "IMHelper"
    private const val SP_IM_USER_INFO = "SP_IM_USER_INFO"

    private var userInfoMap: HashMap<String, PublicChatFriendBean>? = null

    /**
     * The cached users by member id; loaded from storage on first use.
     */
    @Synchronized
    fun getUserInfoMap(): HashMap<String, PublicChatFriendBean> {
        var map = userInfoMap
        if (map == null) {
            map = HashMap()
            val saved = GsonUtil.toList(
                SharedPreferencesTool.getSharedPreferences(SP_IM_USER_INFO, ""),
                PublicChatFriendBean::class.java
            )
            saved?.forEach { map[it.memberId.toString()] = it }
            userInfoMap = map
        }
        return map
    }

    /**
     * Adds or replaces users in the cache (by member id) and saves it.
     */
    @Synchronized
    fun addData(list: List<PublicChatFriendBean>?) {
        if (list.isNullOrEmpty()) return
        val map = getUserInfoMap()
        for (bean in list) {
            map[bean.memberId.toString()] = bean
        }
        updateUserInfo()
    }

    /**
     * Saves the cache after entries were changed in place.
     */
    @Synchronized
    fun updateUserInfo() {
        SharedPreferencesTool.setEditor(SP_IM_USER_INFO, GsonUtil.toJson(ArrayList(getUserInfoMap().values)))
    }

    /** The cached user of a one-to-one conversation (the conversation id is the member id). */
    fun getUserByConversationId(conversationId: String?): PublicChatFriendBean? {
        if (conversationId == null) return null
        return getUserInfoMap()[conversationId]
    }

    /** The cached user for an id given as text; numeric ids are compared as numbers ("007" = "7"). */
    fun getMemberIdById(id: String?): PublicChatFriendBean? {
        if (id == null) return null
        val key = id.trim().toLongOrNull()?.toString() ?: id
        return getUserInfoMap()[key]
    }

    /**
     * Fetches names and avatars of the given members from the backend into the cache. The listener
     * gets the response, or on failure a MsgListUserInfoResp carrying the error code and message.
     */
    fun getMessageListMemberInfo(ids: List<String>, listener: OnRespListener? = null) {
        if (ids.isEmpty()) return
        ApiHelper.getInstance().getMessageListMemberInfo(ReqMsgListUserInfoBean(ArrayList(ids)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : SimpleObserver<MsgListUserInfoResp>() {
                override fun onSuccess(resp: MsgListUserInfoResp) {
                    addData(resp.data)
                    listener?.onResp(resp)
                }

                override fun onFailed(code: Int, msg: String?) {
                    Logger.e(TAG, "getMessageListMemberInfo failed: $code $msg")
                    val resp = MsgListUserInfoResp()
                    resp.code = code
                    resp.message = msg
                    listener?.onResp(resp)
                }
            })
    }

    private fun customMessage(message: EMMessage, event: String, map: Map<String, String>): EMMessage {
        val body = EMCustomMessageBody(event)
        body.params = map
        message.addBody(body)
        message.chatType = EMMessage.ChatType.Chat
        return message
    }

    /**
     * Sends a custom message (type event, params map) to the conversation through the chat
     * screen's layout, so it shows in the open chat.
     */
    fun sendCustomMessage(event: String, map: Map<String, String>, conversationId: String, chatLayout: EaseChatLayout) {
        val message = customMessage(EMMessage.createSendMessage(EMMessage.Type.CUSTOM), event, map)
        message.to = conversationId
        chatLayout.sendMessage(message)
    }

    /**
     * Stores a custom message from the conversation's partner locally, without sending anything
     * (used to show notices that arrived as CMD messages). Returns whether it is now in the
     * conversation.
     */
    fun insertCustomMessage(conversationId: String, to: String?, event: String, map: Map<String, String>): Boolean {
        return try {
            val message = customMessage(EMMessage.createReceiveMessage(EMMessage.Type.CUSTOM), event, map)
            message.from = conversationId
            message.to = to ?: EMClient.getInstance().currentUser
            message.msgTime = System.currentTimeMillis()
            message.setLocalTime(message.msgTime)
            message.setStatus(EMMessage.Status.SUCCESS)
            message.isUnread = false
            val chatManager = EMClient.getInstance().chatManager()
            chatManager.saveMessage(message)
            chatManager.getConversation(conversationId)?.getMessage(message.msgId, false) != null
        } catch (e: Exception) {
            Logger.e(TAG, "insertCustomMessage failed: ${e.message}")
            false
        }
    }
}
