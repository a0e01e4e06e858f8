/*
 * A horizontal font-size picker that draws itself and tracks touches, with no child views. onDraw
 * places the line, ticks, labels and thumb from geometry helpers that read the current width,
 * height and padding each time they are called, so nothing is cached between layouts. Touches
 * update mThumbX while mDragging is set, and onDraw follows that free x. On release the x is
 * snapped to the nearest tick, stored in mCurrentPosition, and passed to the listener only if the
 * tick differs.
 */
package com.pridetro.dance.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字体大小选择条: a horizontal line with evenly spaced ticks and a round thumb. The thumb can be
 * dragged or tapped to a tick; it always settles on the nearest tick, and each settled change is
 * reported as a tick position (0 = smallest, 1 = standard, ...).
 */
public class FontSizeView extends View {

    /** Number of ticks (font sizes) on the line. */
    private static final int TOTAL_COUNT = 5;
    /** Tick that is labelled as the standard size. */
    private static final int STANDARD_POSITION = 1;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mCircleRadius;
    private final float mTickHeight;
    private final float mSideMargin;

    private int mCurrentPosition = STANDARD_POSITION;
    /**
     * Free thumb x while dragging; -1 means none, so onDraw falls back to the tick of
     * mCurrentPosition.
     */
    private float mThumbX = -1;
    private boolean mDragging = false;
    private OnChangeCallbackListener mListener;

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCircleRadius = dp(12);
        mTickHeight = dp(8);
        mSideMargin = dp(30);

        mLinePaint.setColor(Color.parseColor("#999999"));
        mLinePaint.setStrokeWidth(dp(1));

        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mCirclePaint.setColor(Color.WHITE);
        mCirclePaint.setShadowLayer(dp(2), 0, dp(1), Color.parseColor("#66000000"));
        // Shadow layers on shapes other than text are not drawn by hardware acceleration on older
        // platforms, so the view renders in a software layer to keep the thumb's shadow.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        mListener = listener;
    }

    /**
     * Moves the thumb to the given tick without reporting it; out-of-range values are clamped.
     */
    public void setDefaultPosition(int position) {
        // For example 7 becomes 4 and -2 becomes 0; the listener is not called, and mThumbX is
        // reset so the thumb is drawn on the new tick.
        mCurrentPosition = Math.max(0, Math.min(TOTAL_COUNT - 1, position));
        mThumbX = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Reserves 40dp above the thumb for the labels plus the thumb's diameter; the width is
        // always the spec size, so an UNSPECIFIED width yields 0.
        int desiredHeight = (int) (dp(40) + mCircleRadius * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(width, resolveSize(desiredHeight, heightMeasureSpec));
    }

    private float lineStart() {
        return getPaddingLeft() + mSideMargin;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - mSideMargin;
    }

    private float tickX(int position) {
        // With width 1080, no padding and 30dp = 90px (density 3): the line runs 90..990, the step
        // is 225, and tick 2 sits at 540.
        return lineStart() + (lineEnd() - lineStart()) * position / (TOTAL_COUNT - 1);
    }

    private float lineY() {
        // Lifts the line by the thumb radius plus 6dp so the circle and its shadow fit above the
        // bottom padding.
        return getHeight() - getPaddingBottom() - mCircleRadius - dp(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = lineY();
        canvas.drawLine(lineStart(), y, lineEnd(), y, mLinePaint);
        for (int i = 0; i < TOTAL_COUNT; i++) {
            float x = tickX(i);
            canvas.drawLine(x, y - mTickHeight / 2, x, y + mTickHeight / 2, mLinePaint);
        }
        // Labels: a small "A" over the first tick, "标准" over the standard tick, a big "A" over the last.
        float labelY = y - mCircleRadius - dp(10);
        mTextPaint.setTextSize(sp(14));
        canvas.drawText("A", tickX(0), labelY, mTextPaint);
        mTextPaint.setTextSize(sp(16));
        canvas.drawText("标准", tickX(STANDARD_POSITION), labelY, mTextPaint);
        mTextPaint.setTextSize(sp(22));
        canvas.drawText("A", tickX(TOTAL_COUNT - 1), labelY, mTextPaint);

        // mThumbX is only used while a drag is active and holds a real x.
        float thumbX = mDragging && mThumbX >= 0 ? mThumbX : tickX(mCurrentPosition);
        canvas.drawCircle(thumbX, y, mCircleRadius, mCirclePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops an enclosing scrolling parent from taking over the drag once the thumb has
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                mDragging = true;
                mThumbX = clampX(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mThumbX = clampX(event.getX());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // CANCEL also snaps to the nearest tick at the event's x, so an interrupted drag
                // can still change and report the size.
                int position = nearestPosition(clampX(event.getX()));
                // Compared before mCurrentPosition is overwritten; releasing on the same tick
                // reports nothing.
                boolean changed = position != mCurrentPosition;
                mCurrentPosition = position;
                mThumbX = -1;
                invalidate();
                if (changed && mListener != null) {
                    mListener.onChangeListener(position);
                }
                // Only a real lift counts as a click, which keeps accessibility click handling
                // consistent with the touch handling.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private float clampX(float x) {
        return Math.max(lineStart(), Math.min(lineEnd(), x));
    }

    private int nearestPosition(float x) {
        float step = (lineEnd() - lineStart()) / (TOTAL_COUNT - 1);
        // The step is zero or negative when the view is no wider than its padding plus both side
        // margins, for example before layout at width 0; the current tick is kept rather than
        // dividing by it.
        if (step <= 0) {
            return mCurrentPosition;
        }
        // With the step of 225 above, x = 400 gives (400 - 90) / 225 = 1.38, which rounds to tick
        // 1; because x is clamped to the line, the result stays within 0..4.
        return Math.round((x - lineStart()) / step);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
