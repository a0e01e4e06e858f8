// Stand-in for com.xiaomi.mipush.sdk.MiPushCommandMessage (MiPush SDK, not served by any registry):
// the result of a MiPush command (e.g. register); no MiPush service runs here.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private String command;
    private long resultCode;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }
}
