// Stand-in for master.flame.danmaku.ui.widget.DanmakuView (DanmakuFlameMaster, not served by any registry):
// a View that draws the comment items it is given, scrolling right-to-left (or fixed at the top) on its own clock,
// which a Handler advances every frame while it runs; taps on items go to the OnDanmakuClickListener.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long FRAME_MS = 16;

    /**
     * The library drives its clock and cache work from a worker thread; here the tick, the
     * callbacks and drawing run on the main thread, and fromWorkerThread is always passed as
     * false.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AndroidDisplayer displayer = new AndroidDisplayer();
    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    /** Items on screen → their line; items that have been shown (callback sent). */
    private final Map<BaseDanmaku, Integer> lines = new HashMap<>();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final Map<BaseDanmaku, RectF> onScreen = new HashMap<>();
    private final GestureDetector gestureDetector;

    private DanmakuContext config = DanmakuContext.create();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean drawingCache;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private boolean finishedReported;
    private long baseUptime;   // uptime that corresponds to danmaku time 0
    private long pausedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            timer.update(getCurrentTime());
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        displayer.setDensity(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return clickListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener == null) {
                    return false;
                }
                IDanmakus hits = hitTest(e.getX(), e.getY());
                if (!hits.isEmpty() && clickListener.onDanmakuClick(hits)) {
                    return true;
                }
                return clickListener.onViewClick(DanmakuView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (clickListener != null) {
                    IDanmakus hits = hitTest(e.getX(), e.getY());
                    if (!hits.isEmpty()) {
                        clickListener.onDanmakuLongClick(hits);
                    }
                }
            }
        });
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        if (config != null) {
            this.config = config;
        }
        displayer.setSize(getWidth(), getHeight());
        if (parser != null) {
            parser.setConfig(this.config).setDisplayer(displayer);
            // Parsing runs at once on the calling thread, where the library parses on its worker
            // thread.
            IDanmakus parsed = parser.getDanmakus();
            if (parsed != null) {
                for (BaseDanmaku item : parsed.getCollection()) {
                    danmakus.addItem(item);
                }
            }
        }
        prepared = true;
        handler.post(() -> {
            if (callback != null) {
                callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        setClickable(listener != null);
    }

    /** Kept for the caller; items are drawn straight onto the view's canvas each frame. */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        finishedReported = false;
        postInvalidate(); // may be called from a worker thread
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            item.requestRemeasure();
        }
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        long now = paused ? pausedAt : SystemClock.uptimeMillis();
        return now - baseUptime;
    }

    public void start() {
        start(0);
    }

    public void start(long position) {
        started = true;
        paused = false;
        baseUptime = SystemClock.uptimeMillis() - position;
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    public void pause() {
        if (started && !paused) {
            pausedAt = SystemClock.uptimeMillis();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public void resume() {
        if (started && paused) {
            baseUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void stop() {
        started = false;
        paused = false;
        handler.removeCallbacks(tick);
        invalidate();
    }

    /** Back to time 0; runs again at once when already prepared. */
    public void restart() {
        stop();
        lines.clear();
        shown.clear();
        onScreen.clear();
        if (prepared) {
            start();
        }
    }

    public void release() {
        stop();
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        for (BaseDanmaku item : danmakus.getCollection()) {
            stuffer.releaseResource(item);
        }
        danmakus.clear();
        lines.clear();
        shown.clear();
        onScreen.clear();
        prepared = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (started && !paused) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private IDanmakus hitTest(float x, float y) {
        Danmakus hits = new Danmakus();
        for (Map.Entry<BaseDanmaku, RectF> e : onScreen.entrySet()) {
            if (e.getValue().contains(x, y)) {
                hits.addItem(e.getKey());
            }
        }
        return hits;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onScreen.clear();
        if (!started) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        displayer.setSize(width, height);
        long now = getCurrentTime();
        BaseCacheStuffer stuffer = config.getCacheStuffer();
        AndroidDisplayer.DisplayerConfig dc = displayer.getConfig();
        float lineHeight = 0;
        List<BaseDanmaku> visible = new ArrayList<>();
        boolean pending = false;
        for (BaseDanmaku item : danmakus.getCollection()) {
            if (item.time > now) {
                pending = true;
                continue;
            }
            if (now >= item.time + item.getDuration()) {
                // Played-out items are dropped from the list here, so restart() or start(position)
                // with an earlier position does not show them again; the library keeps them so it
                // can seek back.
                danmakus.removeItem(item);
                lines.remove(item);
                shown.remove(item);
                stuffer.releaseResource(item);
                continue;
            }
            if (!item.isMeasured()) {
                stuffer.prepare(item, false);
                config.applyStyle(dc.paint, item, displayer.getDensity());
                stuffer.measure(item, dc.paint, false);
            }
            // All lines share one height, the tallest visible item's height plus half the margin,
            // so an item's y moves when a taller item appears or leaves; the library stacks items
            // by their own heights.
            lineHeight = Math.max(lineHeight, item.paintHeight + config.getDanmakuMargin() / 2f);
            visible.add(item);
        }
        if (lineHeight <= 0) {
            lineHeight = 1;
        }
        for (BaseDanmaku item : visible) {
            float progress = (now - item.time) / (float) item.getDuration();
            float x;
            if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                x = width - progress * (width + item.paintWidth);
            } else if (item.getType() == BaseDanmaku.TYPE_SCROLL_LR) {
                x = progress * (width + item.paintWidth) - item.paintWidth;
            } else {
                x = (width - item.paintWidth) / 2f;
            }
            Integer line = lines.get(item);
            if (line == null) {
                line = pickLine(item, visible, width, now, height, lineHeight);
                if (line < 0) {
                    continue; // no free line now: it waits until one clears
                }
                lines.put(item, line);
            }
            float y = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? height - (line + 1) * lineHeight : line * lineHeight;
            if (!shown.contains(item)) {
                shown.add(item);
                notifyPrepareDrawing(item);
                if (callback != null) {
                    callback.danmakuShown(item);
                }
            }
            config.applyStyle(dc.paint, item, displayer.getDensity());
            stuffer.drawDanmaku(item, canvas, x, y, false, dc);
            onScreen.put(item, new RectF(x, y, x + item.paintWidth, y + item.paintHeight));
        }
        if (visible.isEmpty() && !pending && !finishedReported) {
            finishedReported = true;
            if (callback != null) {
                callback.drawingFinished();
            }
        }
    }

    private void notifyPrepareDrawing(BaseDanmaku item) {
        BaseCacheStuffer.Proxy proxy = proxyOf(config.getCacheStuffer());
        if (proxy != null) {
            proxy.prepareDrawing(item, false);
        }
    }

    private static BaseCacheStuffer.Proxy proxyOf(BaseCacheStuffer stuffer) {
        return stuffer == null ? null : stuffer.getProxy();
    }

    /** The first line where the item does not run into the one already there; -1 when all allowed lines are busy. */
    private int pickLine(BaseDanmaku item, List<BaseDanmaku> visible, int width, long now, int height,
                         float lineHeight) {
        int maxLines = config.getMaximumLines(item.getType());
        int fit = Math.max(1, (int) (height / lineHeight));
        int limit = maxLines > 0 ? Math.min(maxLines, fit) : fit;
        boolean noOverlap = config.isPreventOverlapping(item.getType());
        int margin = config.getDanmakuMargin();
        for (int line = 0; line < limit; line++) {
            boolean free = true;
            for (BaseDanmaku other : visible) {
                Integer l = lines.get(other);
                if (other == item || l == null || l != line || other.getType() != item.getType()) {
                    continue;
                }
                if (item.getType() != BaseDanmaku.TYPE_SCROLL_RL && item.getType() != BaseDanmaku.TYPE_SCROLL_LR) {
                    free = false;
                    break;
                }
                float progress = (now - other.time) / (float) other.getDuration();
                float otherRight = width - progress * (width + other.paintWidth) + other.paintWidth;
                float otherLeft = progress * (width + other.paintWidth) - other.paintWidth;
                if (item.getType() == BaseDanmaku.TYPE_SCROLL_LR ? otherLeft < margin : otherRight + margin > width) {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
        }
        return noOverlap ? -1 : 0;
    }
}
