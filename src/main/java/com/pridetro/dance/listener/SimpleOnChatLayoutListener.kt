/*
 * No-op base for the chat layout listener, so a subclass overrides only the chat events it
 * handles.
 */
package com.pridetro.dance.listener

import android.view.View
import com.hyphenate.chat.EMMessage
import com.hyphenate.easeui.modules.chat.interfaces.OnChatLayoutListener

open class SimpleOnChatLayoutListener : OnChatLayoutListener {

    /**
     * Both bubble handlers return false, which reports the click as not handled.
     */
    override fun onBubbleClick(message: EMMessage?): Boolean {
        return false
    }

    override fun onBubbleLongClick(v: View?, message: EMMessage?): Boolean {
        return false
    }

    /**
     * Chat errors are dropped silently.
     */
    override fun onChatError(code: Int, errorMsg: String?) {

    }

    override fun onChatExtendMenuItemClick(view: View?, itemId: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onUserAvatarClick(username: String?) {

    }

    override fun onUserAvatarLongClick(username: String?) {

    }
}
