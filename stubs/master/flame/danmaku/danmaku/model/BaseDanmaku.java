// Stand-in for master.flame.danmaku.danmaku.model.BaseDanmaku (DanmakuFlameMaster, not served by any registry):
// one comment item: text and style, the time (ms on the view's clock) it enters, and its measured size.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_BOTTOM = 4;
    public static final int TYPE_FIX_TOP = 5;
    public static final int TYPE_SCROLL_LR = 6;
    public static final int TYPE_SPECIAL = 7;

    public CharSequence text;
    public int textColor;
    public int textShadowColor;
    public float textSize = -1;
    public long time;
    public byte priority;
    public boolean isLive;
    public Object tag;
    public String userHash;

    /** Measured size in px, set by the cache stuffer; -1 = not measured yet. */
    public float paintWidth = -1;
    public float paintHeight = -1;

    private final int type;
    private long duration;

    public BaseDanmaku(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isMeasured() {
        return paintWidth >= 0 && paintHeight >= 0;
    }

    public void requestRemeasure() {
        paintWidth = -1;
        paintHeight = -1;
    }
}
