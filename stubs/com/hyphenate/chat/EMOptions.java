// Stand-in for the IM SDK's com.hyphenate.chat.EMOptions (hyphenate-chat is not on the class path; see EMClient).
package com.hyphenate.chat;

import com.hyphenate.push.EMPushConfig;

/** Settings handed to EMClient.init. */
public class EMOptions {
    private EMPushConfig pushConfig;
    private boolean requireAck = true;
    private boolean requireDeliveryAck = false;
    private boolean acceptInvitationAlways = true;
    private boolean autodownloadThumbnail = true;

    public void setPushConfig(EMPushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    /** Whether read acks are sent and shown. */
    public void setRequireAck(boolean requireAck) {
        this.requireAck = requireAck;
    }

    public boolean getRequireAck() {
        return requireAck;
    }

    /** Whether the sender is told when a message reaches the addressee. */
    public void setRequireDeliveryAck(boolean requireDeliveryAck) {
        this.requireDeliveryAck = requireDeliveryAck;
    }

    public boolean getRequireDeliveryAck() {
        return requireDeliveryAck;
    }

    public void setAcceptInvitationAlways(boolean acceptInvitationAlways) {
        this.acceptInvitationAlways = acceptInvitationAlways;
    }

    /** Whether thumbnails of received image and video messages are fetched without asking. */
    public boolean getAutodownloadThumbnail() {
        return autodownloadThumbnail;
    }
}
