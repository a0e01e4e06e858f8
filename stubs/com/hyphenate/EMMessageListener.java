// Stand-in for the IM SDK's com.hyphenate.EMMessageListener (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Message events of the logged-in member, registered with EMChatManager.addMessageListener.
 * Only onMessageReceived must be implemented; the other events have empty defaults.
 */
public interface EMMessageListener {

    /** Messages addressed to the logged-in member (cmd messages excluded). */
    void onMessageReceived(List<EMMessage> messages);

    /** Cmd messages addressed to the logged-in member; they are not stored in any conversation. */
    default void onCmdMessageReceived(List<EMMessage> messages) {
    }

    /** Read acks for messages the logged-in member sent. */
    default void onMessageRead(List<EMMessage> messages) {
    }

    /** Messages the logged-in member sent that reached the addressee. */
    default void onMessageDelivered(List<EMMessage> messages) {
    }

    /** Messages the sender took back. */
    default void onMessageRecalled(List<EMMessage> messages) {
    }

    default void onMessageChanged(EMMessage message, Object change) {
    }
}
