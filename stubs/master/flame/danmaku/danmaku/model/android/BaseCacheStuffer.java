// Stand-in for master.flame.danmaku.danmaku.model.android.BaseCacheStuffer (DanmakuFlameMaster, not served by any
// registry): measures and draws one comment item; the Proxy hears before an item is drawn and when it is dropped.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {

    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }

    protected Proxy mProxy;

    public void setProxy(Proxy proxy) {
        mProxy = proxy;
    }

    public Proxy getProxy() {
        return mProxy;
    }

    /** Called once before an item is first measured. */
    public void prepare(BaseDanmaku danmaku, boolean fromWorkerThread) {
    }

    /** Sets danmaku.paintWidth / paintHeight. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig);

    public void releaseResource(BaseDanmaku danmaku) {
        if (mProxy != null) {
            mProxy.releaseResource(danmaku);
        }
    }

    /** The default: the item's text in its colour, with its shadow colour. */
    static BaseCacheStuffer text() {
        // The library's default text stuffer also handles multi-line text, padding, stroke,
        // underline and border; this one draws a single line of text with an optional fixed-radius
        // shadow.
        return new BaseCacheStuffer() {
            @Override
            public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
                CharSequence text = danmaku.text == null ? "" : danmaku.text;
                Paint.FontMetrics fm = paint.getFontMetrics();
                danmaku.paintWidth = paint.measureText(text, 0, text.length());
                danmaku.paintHeight = fm.descent - fm.ascent;
            }

            @Override
            public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                    boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
                TextPaint paint = displayerConfig.paint;
                CharSequence text = danmaku.text == null ? "" : danmaku.text;
                if (danmaku.textShadowColor != 0) {
                    paint.setShadowLayer(2f, 0f, 0f, danmaku.textShadowColor);
                } else {
                    paint.clearShadowLayer();
                }
                paint.setColor(danmaku.textColor);
                canvas.drawText(text, 0, text.length(), left, top - paint.getFontMetrics().ascent, paint);
            }
        };
    }
}
