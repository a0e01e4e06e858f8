// Stand-in for the IM SDK's com.hyphenate.chat.EMMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/** The content of a message; one subclass per EMMessage.Type. */
public abstract class EMMessageBody {

    /** The message type this body makes. */
    abstract EMMessage.Type type();
}
