/*
 * Banner image loader. For each slide object the banner library passes in, it loads the image
 * returned by BannerDomain.getImage() into the view with Glide. The image is clipped by a rounded
 * centre-crop transform with 6 dp corners, and the default team drawable is shown if loading
 * fails.
 */
package com.pridetro.dance.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.aldelin.framework.utils.SizeUtils;
import com.pridetro.dance.R;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.business.gilde.RoundCenterCropTransform;
import com.pridetro.dance.domain.home.BannerDomain;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图图片加载
 */
public class GlideBannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // The options are rebuilt on every call. The corner radius is converted from 6 dp to
        // pixels using the application context.
        final RequestOptions options = new RequestOptions().transform(new RoundCenterCropTransform(SizeUtils.dp2px(MyApplication.getInstance(), 6.0F), RoundCenterCropTransform.CornerType.ALL));
        try {
            // Any path that is not a BannerDomain is skipped, so the view keeps whatever it showed
            // before.
            if (path instanceof BannerDomain){
                BannerDomain bannerDomain = (BannerDomain) path;
                // Glide is bound to the application context rather than the passed context, so the
                // request is not tied to an activity's lifecycle.
                Glide
                        .with(MyApplication.getInstance())
                        .load(bannerDomain.getImage())
                        .apply(options).error(R.drawable.img_team_default).into(imageView);
            }
        } catch (Exception e) {

        }
    }

}
