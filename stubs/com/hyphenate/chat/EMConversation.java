// Stand-in for the IM SDK's com.hyphenate.chat.EMConversation (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One member's conversation with another member (or a group/room), holding its messages in memory
 * in time order. The in-process IM keeps everything in memory, so the "DB" the load/search methods
 * name is this same list.
 */
public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    public enum EMSearchDirection {
        /** Messages older than the given time. */
        UP,
        /** Messages from the given time on. */
        DOWN
    }

    private final String conversationId;
    private final EMConversationType type;
    private final List<EMMessage> messages = new ArrayList<>();
    private volatile String extField = "";

    EMConversation(String conversationId, EMConversationType type) {
        this.conversationId = conversationId;
        this.type = type;
    }

    static EMConversationType typeOf(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) return EMConversationType.GroupChat;
        if (chatType == EMMessage.ChatType.ChatRoom) return EMConversationType.ChatRoom;
        return EMConversationType.Chat;
    }

    public String conversationId() {
        return conversationId;
    }

    public EMConversationType getType() {
        return type;
    }

    public boolean isGroup() {
        return type == EMConversationType.GroupChat;
    }

    /** Free text the app keeps with the conversation (EaseIMKit stores the time it was pinned). */
    public String getExtField() {
        return extField;
    }

    public void setExtField(String extField) {
        this.extField = extField == null ? "" : extField;
    }

    // ---- reading

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread() && message.direct() == EMMessage.Direct.RECEIVE) count++;
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) message.setUnread(false);
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /** All messages, oldest first (a copy). */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null when there is none. */
    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The message with the id, or null; markAsRead clears its unread flag. */
    public synchronized EMMessage getMessage(String messageId, boolean markAsRead) {
        EMMessage message = find(messageId);
        if (message != null && markAsRead) message.setUnread(false);
        return message;
    }

    /**
     * Up to pageSize messages older than startMsgId, oldest first; with no startMsgId, the newest
     * pageSize messages. Empty when startMsgId is not in the conversation.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end;
        if (TextUtils.isEmpty(startMsgId)) {
            end = messages.size();
        } else {
            end = indexOf(startMsgId);
            if (end < 0) return new ArrayList<>();
        }
        int start = Math.max(0, end - Math.max(pageSize, 0));
        return new ArrayList<>(messages.subList(start, end));
    }

    /**
     * Up to maxCount messages, oldest first: UP takes the newest ones sent at or before timeStamp,
     * DOWN the oldest ones sent at or after it.
     */
    public synchronized List<EMMessage> searchMsgFromDB(long timeStamp, int maxCount, EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        if (maxCount <= 0) return found;
        if (direction == EMSearchDirection.DOWN) {
            for (EMMessage message : messages) {
                if (message.getMsgTime() >= timeStamp) {
                    found.add(message);
                    if (found.size() == maxCount) break;
                }
            }
        } else {
            for (int i = messages.size() - 1; i >= 0; i--) {
                EMMessage message = messages.get(i);
                if (message.getMsgTime() <= timeStamp) {
                    found.add(0, message);
                    if (found.size() == maxCount) break;
                }
            }
        }
        return found;
    }

    public synchronized void removeMessage(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) messages.remove(index);
    }

    // ---- in-process store

    /** Adds the message in time order, or puts it in place of the message with the same id. */
    synchronized void putMessage(EMMessage message) {
        int index = indexOf(message.getMsgId());
        if (index >= 0) {
            messages.remove(index);
        }
        int at = messages.size();
        while (at > 0 && messages.get(at - 1).getMsgTime() > message.getMsgTime()) at--;
        messages.add(at, message);
    }

    /** Puts the message in place of the one with its id; false when there is none. */
    synchronized boolean replaceMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) < 0) return false;
        putMessage(message);
        return true;
    }

    synchronized EMMessage find(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    private int indexOf(String msgId) {
        if (msgId == null) return -1;
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).getMsgId())) return i;
        }
        return -1;
    }
}
