/*
 * Floating promotional banner. setData decides visibility from a server response and loads the
 * banner image, while clicks either hide the window or open the stored route. The route is kept in
 * a field so the click handler, set once in the constructor, reads the latest value.
 */
package com.pridetro.dance.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.pridetro.dance.R;
import com.pridetro.dance.bean.resp.PageFloatWindowResp;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.UserHelper;
import com.pridetro.dance.domain.base.BaseHR;

import pl.droidsonroids.gif.GifImageView;

/**
 * 页面浮窗活动View
 */
public class PageFloatWindowView extends ConstraintLayout {

    private final ImageView mIvCloseActivity;
    private final GifImageView mIvActivity;

    private String mRouteUrl;

    public PageFloatWindowView(Context context) {
        this(context, null);
    }

    public PageFloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.view_page_float_window, this);
        mIvCloseActivity = findViewById(R.id.iv_close_activity);
        mIvActivity = findViewById(R.id.iv_activity);
        setClickListener();
    }

    private void setClickListener() {
        // Closing only hides this view. A later setData with data can show it again.
        mIvCloseActivity.setOnClickListener(view -> {
            //关闭当前的浮窗
            setVisibility(GONE);
        });

        mIvActivity.setOnClickListener(view -> {
            // A user who is not logged in is sent to login, and the route is not opened.
            if (!UserHelper.isLogin()) {
                CommonUtils.openLoginActivity(getContext(), true);
                return;
            }

            if (!TextUtils.isEmpty(mRouteUrl)) {
                UrlScheme.actionUrl(mRouteUrl);
            }
        });
    }

    public void setData(PageFloatWindowResp resp) {
        // Any code other than HTTP_OK hides the window, and so does OK with no data.
        if (resp.getCode() == BaseHR.HTTP_OK) {//正常返回
            if (resp.getData() == null) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // With an empty image the window stays visible, and mRouteUrl and the image keep
                // their earlier values.
                if (!TextUtils.isEmpty(resp.getData().getImage())) {//如果存在时 显示图片  否则不显示
                    mRouteUrl = resp.getData().getRouteUrl();
                    Glide.with(getContext())
                            .load(resp.getData().getImage())
                            .into(mIvActivity);
                }
            }
        } else {
            setVisibility(GONE);
        }
    }

}
