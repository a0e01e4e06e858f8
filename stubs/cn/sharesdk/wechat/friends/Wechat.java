// Stand-in for cn.sharesdk.wechat.friends.Wechat (ShareSDK WeChat platform, served only by Mob's own repository).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
