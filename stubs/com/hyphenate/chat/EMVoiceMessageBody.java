// Stand-in for the IM SDK's com.hyphenate.chat.EMVoiceMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.net.Uri;

import com.hyphenate.util.EMFileHelper;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    EMVoiceMessageBody(Uri localUri, int length) {
        super(localUri);
        this.length = length;
    }

    /** Seconds of audio. */
    public int getLength() {
        return length;
    }

    /** The recording's file path. */
    public String getLocalUrl() {
        return EMFileHelper.getInstance().getFilePath(getLocalUri());
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.VOICE;
    }
}
