// Stand-in for cn.jiguang.verifysdk.api.VerifyListener (JVerification SDK, not served by any registry):
// the one-click sign-in result (6000 = token in content).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
