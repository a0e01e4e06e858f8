// Stand-in for the IM SDK's com.hyphenate.chat.EMCmdMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/**
 * A command: an action name the receiver's code acts on (typing notices, follow/blacklist notices).
 * Cmd messages go to EMMessageListener.onCmdMessageReceived and are not kept in conversations.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;
    private boolean deliverOnlineOnly;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    /** true: dropped when the addressee is not logged in, instead of waiting for the next login. */
    public void deliverOnlineOnly(boolean onlineOnly) {
        this.deliverOnlineOnly = onlineOnly;
    }

    public boolean isDeliverOnlineOnly() {
        return deliverOnlineOnly;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.CMD;
    }

    @Override
    public String toString() {
        return "cmd:\"" + action + "\"";
    }
}
