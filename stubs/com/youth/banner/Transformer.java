// Stand-in for com.youth.banner.Transformer (youth Banner 1.4.x, not served by any registry):
// page-transformer classes handed to Banner.setBannerAnimation.
package com.youth.banner;

import androidx.viewpager.widget.ViewPager;

import com.youth.banner.transformer.DepthPageTransformer;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
}
