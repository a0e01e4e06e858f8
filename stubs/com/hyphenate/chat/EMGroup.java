// Stand-in for the IM SDK's com.hyphenate.chat.EMGroup (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/** A chat group. The in-process IM has none (see EMGroupManager); EaseIMKit names the type. */
public class EMGroup {
    private final String groupName;
    private final String owner;

    EMGroup(String groupName, String owner) {
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }
}
