// Stand-in for the IM SDK's com.hyphenate.EMChatRoomChangeListener (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

/**
 * Chat room events. EaseIMKit registers one while a chat room is open; the in-process IM has no
 * chat rooms, so it never raises any.
 */
public interface EMChatRoomChangeListener {
}
