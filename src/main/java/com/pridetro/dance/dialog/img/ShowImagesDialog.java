/*
 * Shows a list of image URLs as a full-screen, swipeable pager inside a dialog, starting at a
 * chosen page and showing an "n/total" index. The constructors build the views and load the data
 * before the dialog is shown, so onCreate only attaches the prepared view and stretches the
 * window. One zoomable PhotoView per URL is created up front and filled asynchronously by Glide;
 * when each image arrives, its size is compared with the screen to pick a starting zoom and zoom
 * limits. A click on an image closes the dialog.
 */
package com.pridetro.dance.dialog.img;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.aldelin.framework.utils.Logger;
import com.aldelin.framework.utils.MathUtils;
import com.aldelin.framework.utils.SizeUtils;
import com.luck.picture.lib.photoview.PhotoView;
import com.pridetro.dance.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ShowImagesDialog
 * @Description: 查看视频、大图  弹框
 */
public class ShowImagesDialog extends Dialog {

    private Context mContext;
    private View mView;
    private ShowImagesViewPager mViewPager;
    private List<String> mTitles;
    private ShowImagesAdapter mAdapter;
    private List<View> mViews;
    private List<String> mImgUrls;
    private TextView mIndexText;//页码显示

    /**
     * Zero-based page to open, set by the second constructor and not range-checked here; it is
     * used only for the first selection and the first index text.
     */
    private int position = 0;

    public ShowImagesDialog(Context context, List<String> imgUrls) {
        super(context, R.style.MallTransparentBgDialog);
        this.mContext = context;
        this.mImgUrls = imgUrls;
        initView();
        initData();
    }

    public ShowImagesDialog(Context context, List<String> imgUrls, int position) {
        super(context, R.style.MallTransparentBgDialog);
        this.mContext = context;
        this.mImgUrls = imgUrls;
        this.position = position;
        initView();
        initData();
    }

    /**
     * Must run before initData, which uses the pager, the index view and the two lists created
     * here.
     */
    private void initView() {
        mView = View.inflate(mContext, R.layout.dialog_images_brower, null);
        mViewPager = mView.findViewById(R.id.vp_images);
        mIndexText = mView.findViewById(R.id.tv_image_index);
        mTitles = new ArrayList<String>();
        mViews = new ArrayList<View>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // Matching both dimensions with zero x and y offsets makes the dialog cover the whole
        // window area.
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    private void initData() {
        OnPhotoTapListener listener = new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                dismiss();
            }
        };


        for (int i = 0; i < mImgUrls.size(); i++) {
            // Each view is created and added in URL order, so page i always shows URL i even
            // though the loads finish in any order.
            final PhotoView photoView = new PhotoView(mContext);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The callback runs once the image is decoded; until then the page is an empty
            // PhotoView.
            Glide.with(mContext).load(mImgUrls.get(i)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    photoView.setImageDrawable(resource);
                    // The drawable's intrinsic pixel sizes are compared with the screen sizes from
                    // SizeUtils to choose a branch below.
                    float imgH = resource.getIntrinsicHeight();
                    float imgW = resource.getIntrinsicWidth();
                    // 控件的宽高
                    float screenHeight = SizeUtils.getScreenContentHeight(mContext);
                    float screenWidth = SizeUtils.getScreenWidth(mContext);
                    try {
                        // initialScale reduces to screenWidth*imgH/(screenHeight*imgW). For example, a
                        // 2000x3000 image (w x h) on a 1080x1920 screen gives times 0.6, then
                        // 1920/0.6-1920 = 1280, so initialScale = 1080/1280 ≈ 0.84. minScaleTimes is
                        // 2000/1080 ≈ 1.85, so no scales are set. When imgH or imgW equals the
                        // screen size, no branch matches and the default scales stay.
                        if (imgH > screenHeight && imgW > screenWidth) {
                            //长大于屏幕，宽大于屏幕
                            //缩放倍数
                            double times = MathUtils.div(
                                    imgH,
                                    MathUtils.add(imgH, imgW));
                            double initialScale = MathUtils.div(
                                    screenWidth,
                                    MathUtils.sub(
                                            MathUtils.div(screenHeight, times),
                                            screenHeight));
                            // The scale limits come from how many screen widths the image spans;
                            // the guard below holds for any positive value, since 1.75 and 3 times
                            // it are both larger.
                            float minScaleTimes = imgW / screenWidth;
                            float midScaleTimes = (float) (minScaleTimes * 1.75);
                            float maxScaleTimes = minScaleTimes * 3;
                            if (initialScale < minScaleTimes) {
                                // 初始缩放比小于最小缩放比时不处理
                            } else {

                                if (maxScaleTimes > midScaleTimes && midScaleTimes > minScaleTimes) {
                                    photoView.setMaximumScale(maxScaleTimes);
                                    photoView.setMediumScale(midScaleTimes);
                                    photoView.setMinimumScale(minScaleTimes);
                                    photoView.setScale((float) (initialScale), 0, 0, true);

                                }
                            }


                        } else if (imgH < screenHeight && imgW < screenWidth) {
                            //长小于屏幕,宽小于屏幕

                        } else if (imgH > screenHeight && imgW < screenWidth) {
                            //长大于屏幕，宽小于屏幕
                            float minScaleTimes =  imgW / screenWidth;

                            // A tall, narrow image starts at ten times its width ratio: a 540-wide
                            // image on a 1080-wide screen gives a minimum of 0.5, a start of 5, a
                            // medium of 8.75 and a maximum of 15.
                            float alfaTimes = 10 * minScaleTimes;
                            float midScaleTimes = (float) (alfaTimes * 1.75);
                            float maxScaleTimes = alfaTimes * 3;
                            if (maxScaleTimes > midScaleTimes && midScaleTimes > alfaTimes) {
                                photoView.setMaximumScale(maxScaleTimes);
                                photoView.setMediumScale(midScaleTimes);
                                photoView.setMinimumScale(minScaleTimes);
                                // The minimum stays at the unmultiplied ratio, so the user can
                                // zoom out well below the starting scale.
                                photoView.setScale(alfaTimes, 0, 0, true);
                            }

                        } else if (imgH < screenHeight && imgW > screenWidth) {
                            // Wide, short images are only logged, and PhotoView keeps its default
                            // scales.
                            Logger.e("LHF", "长小于屏幕 / 宽大于屏幕");

                        }
                    } catch (Exception e) {
                        // Any exception in the block above falls back to zoom limits of 1, 1.75
                        // and 3.
                        photoView.setMaximumScale(3);
                        photoView.setMediumScale(1.75f);
                        photoView.setMinimumScale(1f);
                    }
                }
            });
            mViews.add(photoView);
            // The titles are just the page indexes as text, paired with the views for the adapter.
            mTitles.add("" + i);
        }

        mAdapter = new ShowImagesAdapter(mViews, mTitles);

        mViewPager.setAdapter(mAdapter);
        // This selection happens before the listener below is attached, so it never triggers the
        // mp4 redirect, and the index text is set directly on the next line.
        mViewPager.setCurrentItem(position);
        mIndexText.setText((position+1) + "/" + mImgUrls.size());

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                //如果是视频  0是封面  设置指针为第1页
                if (mImgUrls.toString().contains("mp4") && i == 0) {
                    mViewPager.setCurrentItem(1);
                } else {
                    mIndexText.setText((i + 1 ) + "/" + mImgUrls.size());
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
