/*
 * Shows a block of text cut to seven lines, with a tappable toggle row underneath whose label and
 * arrow image follow the open state. setText stores the text, measures how many lines it takes at
 * the TextView's current width, and picks the label, row visibility and line limit. It repeats
 * that work in a posted runnable because the width is only known after layout. Tapping the row
 * toggles texts of 7 to 11 lines in place and reports the new state, while texts of 12 or more
 * stay collapsed and the listener is asked to open them elsewhere. setOpen forces a state without
 * measuring.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;

public class ExpandableTextView extends LinearLayout {
    private Context mContext;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }


    private TextView tvContent;
    private LinearLayout llOpenContentBox;
    private TextView tvAction;
    private AppCompatImageView ivAction;
    /**
     * Collapsed line limit. The 7 and 12 thresholds below are written as literals, so changing
     * this value alone does not move them.
     */
    private final int mMaxLines = 7;
    /**
     * True while the text is shown without a line limit; set by setText, setOpen and taps on the
     * toggle row.
     */
    private boolean isOpen;
    private Listener mListener;

    private void initView() {
        inflate(mContext, R.layout.view_expandable_text_view, this);
        tvContent = findViewById(R.id.tv_text_content);
        llOpenContentBox = findViewById(R.id.ll_open_content_box2);
        tvAction = findViewById(R.id.tv_open_content);
        ivAction = findViewById(R.id.iv_action);

        llOpenContentBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing happens whatever the text length.
                if (isOpen) {
                    tvAction.setText("展开");
                    Glide.with(MyApplication.getInstance()).load(R.drawable.img_xia).into(ivAction);
                    tvContent.setMaxLines(mMaxLines);
                    isOpen = !isOpen;
                } else {
                    // Example: a 9-line text opens here and isOpen becomes true, while a 15-line
                    // text stays at seven lines and isOpen stays false. Texts of seven lines or
                    // fewer normally never get here, since setText hides the row for them.
                    int textViewAllLines = getTextViewAllLines(mText, tvContent);
                    if (textViewAllLines >= 7 && textViewAllLines < 12) {
                        tvAction.setText("折叠");
                        Glide.with(MyApplication.getInstance()).load(R.drawable.img_shang).into(ivAction);
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                        isOpen = !isOpen;
                    } else if (textViewAllLines >= 12) {
                        tvAction.setText("全文");
                        Glide.with(MyApplication.getInstance()).load(R.drawable.img_xia).into(ivAction);
                        tvContent.setMaxLines(mMaxLines);
                    }
                }

                // Medium texts toggle in place, long texts ask for the full view
                if (null != mListener) {
                    // The count depends only on the text and width, not on the max-lines limit
                    // just set, so it matches the count used above.
                    int textViewAllLines = getTextViewAllLines(mText, tvContent);
                    if (textViewAllLines >= 7 && textViewAllLines < 12) {
                        mListener.onChange(isOpen);
                    } else if (textViewAllLines >= 12) {
                        mListener.onClickOpen();
                    }
                }
            }
        });
    }

    private String mText;

    public void setText(CharSequence text, boolean isOpen) {
        // Null becomes an empty string, so mText and the measurement below always have a value.
        text = text == null ? "" : text;
        this.isOpen = isOpen;
        mText = text.toString();
        tvContent.setText(text);

        if (this.isOpen) {
            tvAction.setText("折叠");
            Glide.with(MyApplication.getInstance()).load(R.drawable.img_shang).into(ivAction);
            tvContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            // Measured at the current width. On a view not yet laid out that width is 0, so this
            // result can differ from the posted pass below.
            int textViewAllLines = getTextViewAllLines(mText, tvContent);
            if (textViewAllLines >= 7 && textViewAllLines < 12) {
                tvAction.setText("展开");
            } else if (textViewAllLines >= 12) {
                tvAction.setText("全文");
            } else {
                tvAction.setText("1");
            }
            Glide.with(MyApplication.getInstance()).load(R.drawable.img_xia).into(ivAction);
            // Up to seven lines the row is hidden and the text is shown in full; above seven, the
            // text is limited to seven lines and ends with an ellipsis.
            if (textViewAllLines <= mMaxLines) {
                llOpenContentBox.setVisibility(GONE);
                tvContent.setMaxLines(Integer.MAX_VALUE);
            } else {
                llOpenContentBox.setVisibility(VISIBLE);
                tvContent.setMaxLines(mMaxLines);
                tvContent.setEllipsize(TextUtils.TruncateAt.END);
            }
        }

        // Repeats the same decisions after the current UI message, when layout has normally given
        // tvContent its real width, and overwrites the first pass. It reads isOpen at run time, so
        // a setOpen call made in between is honoured.
        tvContent.post(new Runnable() {
            @Override
            public void run() {
                if (ExpandableTextView.this.isOpen) {
                    tvAction.setText("折叠");
                    Glide.with(MyApplication.getInstance()).load(R.drawable.img_shang).into(ivAction);
                    tvContent.setMaxLines(Integer.MAX_VALUE);
                } else {
                    int textViewAllLines = getTextViewAllLines(mText, tvContent);
                    if (textViewAllLines >= 7 && textViewAllLines < 12) {
                        tvAction.setText("展开");
                    } else if (textViewAllLines >= 12) {
                        tvAction.setText("全文");
                    } else {
                        tvAction.setText("1");
                    }
                    Glide.with(MyApplication.getInstance()).load(R.drawable.img_xia).into(ivAction);
                    if (textViewAllLines <= mMaxLines) {
                        llOpenContentBox.setVisibility(GONE);
                        tvContent.setMaxLines(Integer.MAX_VALUE);
                    } else {
                        llOpenContentBox.setVisibility(VISIBLE);
                        tvContent.setMaxLines(mMaxLines);
                        tvContent.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }
        });
    }

    /**
     * Builds an off-screen layout of the text with the TextView's paint and width and returns its
     * line count. API 23 and later use the builder; older versions use the constructor with normal
     * alignment, spacing multiplier 1 and no extra spacing.
     */
    private int getTextViewAllLines(String text, TextView textView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textView.getPaint(), textView.getWidth()).build();
            return staticLayout.getLineCount();
        } else {
            StaticLayout staticLayout = new StaticLayout(text, textView.getPaint(), textView.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            return staticLayout.getLineCount();
        }

    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Sets the state directly. When closed the label is always "展开", and unlike setText it neither
     * measures the text nor changes the row's visibility.
     */
    public void setOpen(boolean open) {
        isOpen = open;
        if (isOpen) {
            tvAction.setText("折叠");
            Glide.with(ivAction).load(R.drawable.img_shang).into(ivAction);
            tvContent.setMaxLines(Integer.MAX_VALUE);
        } else {
            tvAction.setText("展开");
            Glide.with(ivAction).load(R.drawable.img_xia).into(ivAction);
            tvContent.setMaxLines(mMaxLines);
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * onChange receives the new open state after an in-place toggle; onClickOpen is called instead
     * for texts of 12 or more lines.
     */
    public interface Listener {
        void onClickOpen();

        void onChange(boolean currentStatus);
    }
}
