// Stand-in for the IM SDK's com.hyphenate.chat.EMCustomMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/** An app-defined message: an event name plus string parameters. */
public class EMCustomMessageBody extends EMMessageBody {
    private final String event;
    private Map<String, String> params = new HashMap<>();

    public EMCustomMessageBody(String event) {
        this.event = event;
    }

    public String event() {
        return event;
    }

    public void setParams(Map<String, String> params) {
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.CUSTOM;
    }

    @Override
    public String toString() {
        return "custom:\"" + event + "\" " + params;
    }
}
