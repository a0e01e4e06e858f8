// Stand-in for com.app.hubert.guide.NewbieGuide (NewbieGuide library, not served by any registry):
// shows guide pages over the activity: a dimmed overlay with a clear hole over each highlighted view and the
// page's layout on top; a tap goes to the next page. A label is shown once (remembered in SharedPreferences)
// unless alwaysShow is set.
package com.app.hubert.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private static final String PREFS = "NewbieGuide";
    private static final int BACKGROUND = 0xB2000000;

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label;
        private boolean alwaysShow;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean b) {
            alwaysShow = b;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /**
         * Returns nothing here, unlike the library's show(), which hands back a Controller for
         * removing the guide; pages here leave only by taps.
         */
        public void show() {
            if (label == null || label.isEmpty()) {
                throw new IllegalArgumentException("the param 'label' is missing, please call setLabel()");
            }
            // With no pages this stub returns silently, whereas the library throws an
            // IllegalArgumentException.
            if (activity == null || activity.isFinishing() || pages.isEmpty()) {
                return;
            }
            SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (!alwaysShow && sp.getBoolean(label, false)) {
                return;
            }
            final ViewGroup root = activity.findViewById(android.R.id.content);
            if (root == null) {
                return;
            }
            root.post(() -> showPage(root, 0));
            sp.edit().putBoolean(label, true).apply();
        }

        private void showPage(final ViewGroup root, final int index) {
            if (index >= pages.size()) {
                return;
            }
            final GuideLayout layout = new GuideLayout(activity, pages.get(index));
            layout.setOnClickListener(v -> {
                root.removeView(layout);
                showPage(root, index + 1);
            });
            root.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @SuppressLint("ViewConstructor")
    private static final class GuideLayout extends FrameLayout {
        private final GuidePage page;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            setWillNotDraw(false);
            setClickable(true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            if (page.getLayoutResId() != 0) {
                LayoutInflater.from(context).inflate(page.getLayoutResId(), this, true);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(BACKGROUND);
            int[] self = new int[2];
            getLocationInWindow(self);
            for (View v : page.getHighLights()) {
                if (!v.isShown()) {
                    continue;
                }
                int[] loc = new int[2];
                v.getLocationInWindow(loc);
                Rect r = new Rect(loc[0] - self[0], loc[1] - self[1],
                        loc[0] - self[0] + v.getWidth(), loc[1] - self[1] + v.getHeight());
                // Each highlight is cut as a plain rectangle of the view's bounds, while the
                // library can also cut circles, ovals and rounded rectangles.
                canvas.drawRect(new RectF(r), clearPaint);
            }
            super.onDraw(canvas);
        }
    }
}
