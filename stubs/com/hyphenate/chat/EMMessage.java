// Stand-in for the IM SDK's com.hyphenate.chat.EMMessage (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMFileHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One IM message: who sent it to whom, when, its body, its extension attributes and its delivery
 * state. Messages are made with the create* factories and sent with EMChatManager.sendMessage.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD, CUSTOM
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private static final AtomicLong lastId = new AtomicLong();

    private String msgId;
    private String from = "";
    private String to = "";
    private long msgTime;
    private long localTime;
    private final Type type;
    private Direct direct;
    private volatile Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new LinkedHashMap<>();
    private volatile boolean unread;
    private volatile boolean acked;
    private volatile boolean delivered;
    private volatile boolean listened;
    private boolean needGroupAck;
    private volatile int groupAckCount;
    private volatile int progress;
    private volatile EMCallBack statusCallback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = nextMsgId();
        this.msgTime = System.currentTimeMillis();
        this.localTime = msgTime;
    }

    /** Unique and increasing ids, so that they also order messages made in the same millisecond. */
    private static String nextMsgId() {
        long now = System.currentTimeMillis() * 1000;
        long id = lastId.updateAndGet(prev -> Math.max(prev + 1, now));
        return Long.toString(id);
    }

    // ---- factories

    /** An outgoing message of the given type from the logged-in member; add a body and set the addressee. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    /** An incoming message of the given type for the logged-in member; set the sender and add a body. */
    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMClient.getInstance().getCurrentUser();
        message.unread = true;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(username);
        return message;
    }

    /** null when the image can't be found. The original image is always sent. */
    public static EMMessage createImageSendMessage(Uri imgUri, boolean sendOriginalImage, String username) {
        if (!EMFileHelper.getInstance().isFileExist(imgUri)) return null;
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(imgUri));
        message.setTo(username);
        return message;
    }

    /** null when the recording can't be found. timeLength is in seconds. */
    public static EMMessage createVoiceSendMessage(Uri voiceUri, int timeLength, String username) {
        if (!EMFileHelper.getInstance().isFileExist(voiceUri)) return null;
        EMMessage message = createSendMessage(Type.VOICE);
        message.addBody(new EMVoiceMessageBody(voiceUri, timeLength));
        message.setTo(username);
        return message;
    }

    /** null when the video can't be found. timeLength is in seconds; thumbPath may be empty. */
    public static EMMessage createVideoSendMessage(Uri videoUri, String thumbPath, int timeLength, String username) {
        if (!EMFileHelper.getInstance().isFileExist(videoUri)) return null;
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new EMVideoMessageBody(videoUri, thumbPath, timeLength));
        message.setTo(username);
        return message;
    }

    /** null when the file can't be found. */
    public static EMMessage createFileSendMessage(Uri fileUri, String username) {
        if (!EMFileHelper.getInstance().isFileExist(fileUri)) return null;
        EMMessage message = createSendMessage(Type.FILE);
        message.addBody(new EMNormalFileMessageBody(fileUri));
        message.setTo(username);
        return message;
    }

    public static EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress,
                                                      String buildingName, String username) {
        EMMessage message = createSendMessage(Type.LOCATION);
        message.addBody(new EMLocationMessageBody(locationAddress, latitude, longitude, buildingName));
        message.setTo(username);
        return message;
    }

    // ---- identity and routing

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /** The sender's user name, the same as getFrom(). */
    public String getUserName() {
        return getFrom();
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from == null ? "" : from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to == null ? "" : to;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public void setDirection(Direct direct) {
        this.direct = direct;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType == null ? ChatType.Chat : chatType;
    }

    /**
     * The conversation the message belongs to, seen from its owner: the group or room for group
     * and room messages, else the other member (the addressee of a sent message, the sender of a
     * received one).
     */
    public String conversationId() {
        if (chatType != ChatType.Chat) return to;
        return direct == Direct.SEND ? to : from;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    // ---- body

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    // ---- state

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /** Percent of an attachment transferred. */
    public int progress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** Sent: the addressee has read it. Received: the read ack has gone out. */
    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    /** Sent: it has reached the addressee. */
    public boolean isDelivered() {
        return delivered;
    }

    void setDelivered(boolean delivered) {
        this.delivered = delivered;
    }

    /** Voice: it has been played. */
    public boolean isListened() {
        return listened;
    }

    void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isNeedGroupAck() {
        return needGroupAck;
    }

    public void setIsNeedGroupAck(boolean needGroupAck) {
        this.needGroupAck = needGroupAck;
    }

    public int groupAckCount() {
        return groupAckCount;
    }

    void addGroupAck() {
        groupAckCount++;
    }

    /** Told of the outcome of sendMessage and of attachment downloads; the last one set wins. */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.statusCallback = callback;
    }

    EMCallBack statusCallback() {
        return statusCallback;
    }

    // ---- extension attributes

    public void setAttribute(String attribute, boolean value) {
        put(attribute, value);
    }

    public void setAttribute(String attribute, int value) {
        put(attribute, value);
    }

    public void setAttribute(String attribute, long value) {
        put(attribute, value);
    }

    public void setAttribute(String attribute, String value) {
        put(attribute, value);
    }

    public void setAttribute(String attribute, JSONObject value) {
        put(attribute, value);
    }

    public void setAttribute(String attribute, JSONArray value) {
        put(attribute, value);
    }

    private void put(String attribute, Object value) {
        if (attribute == null) return;
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    private Object get(String attribute) {
        synchronized (attributes) {
            return attributes.get(attribute);
        }
    }

    /** The string stored under the name, or defaultValue when there is none or it is not a string. */
    public String getStringAttribute(String attribute, String defaultValue) {
        Object value = get(attribute);
        return value instanceof String ? (String) value : defaultValue;
    }

    /** The boolean stored under the name, or defaultValue when there is none or it is not a boolean. */
    public boolean getBooleanAttribute(String attribute, boolean defaultValue) {
        Object value = get(attribute);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /** The JSON array stored under the name (or a string holding one); throws when there is none. */
    public JSONArray getJSONArrayAttribute(String attribute) throws HyphenateException {
        Object value = get(attribute);
        if (value instanceof JSONArray) return (JSONArray) value;
        if (value instanceof String) {
            try {
                return new JSONArray((String) value);
            } catch (JSONException e) {
                throw new HyphenateException(EMError.MESSAGE_INVALID, "attribute " + attribute + " is not a JSON array");
            }
        }
        throw new HyphenateException(EMError.MESSAGE_INVALID, "no JSON array attribute " + attribute);
    }

    /** All extension attributes by name, in the order they were set. */
    public Map<String, Object> ext() {
        synchronized (attributes) {
            return new LinkedHashMap<>(attributes);
        }
    }

    // ---- in-process delivery

    /** The addressee's own copy: same id, time, body and attributes, received and unread. */
    EMMessage copyForAddressee() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.msgTime = msgTime;
        copy.localTime = System.currentTimeMillis();
        copy.chatType = chatType;
        copy.body = body;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.needGroupAck = needGroupAck;
        copy.status = Status.SUCCESS;
        copy.unread = true;
        copy.progress = progress;
        return copy;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", time:" + msgTime + ", type:" + type
                + ", direct:" + direct + ", status:" + status + ", body:" + body + "}";
    }
}
