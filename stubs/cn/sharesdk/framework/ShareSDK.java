// Stand-in for cn.sharesdk.framework.ShareSDK (ShareSDK, served only by Mob's own repository): hands out the
// platforms by name and keeps every share asked for (platform name + params) in a list a run can read.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    /** One share that was asked for. */
    public static final class SharedRecord {
        public final String platform;
        public final Platform.ShareParams params;

        SharedRecord(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final List<SharedRecord> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private ShareSDK() {
    }

    /** The platform with that name, or null for a platform this build does not have. */
    public static Platform getPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        }
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        }
        return null;
    }

    static void record(String platform, Platform.ShareParams params) {
        RECORDS.add(new SharedRecord(platform, params));
    }

    public static List<SharedRecord> getSharedRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
