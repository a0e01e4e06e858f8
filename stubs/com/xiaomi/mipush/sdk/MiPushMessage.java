// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage (MiPush SDK, not served by any registry).
package com.xiaomi.mipush.sdk;

/**
 * Only content, title and description; MiPush's real message also carries ids and extras.
 */
public class MiPushMessage {
    private String content;
    private String title;
    private String description;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
