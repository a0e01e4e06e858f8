// Stand-in for cn.jiguang.verifysdk.api.JVerifyUIClickCallback (JVerification SDK, not served by any registry).
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
