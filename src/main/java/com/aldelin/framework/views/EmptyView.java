/*
 * A vertical, centered placeholder shows an optional image above one line of text, and the text
 * defaults to "暂无数据" when none is set. The constructor reads the XML attributes into fields, and
 * initView then builds the image and text views once from them. The setters afterward update both
 * the field and the matching view. show and hide only toggle the whole view's visibility.
 */
package com.aldelin.framework.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.aldelin.framework.R;
import com.aldelin.framework.utils.SizeUtils;

public class EmptyView extends LinearLayout {
    private String mText;
    private Drawable mDrawable;
    private float mDrawableWidth = 300;
    private float mDrawableHeight = 300;
    private int mDrawableTopPadding = 0;
    private int mTextStyle = 0;
    private float mTextSize = 14;
    private int mTextColor = Color.parseColor("#222222");


    private ImageView mIv;
    private TextView mTextView;
    private final Context mContext;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
        mText = typedArray.getString(R.styleable.EmptyView_text);
        mDrawable = typedArray.getDrawable(R.styleable.EmptyView_drawable);
        // Dimensions come back in pixels, and the fallbacks 300 and 14 are raw pixel values, not
        // dp or sp.
        mDrawableWidth = typedArray.getDimension(R.styleable.EmptyView_drawableWidth, 300);
        mDrawableHeight = typedArray.getDimension(R.styleable.EmptyView_drawableHeight, 300);
        mDrawableTopPadding = (int) typedArray.getDimension(R.styleable.EmptyView_drawableTopPadding, 0);
        mTextStyle = typedArray.getInt(R.styleable.EmptyView_textStyle, 0);
        mTextSize = typedArray.getDimension(R.styleable.EmptyView_textSize, 14);
        mTextColor = typedArray.getColor(R.styleable.EmptyView_textColor, Color.parseColor("#222222"));
        mContext = context;
        initView();
    }

    private void initView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);

        mIv = new ImageView(mContext);
        // A size above -1 is truncated to int pixels, so 120.7 becomes 120. A value of -1 or below
        // becomes MATCH_PARENT for the width and WRAP_CONTENT for the height.
        mIv.setLayoutParams(new LayoutParams((int) (mDrawableWidth > -1 ? mDrawableWidth : LayoutParams.MATCH_PARENT), (int) (mDrawableHeight > -1 ? mDrawableHeight : LayoutParams.WRAP_CONTENT)));

        // Without a drawable, the image is GONE and takes no space in the column.
        if (mDrawable == null) {
           mIv.setVisibility(GONE);
        } else {
            mIv.setImageDrawable(mDrawable);
        }

        addView(mIv);

        View view = new View(mContext);
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(mContext, 10)));
        mTextView = new TextView(mContext);
        mTextView.setText("暂无数据");
        mTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        if (TextUtils.isEmpty(mText)) {
            mTextView.setText("暂无数据");
        } else {
            mTextView.setText(mText);
        }
        // A color of 0 (fully transparent) counts as unset and keeps the TextView's default color.
        if (mTextColor != 0) {
            mTextView.setTextColor(mTextColor);
        }

        // The "padding" is applied as the text's top margin, which spaces the text from the image.
        // A newly built TextView has no layout params, so wrap-content params are made here.
        if (mDrawableTopPadding != 0) {
            LayoutParams lp;
            if (mTextView.getLayoutParams() == null){
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            } else {
                lp = (LayoutParams) mTextView.getLayoutParams();
            }
            lp.topMargin= mDrawableTopPadding;
            mTextView.setLayoutParams(lp);
        }


        // textStyle is passed as a Typeface style: 0 normal, 1 bold, 2 italic, 3 bold italic.
        mTextView.setTypeface(null, mTextStyle);

        // The size is set in pixels because getDimension has already converted it; 14sp on a
        // screen with scaled density 3 gives 42px.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        addView(mTextView);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Unlike initView, this method does not replace an empty or null text with the default.
     */
    public void setText(String text) {
        mText = text;
        mTextView.setText(text);
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    /**
     * Truncates the stored float size to int.
     */
    public int getDrawableWidth() {
        return (int) mDrawableWidth;
    }

    public int getDrawableHeight() {
        return (int) mDrawableHeight;
    }

    /**
     * A null drawable hides the image, and a non-null one shows it.
     */
    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
        mIv.setImageDrawable(drawable);
        mIv.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * The new value is written straight to the existing params, so -1 and -2 pass through as
     * MATCH_PARENT and WRAP_CONTENT. After initView the params exist, so the null branch runs only
     * if they were removed.
     */
    public void setDrawableWidth(int width) {
        mDrawableWidth = width;
        ViewGroup.LayoutParams lp = mIv.getLayoutParams();
        if (lp == null) {
            mIv.setLayoutParams(new LayoutParams((int) (mDrawableWidth > -1 ? mDrawableWidth : LayoutParams.MATCH_PARENT), (int) (mDrawableHeight > -1 ? mDrawableHeight : LayoutParams.WRAP_CONTENT)));
        } else {
            lp.width = width;
            mIv.setLayoutParams(lp);
        }
    }

    public void setDrawableHeight(int height) {
        mDrawableHeight = height;
        ViewGroup.LayoutParams lp = mIv.getLayoutParams();
        if (lp == null) {
            mIv.setLayoutParams(new LayoutParams((int) (mDrawableWidth > -1 ? mDrawableWidth : LayoutParams.MATCH_PARENT), (int) (mDrawableHeight > -1 ? mDrawableHeight : LayoutParams.WRAP_CONTENT)));
        } else {
            lp.height = height;
            mIv.setLayoutParams(lp);
        }
    }

}
