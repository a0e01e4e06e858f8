// Stand-in for com.huawei.hms.push.RemoteMessage (Huawei HMS push, not served by any registry):
// a push message; getNotification() is null for a data-only message.
package com.huawei.hms.push;

public class RemoteMessage {

    public static class Notification {
        private final String clickAction;

        public Notification(String clickAction) {
            this.clickAction = clickAction;
        }

        public String getClickAction() {
            return clickAction;
        }
    }

    private final String data;
    private final Notification notification;

    public RemoteMessage(String data, Notification notification) {
        this.data = data;
        this.notification = notification;
    }

    public String getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
