// Stand-in for the IM SDK's com.hyphenate.chat.EMChatRoomManager (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;
import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;

/**
 * Chat rooms. The app only holds one-to-one chats, and the in-process IM has no rooms: lookups find
 * nothing, joining fails and no room events are ever raised.
 */
public class EMChatRoomManager {

    EMChatRoomManager() {
    }

    /** null: there are no chat rooms. */
    public EMChatRoom getChatRoom(String roomId) {
        return null;
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        if (callback != null) callback.onError(EMError.CHATROOM_INVALID_ID, "no chat room " + roomId);
    }

    public void leaveChatRoom(String roomId) {
    }

    public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
    }
}
