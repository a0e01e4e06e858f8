// Stand-in for the IM SDK's com.hyphenate.chat.EMGroupReadAck (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/** One member's read of a group message. */
public class EMGroupReadAck {
    private final String msgId;
    private final String from;

    EMGroupReadAck(String msgId, String from) {
        this.msgId = msgId;
        this.from = from;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }
}
