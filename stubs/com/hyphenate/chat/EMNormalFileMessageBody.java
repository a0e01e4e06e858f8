// Stand-in for the IM SDK's com.hyphenate.chat.EMNormalFileMessageBody (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import android.net.Uri;

/** Any file that is not an image, voice or video. */
public class EMNormalFileMessageBody extends EMFileMessageBody {

    EMNormalFileMessageBody(Uri localUri) {
        super(localUri);
    }

    public long getFileSize() {
        return fileLength();
    }

    @Override
    EMMessage.Type type() {
        return EMMessage.Type.FILE;
    }
}
