// Stand-in for the IM SDK's com.hyphenate.chat.EMCursorResult (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import java.util.List;

/**
 * One page of a paged fetch of T items. EaseIMKit reads the page through getData() as an Object
 * and casts it to List, so that is the type getData has.
 */
public class EMCursorResult<T> {
    private final List<T> data;

    EMCursorResult(List<T> data) {
        this.data = data;
    }

    /** The page: a List of T. */
    public Object getData() {
        return data;
    }
}
