/*
 * Row of circular avatars that overlap by half their width. setData copies and reverses the URL
 * list. refreshUi then rebuilds one child ImageView per URL, each loaded with Glide as a circle
 * with a default head placeholder.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OverlapImageView extends LinearLayout {

    private final Context mContext;
    private final List<String> mList = new ArrayList<>();

    public OverlapImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public OverlapImageView(Context context) {
        this(context, null);
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // With right-to-left layout the first child sits on the right. Combined with the reversed
        // list, the first URL ends up leftmost, and since later children draw over earlier ones,
        // it lies on top.
        setLayoutDirection(LAYOUT_DIRECTION_RTL);
    }

    public void setData(List<String> list) {
        // Null clears every avatar. An empty list gives the same result through refreshUi.
        if (list == null) {
            mList.clear();
            removeAllViews();
            return;
        }

        mList.clear();
        mList.addAll(list);
        Collections.reverse(mList);
        refreshUi();
    }

    private void refreshUi() {
        removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            // Every child except the last gets the negative margin, so the leftmost avatar keeps
            // its full place.
            ImageView imageView = createImageView(i != mList.size() - 1);
            RequestOptions options = new RequestOptions()
                    .circleCrop();
            Glide.with(mContext)
                    .load(mList.get(i))
                    .placeholder(R.drawable.default_head)
                    .apply(options)
                    .into(imageView);

            addView(imageView);
        }
    }

    //创建头像view，需要时设置负左边距使头像重叠
    private ImageView createImageView(boolean needMargin) {
        ImageView iv = new ImageView(mContext);
        iv.setBackground(mContext.getDrawable(R.drawable.shape_head_img_bg));
        int sizePx = SizeUtils.dp2px(mContext, 29.5f);

        LayoutParams params = new LayoutParams(sizePx, sizePx);

        if (needMargin) {
            // Half the size pulls the neighbour over this avatar. At 59 px the margin is -29,
            // since Java integer division truncates toward zero.
            params.leftMargin = -sizePx / 2;
        }
        int padding = SizeUtils.dp2px(mContext, 2);
        iv.setPadding(padding, padding, padding, padding);
        iv.setLayoutParams(params);
        return iv;
    }
}
