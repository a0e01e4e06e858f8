// Stand-in for the IM SDK's com.hyphenate.chat.EMMucSharedFile (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

/**
 * A file shared in a group. EaseIMKit's group listener names this type in its method signatures,
 * so the class must exist for that listener to load; the in-process IM has no groups and so never
 * makes one.
 */
public class EMMucSharedFile {

    private EMMucSharedFile() {
    }
}
