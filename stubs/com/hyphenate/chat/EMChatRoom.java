// Stand-in for the IM SDK's com.hyphenate.chat.EMChatRoom (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/** A chat room. The in-process IM has none (see EMChatRoomManager); EaseIMKit names the type. */
public class EMChatRoom {
    private final String name;

    EMChatRoom(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
