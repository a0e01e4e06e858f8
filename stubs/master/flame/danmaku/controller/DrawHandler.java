// Stand-in for master.flame.danmaku.controller.DrawHandler (DanmakuFlameMaster, not served by any registry):
// only its Callback, through which a DanmakuView reports preparation, clock ticks and shown items.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public final class DrawHandler {

    private DrawHandler() {
    }

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }
}
