/*
 * Builds a fixed footer row in code: a short rule, a grey message, and another rule, centred
 * horizontally with vertical padding. All sizes go through DensityUtil.dip2px, and both rules
 * share one colour and size.
 */
package com.pridetro.dance.ui.widget.pullload;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer row for the pull-to-load lists: a centred grey "没有更多数据了" line flanked by two thin
 * rules, shown under the last item once the list has nothing more to load.
 */
public class NoMoreDataFooterView extends LinearLayout {

    public NoMoreDataFooterView(Context context) {
        this(context, null);
    }

    public NoMoreDataFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int padV = DensityUtil.dip2px(context, 15f);
        setPadding(0, padV, 0, padV);
        // Gives the row full width when it is used without parent-supplied params; a parent adding
        // it with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int lineColor = Color.parseColor("#DDDDDD");
        int lineWidth = DensityUtil.dip2px(context, 40f);
        // At low density a 0.5dp rule can round to 0px; for example at density 0.75, (int)(0.375 +
        // 0.5) = 0, so the height is forced to at least 1px.
        int lineHeight = Math.max(1, DensityUtil.dip2px(context, 0.5f));

        addView(line(context, lineColor), new LayoutParams(lineWidth, lineHeight));

        TextView text = new TextView(context);
        text.setText("没有更多数据了");
        text.setTextColor(Color.parseColor("#999999"));
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams textParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(context, 10f);
        textParams.leftMargin = margin;
        textParams.rightMargin = margin;
        addView(text, textParams);

        addView(line(context, lineColor), new LayoutParams(lineWidth, lineHeight));
    }

    /**
     * A plain View whose background colour fills whatever size its layout params give it draws
     * each rule.
     */
    private static android.view.View line(Context context, int color) {
        android.view.View view = new android.view.View(context);
        view.setBackgroundColor(color);
        return view;
    }
}
