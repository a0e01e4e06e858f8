// Stand-in for DanmakuFlameMaster's DanmakuFactory (library not served by any registry): creates comment items
// with the on-screen duration of their type (scrolling items last 3.8 s times the context's speed factor).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    public static final long DANMAKU_DURATION = 3800;

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        return createDanmaku(type, context);
    }

    public BaseDanmaku createDanmaku(int type, DanmakuContext config) {
        DanmakuContext c = config != null ? config : context;
        long duration = type == BaseDanmaku.TYPE_SCROLL_RL || type == BaseDanmaku.TYPE_SCROLL_LR
                ? (long) (DANMAKU_DURATION * c.getScrollSpeedFactor())
                : DANMAKU_DURATION;
        return new BaseDanmaku(type, duration);
    }
}
