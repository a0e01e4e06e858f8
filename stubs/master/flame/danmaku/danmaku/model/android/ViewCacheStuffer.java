// Stand-in for master.flame.danmaku.danmaku.model.android.ViewCacheStuffer (DanmakuFlameMaster, not served by any
// registry): draws each comment item through an inflated View, like a RecyclerView adapter (one holder per view type).
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    public abstract static class ViewHolder {
        private final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        void measureAndLayout() {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            itemView.measure(spec, spec);
            itemView.layout(0, 0, itemView.getMeasuredWidth(), itemView.getMeasuredHeight());
        }

        int getMeasuredWidth() {
            return itemView.getMeasuredWidth();
        }

        int getMeasuredHeight() {
            return itemView.getMeasuredHeight();
        }

        void draw(Canvas canvas) {
            itemView.draw(canvas);
        }
    }

    private final SparseArray<VH> holders = new SparseArray<>();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH holderFor(int viewType) {
        VH holder = holders.get(viewType);
        if (holder == null) {
            holder = onCreateViewHolder(viewType);
            holders.put(viewType, holder);
        }
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Position is always 0 here, while the library passes the item's index.
        int viewType = getItemViewType(0, danmaku);
        VH holder = holderFor(viewType);
        onBindViewHolder(viewType, holder, danmaku, null, paint);
        holder.measureAndLayout();
        danmaku.paintWidth = holder.getMeasuredWidth();
        danmaku.paintHeight = holder.getMeasuredHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread,
                            AndroidDisplayer.DisplayerConfig displayerConfig) {
        int viewType = getItemViewType(0, danmaku);
        VH holder = holderFor(viewType);
        onBindViewHolder(viewType, holder, danmaku, displayerConfig,
                displayerConfig != null ? displayerConfig.paint : null);
        holder.measureAndLayout();
        int save = canvas.save();
        canvas.translate(left, top);
        holder.draw(canvas);
        canvas.restoreToCount(save);
    }
}
