/*
 * Span that draws its text over a filled rounded rectangle in its own colors, through the
 * ReplacementSpan draw and getSize pair.
 */
package com.pridetro.dance.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.android.application.MyApplication;

/**
 * 圆角背景文字Span
 */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private int backgroundColor = 0;
    private int textColor = 0;
    /**
     * The 10 dp radius is worked out once when the class loads, so the application instance must
     * exist by then.
     */
    private static int CORNER_RADIUS = SizeUtils.dp2px(MyApplication.getInstance(), 10);


    public RoundedBackgroundSpan(int backgroundColor, int textColor) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {

        Paint.FontMetrics fm = paint.getFontMetrics();

        // The box starts at the line top and is as tall as the font's top-to-bottom extent. It is
        // exactly as wide as the text, which leaves no side padding.
        RectF rect = new RectF(x, top,
                x + measureText(paint, text, start, end), top + (fm.bottom - fm.top));

        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, paint);

        paint.setColor(textColor);
        // The text is drawn at baseline y after the background so it stays on top.
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start,
                       int end, Paint.FontMetricsInt fm) {
        return Math.round(paint.measureText(text, start, end));
    }

    private float measureText(Paint paint, CharSequence text, int start, int end) {
        return paint.measureText(text, start, end);
    }

}
