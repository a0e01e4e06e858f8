// Stand-in for the IM SDK's com.hyphenate.chat.EMChatManager (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMFileHelper;
import com.hyphenate.util.EMLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-process IM's message switch. Every member has its own conversations, keyed by the other
 * party. A sent message is stored in the sender's conversation with the addressee and, as a
 * received unread copy, in the addressee's conversation with the sender. The registered listeners
 * belong to the logged-in member: they hear of messages addressed to that member at once, and of
 * messages that arrived while the member was logged out at the next login. A message whose sender
 * is another member than the logged-in one was sent from that member's own device: the IM relays it
 * the same way, so it reaches the logged-in addressee at once. Cmd messages are not
 * stored; they reach onCmdMessageReceived in the same way (those marked deliverOnlineOnly only
 * when the addressee is logged in). Callbacks run on the calling thread.
 */
public class EMChatManager {
    private static final String TAG = "EMChatManager";

    private final EMClient client;
    private final Object lock = new Object();
    /** member -> conversation id -> conversation */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    /** member -> messages and cmd messages that arrived while the member was logged out */
    private final Map<String, List<EMMessage>> offlineMessages = new HashMap<>();
    private final Map<String, List<EMMessage>> offlineCmds = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    // ---- listeners

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    // ---- conversations of the logged-in member

    /**
     * Brings the logged-in member's conversations into memory. This IM never keeps them anywhere
     * else, so they are already there.
     */
    public void loadAllConversations() {
        EMLog.d(TAG, "loadAllConversations: " + getAllConversations().size() + " conversation(s) of " + client.getCurrentUser());
    }

    /** The logged-in member's conversations by id (a copy); empty when nobody is logged in. */
    public Map<String, EMConversation> getAllConversations() {
        String me = client.getCurrentUser();
        synchronized (lock) {
            Map<String, EMConversation> mine = store.get(me);
            return mine == null || TextUtils.isEmpty(me) ? new HashMap<>() : new HashMap<>(mine);
        }
    }

    /** The logged-in member's conversation with the id, or null. */
    public EMConversation getConversation(String id) {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me) || id == null) return null;
        synchronized (lock) {
            Map<String, EMConversation> mine = store.get(me);
            return mine == null ? null : mine.get(id);
        }
    }

    /**
     * The logged-in member's conversation with the id, made when missing and createIfNotExists.
     * With nobody logged in, a conversation that is not kept.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String me = client.getCurrentUser();
        if (id == null) return null;
        if (TextUtils.isEmpty(me)) {
            return createIfNotExists ? new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type) : null;
        }
        synchronized (lock) {
            return conversation(me, id, type, createIfNotExists);
        }
    }

    /** Drops the logged-in member's conversation with the id; false when there was none. */
    public boolean deleteConversation(String username, boolean deleteMessages) {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me) || username == null) return false;
        synchronized (lock) {
            Map<String, EMConversation> mine = store.get(me);
            return mine != null && mine.remove(username) != null;
        }
    }

    /** Unread messages over all of the logged-in member's conversations. */
    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) count += conversation.getUnreadMsgCount();
        return count;
    }

    /** The logged-in member's message with the id, in any conversation; null when there is none. */
    public EMMessage getMessage(String messageId) {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me)) return null;
        synchronized (lock) {
            Map<String, EMConversation> mine = store.get(me);
            if (mine == null) return null;
            for (EMConversation conversation : mine.values()) {
                EMMessage message = conversation.find(messageId);
                if (message != null) return message;
            }
        }
        return null;
    }

    // ---- sending and storing

    /**
     * Sends the message from the logged-in member: stores it in both members' conversations,
     * hands it to the addressee, and reports the outcome to the message's status callback.
     */
    public void sendMessage(EMMessage message) {
        if (message == null) return;
        String me = client.getCurrentUser();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (TextUtils.isEmpty(me)) {
            fail(message, EMError.USER_NOT_LOGIN, "no member is logged in");
            return;
        }
        if (TextUtils.isEmpty(message.getTo())) {
            fail(message, EMError.INVALID_USER_NAME, "the message has no addressee");
            return;
        }
        EMMessageBody body = message.getBody();
        if (body == null || body.type() != message.getType()) {
            fail(message, EMError.MESSAGE_INVALID, "the message has no " + message.getType() + " body");
            return;
        }
        if (body instanceof EMFileMessageBody && !EMFileHelper.getInstance().isFileExist(((EMFileMessageBody) body).getLocalUri())) {
            // kept in the sender's conversation, marked failed, as a message that could not go out
            message.setFrom(me);
            message.setDirection(EMMessage.Direct.SEND);
            synchronized (lock) {
                conversation(me, message.conversationId(), EMConversation.typeOf(message.getChatType()), true).putMessage(message);
            }
            fail(message, EMError.FILE_NOT_FOUND, "the file to send is gone: " + ((EMFileMessageBody) body).getLocalUri());
            return;
        }
        String from = TextUtils.isEmpty(message.getFrom()) ? me : message.getFrom();
        message.setFrom(from);
        message.setDirection(EMMessage.Direct.SEND);
        String to = message.getTo();
        boolean toMe = to.equals(me);
        boolean toSelf = to.equals(from);
        boolean oneToOne = message.getChatType() == EMMessage.ChatType.Chat;

        if (message.getType() == EMMessage.Type.CMD) {
            succeed(message);
            if (!oneToOne) return;
            EMMessage copy = message.copyForAddressee();
            if (toMe) {
                deliverCmds(Collections.singletonList(copy));
            } else if (!((EMCmdMessageBody) body).isDeliverOnlineOnly()) {
                synchronized (lock) {
                    queue(offlineCmds, to).add(copy);
                }
            }
            return;
        }

        boolean delivered = false;
        EMMessage relayed = null;
        synchronized (lock) {
            conversation(from, message.conversationId(), EMConversation.typeOf(message.getChatType()), true).putMessage(message);
            if (oneToOne && !toSelf) {
                EMMessage copy = message.copyForAddressee();
                conversation(to, from, EMConversation.EMConversationType.Chat, true).putMessage(copy);
                if (toMe) relayed = copy;
                else queue(offlineMessages, to).add(copy);
                message.setDelivered(true);
                delivered = true;
            }
        }
        if (body instanceof EMFileMessageBody) message.setProgress(100);
        succeed(message);
        if (oneToOne && toSelf && toMe) {
            deliverMessages(Collections.singletonList(message));
        }
        if (relayed != null) deliverMessages(Collections.singletonList(relayed));
        if (delivered && from.equals(me) && client.getOptions().getRequireDeliveryAck()) {
            for (EMMessageListener listener : listeners) listener.onMessageDelivered(Collections.singletonList(message));
        }
    }

    /** Stores the message in the logged-in member's conversation it belongs to, without sending it. */
    public void saveMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (message == null || TextUtils.isEmpty(me) || TextUtils.isEmpty(message.conversationId())) {
            EMLog.e(TAG, "saveMessage: not saved, no member logged in or no conversation: " + message);
            return;
        }
        synchronized (lock) {
            conversation(me, message.conversationId(), EMConversation.typeOf(message.getChatType()), true).putMessage(message);
        }
    }

    /** Puts the message in place of the logged-in member's message with the same id; false when there is none. */
    public boolean updateMessage(EMMessage message) {
        String me = client.getCurrentUser();
        if (message == null || TextUtils.isEmpty(me)) return false;
        synchronized (lock) {
            EMConversation conversation = conversation(me, message.conversationId(), EMConversation.typeOf(message.getChatType()), false);
            return conversation != null && conversation.replaceMessage(message);
        }
    }

    /** Takes a message the logged-in member sent back out of both members' conversations. */
    public void recallMessage(EMMessage message) throws HyphenateException {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me)) throw new HyphenateException(EMError.USER_NOT_LOGIN, "no member is logged in");
        if (message == null || message.direct() != EMMessage.Direct.SEND || !me.equals(message.getFrom())) {
            throw new HyphenateException(EMError.MESSAGE_INVALID, "only the sender can recall a message");
        }
        String to = message.getTo();
        EMMessage addresseeCopy = null;
        synchronized (lock) {
            EMConversation mine = conversation(me, message.conversationId(), EMConversation.typeOf(message.getChatType()), false);
            if (mine != null) mine.removeMessage(message.getMsgId());
            if (message.getChatType() == EMMessage.ChatType.Chat && !to.equals(me)) {
                EMConversation theirs = conversation(to, me, EMConversation.EMConversationType.Chat, false);
                if (theirs != null) {
                    addresseeCopy = theirs.find(message.getMsgId());
                    theirs.removeMessage(message.getMsgId());
                }
                List<EMMessage> pending = offlineMessages.get(to);
                if (pending != null) pending.remove(addresseeCopy);
            }
        }
        if (to.equals(me)) {
            for (EMMessageListener listener : listeners) listener.onMessageRecalled(Collections.singletonList(message));
        }
    }

    // ---- read acks

    /** The logged-in member has read the message from the member: marks both copies acked. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me)) throw new HyphenateException(EMError.USER_NOT_LOGIN, "no member is logged in");
        EMMessage senderCopy = null;
        synchronized (lock) {
            EMConversation mine = conversation(me, to, EMConversation.EMConversationType.Chat, false);
            EMMessage received = mine == null ? null : mine.find(messageId);
            if (received == null) throw new HyphenateException(EMError.MESSAGE_INVALID, "no message " + messageId + " from " + to);
            received.setAcked(true);
            EMConversation theirs = conversation(to, me, EMConversation.EMConversationType.Chat, false);
            if (theirs != null) {
                senderCopy = theirs.find(messageId);
                if (senderCopy != null) senderCopy.setAcked(true);
            }
        }
        if (senderCopy != null && to.equals(me)) {
            for (EMMessageListener listener : listeners) listener.onMessageRead(Collections.singletonList(senderCopy));
        }
    }

    /** Acks every message of the conversation the logged-in member has received and not acked yet. */
    public void ackConversationRead(String conversationId) throws HyphenateException {
        EMConversation conversation = getConversation(conversationId);
        if (conversation == null) return;
        for (EMMessage message : conversation.getAllMessages()) {
            if (message.direct() == EMMessage.Direct.RECEIVE && !message.isAcked()) {
                ackMessageRead(conversationId, message.getMsgId());
            }
        }
    }

    /** Counts a read of a group message that asked for group acks. */
    public void ackGroupMessageRead(String to, String messageId, String ext) throws HyphenateException {
        String me = client.getCurrentUser();
        if (TextUtils.isEmpty(me)) throw new HyphenateException(EMError.USER_NOT_LOGIN, "no member is logged in");
        synchronized (lock) {
            EMConversation group = conversation(me, to, EMConversation.EMConversationType.GroupChat, false);
            EMMessage message = group == null ? null : group.find(messageId);
            if (message == null) throw new HyphenateException(EMError.MESSAGE_INVALID, "no message " + messageId + " in group " + to);
            if (!message.isAcked()) {
                message.setAcked(true);
                message.addGroupAck();
            }
        }
    }

    /** Who has read a group message. This IM has no group members, so the list is empty. */
    public void asyncFetchGroupReadAcks(String msgId, int pageSize, String startAckId,
                                        EMValueCallBack<EMCursorResult<EMGroupReadAck>> callBack) {
        if (callBack != null) callBack.onSuccess(new EMCursorResult<>(new ArrayList<>()));
    }

    /**
     * A page of the conversation's history "from the server": up to pageSize messages older than
     * startMsgId (the newest ones with no id). The server here is the member's own store, so the
     * messages are in the conversation already.
     */
    public void asyncFetchHistoryMessage(String conversationId, EMConversation.EMConversationType type, int pageSize,
                                         String startMsgId, EMValueCallBack<EMCursorResult<EMMessage>> callBack) {
        if (callBack == null) return;
        if (TextUtils.isEmpty(client.getCurrentUser())) {
            callBack.onError(EMError.USER_NOT_LOGIN, "no member is logged in");
            return;
        }
        EMConversation conversation = getConversation(conversationId, type, false);
        List<EMMessage> page = conversation == null ? new ArrayList<>() : conversation.loadMoreMsgFromDB(startMsgId, pageSize);
        callBack.onSuccess(new EMCursorResult<>(page));
    }

    // ---- attachments

    /**
     * Fetches the message's file. Sender and addressee share this device, so the file is where
     * the sender picked it; this checks it is still there and reports to the status callback.
     */
    public void downloadAttachment(EMMessage message) {
        if (message == null) return;
        EMMessageBody body = message.getBody();
        if (!(body instanceof EMFileMessageBody)) {
            callbackError(message, EMError.MESSAGE_INVALID, "the message has no attachment");
            return;
        }
        fetch(message, (EMFileMessageBody) body);
    }

    /** Fetches the thumbnail of an image or video message; see downloadAttachment. */
    public void downloadThumbnail(EMMessage message) {
        if (message == null) return;
        EMMessageBody body = message.getBody();
        if (body instanceof EMVideoMessageBody) {
            EMVideoMessageBody video = (EMVideoMessageBody) body;
            if (video.thumbnailDownloadStatus() == EMFileMessageBody.EMDownloadStatus.SUCCESSED) {
                EMCallBack callback = message.statusCallback();
                if (callback != null) callback.onSuccess();
            } else {
                callbackError(message, EMError.FILE_NOT_FOUND, "the video has no thumbnail");
            }
        } else if (body instanceof EMImageMessageBody) {
            fetch(message, (EMFileMessageBody) body);
        } else {
            callbackError(message, EMError.MESSAGE_INVALID, "the message has no thumbnail");
        }
    }

    /** The logged-in member has played the voice message. */
    public void setVoiceMessageListened(EMMessage message) {
        if (message != null) message.setListened(true);
    }

    // ---- login / logout (called by EMClient)

    /** Hands the member what arrived while logged out. */
    void deliverOffline(String member) {
        List<EMMessage> messages;
        List<EMMessage> cmds;
        synchronized (lock) {
            messages = offlineMessages.remove(member);
            cmds = offlineCmds.remove(member);
        }
        if (messages != null && !messages.isEmpty()) deliverMessages(messages);
        if (cmds != null && !cmds.isEmpty()) deliverCmds(cmds);
    }

    // ---- internals

    private EMConversation conversation(String member, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> mine = store.get(member);
        if (mine == null) {
            if (!create) return null;
            mine = new HashMap<>();
            store.put(member, mine);
        }
        EMConversation conversation = mine.get(id);
        if (conversation == null && create) {
            conversation = new EMConversation(id, type == null ? EMConversation.EMConversationType.Chat : type);
            mine.put(id, conversation);
        }
        return conversation;
    }

    private static List<EMMessage> queue(Map<String, List<EMMessage>> queues, String member) {
        List<EMMessage> queue = queues.get(member);
        if (queue == null) {
            queue = new ArrayList<>();
            queues.put(member, queue);
        }
        return queue;
    }

    private void deliverMessages(List<EMMessage> messages) {
        List<EMMessage> list = new ArrayList<>(messages);
        synchronized (lock) {
            List<EMMessage> pending = offlineMessages.get(client.getCurrentUser());
            if (pending != null) pending.removeAll(list);
        }
        for (EMMessageListener listener : listeners) listener.onMessageReceived(new ArrayList<>(list));
    }

    private void deliverCmds(List<EMMessage> cmds) {
        for (EMMessageListener listener : listeners) listener.onCmdMessageReceived(new ArrayList<>(cmds));
    }

    private void fetch(EMMessage message, EMFileMessageBody body) {
        EMCallBack callback = message.statusCallback();
        body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.DOWNLOADING);
        if (EMFileHelper.getInstance().isFileExist(body.getLocalUri())) {
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.SUCCESSED);
            message.setProgress(100);
            if (callback != null) {
                callback.onProgress(100, "");
                callback.onSuccess();
            }
        } else {
            body.setDownloadStatus(EMFileMessageBody.EMDownloadStatus.FAILED);
            if (callback != null) callback.onError(EMError.FILE_NOT_FOUND, "file not found: " + body.getLocalUri());
        }
    }

    private static void succeed(EMMessage message) {
        message.setStatus(EMMessage.Status.SUCCESS);
        EMCallBack callback = message.statusCallback();
        if (callback != null) callback.onSuccess();
    }

    private static void fail(EMMessage message, int code, String error) {
        EMLog.e(TAG, "sendMessage failed (" + code + "): " + error);
        message.setStatus(EMMessage.Status.FAIL);
        callbackError(message, code, error);
    }

    private static void callbackError(EMMessage message, int code, String error) {
        EMCallBack callback = message.statusCallback();
        if (callback != null) callback.onError(code, error);
    }
}
