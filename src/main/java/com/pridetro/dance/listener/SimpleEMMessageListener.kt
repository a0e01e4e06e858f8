/*
 * Implements each EMMessageListener callback shown with an empty body, so a subclass overrides
 * only the message events it needs. Any event that is not overridden is ignored.
 */
package com.pridetro.dance.listener

import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMMessage

open class SimpleEMMessageListener : EMMessageListener {
    override fun onMessageReceived(messages: MutableList<EMMessage>?) {


    }

    override fun onCmdMessageReceived(messages: MutableList<EMMessage>?) {


    }

    override fun onMessageRead(messages: MutableList<EMMessage?>?) {


    }

    override fun onMessageDelivered(messages: MutableList<EMMessage?>?) {


    }

    override fun onMessageRecalled(messages: MutableList<EMMessage?>?) {


    }

    /**
     * A change to a single message is also ignored here.
     */
    override fun onMessageChanged(message: EMMessage?, change: Any?) {


    }

}
