// Stand-in for the IM SDK's com.hyphenate.chat.EMTextMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message == null ? "" : message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.TXT;
    }

    @Override
    public String toString() {
        return "txt:\"" + message + "\"";
    }
}
