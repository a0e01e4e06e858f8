// Stand-in for the IM SDK's com.hyphenate.chat.EMGroupManager (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

/**
 * Groups. The app only holds one-to-one chats, and the in-process IM has no groups: lookups find
 * nothing and no group events are ever raised.
 */
public class EMGroupManager {

    EMGroupManager() {
    }

    /** null: there are no groups. */
    public EMGroup getGroup(String groupId) {
        return null;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
    }
}
