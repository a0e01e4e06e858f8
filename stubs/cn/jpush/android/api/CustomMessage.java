// Stand-in for cn.jpush.android.api.CustomMessage (JPush SDK, not served by any registry): a pass-through message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
