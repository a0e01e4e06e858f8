// Stand-in for cn.jiguang.jmlinksdk.api.ReplayCallback (JMLink deep-link SDK, not served by any registry).
package cn.jiguang.jmlinksdk.api;

public interface ReplayCallback {
    void onSuccess();

    void onFailed();
}
