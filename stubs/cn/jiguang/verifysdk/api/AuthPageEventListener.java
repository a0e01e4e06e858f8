// Stand-in for cn.jiguang.verifysdk.api.AuthPageEventListener (JVerification SDK, not served by any registry):
// events of the sign-in page.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
