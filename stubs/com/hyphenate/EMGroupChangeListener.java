// Stand-in for the IM SDK's com.hyphenate.EMGroupChangeListener (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate;

/**
 * Group events. EaseIMKit registers one while a group chat is open; the in-process IM has no
 * groups, so it never raises any.
 */
public interface EMGroupChangeListener {
}
