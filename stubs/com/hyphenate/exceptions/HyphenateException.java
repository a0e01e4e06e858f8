// Stand-in for the IM SDK's com.hyphenate.exceptions.HyphenateException (hyphenate-chat is not on the class path; see chat/EMClient).
package com.hyphenate.exceptions;

/** A failed IM call, with one of the EMError codes. */
public class HyphenateException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int errorCode;
    private final String description;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
