// Stand-in for cn.sharesdk.wechat.utils.WechatHandlerActivity (ShareSDK, served only by Mob's own repository):
// the Activity WeChat calls back into; the app's wxapi.WXEntryActivity subclasses it and does the handling.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
