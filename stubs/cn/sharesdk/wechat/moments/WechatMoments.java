// Stand-in for cn.sharesdk.wechat.moments.WechatMoments (ShareSDK WeChat Moments platform, served only by Mob's own repository).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
