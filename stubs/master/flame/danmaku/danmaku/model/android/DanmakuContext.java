// Stand-in for master.flame.danmaku.danmaku.model.android.DanmakuContext (DanmakuFlameMaster, not served by any
// registry): the display settings a DanmakuView draws with, and the factory for new items.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuContext {

    public static final int DANMAKU_STYLE_DEFAULT = -1;
    public static final int DANMAKU_STYLE_NONE = 0;
    public static final int DANMAKU_STYLE_SHADOW = 1;
    public static final int DANMAKU_STYLE_STROKEN = 2;
    public static final int DANMAKU_STYLE_PROJECTION = 3;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    private int danmakuStyle = DANMAKU_STYLE_DEFAULT;
    private float[] styleValues = new float[0];
    private boolean duplicateMergingEnabled;
    private float scrollSpeedFactor = 1f;
    private float scaleTextSize = 1f;
    private BaseCacheStuffer cacheStuffer = BaseCacheStuffer.text();
    private final Map<Integer, Integer> maximumLines = new HashMap<>();
    private final Map<Integer, Boolean> preventOverlapping = new HashMap<>();
    private int danmakuMargin;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values != null ? values.clone() : new float[0];
        return this;
    }

    /**
     * Only stored: nothing in this stub merges repeated items into one, as the library does when
     * this is on.
     */
    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy cacheStufferAdapter) {
        this.cacheStuffer = cacheStuffer != null ? cacheStuffer : BaseCacheStuffer.text();
        this.cacheStuffer.setProxy(cacheStufferAdapter);
        return this;
    }

    /** type → most lines items of that type may use (missing or <= 0: no limit). */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) {
            maximumLines.putAll(pairs);
        }
        return this;
    }

    /** type → true: items of that type never overlap on a line. */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        preventOverlapping.clear();
        if (pairs != null) {
            preventOverlapping.putAll(pairs);
        }
        return this;
    }

    /** Gap in px kept between neighbouring items on a line. */
    public DanmakuContext setDanmakuMargin(int m) {
        danmakuMargin = m;
        return this;
    }

    public int getDanmakuStyle() {
        return danmakuStyle;
    }

    public float[] getStyleValues() {
        return styleValues.clone();
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public float getScaleTextSize() {
        return scaleTextSize;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    public int getMaximumLines(int type) {
        Integer v = maximumLines.get(type);
        return v == null ? 0 : v;
    }

    public boolean isPreventOverlapping(int type) {
        return Boolean.TRUE.equals(preventOverlapping.get(type));
    }

    public int getDanmakuMargin() {
        return danmakuMargin;
    }

    /** Text style applied to a paint before an item is measured or drawn. */
    public void applyStyle(android.text.TextPaint paint, BaseDanmaku item, float density) {
        float size = item.textSize > 0 ? item.textSize : 25f * density;
        paint.setTextSize(size * scaleTextSize);
        paint.setColor(item.textColor);
        // STROKEN draws no outline here and PROJECTION becomes a centred shadow with the first
        // value as radius; the library strokes the text for STROKEN and offsets the projection by
        // the given x, y and alpha.
        if (danmakuStyle == DANMAKU_STYLE_SHADOW || danmakuStyle == DANMAKU_STYLE_PROJECTION) {
            float radius = styleValues.length > 0 ? styleValues[0] : 3f;
            paint.setShadowLayer(radius, 0, 0, item.textShadowColor);
        } else {
            paint.clearShadowLayer();
        }
    }
}
