/*
 * PagerAdapter over a fixed list of prebuilt views. instantiateItem attaches the view for a
 * position and returns it as the page key, isViewFromObject compares by identity, and destroyItem
 * detaches the view again.
 */
package com.pridetro.dance.dialog.img;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages for the image browser: one prebuilt view per image, with a matching title per page.
 */
public class ShowImagesAdapter extends PagerAdapter {

    private final List<View> mViews;
    private final List<String> mTitles;

    public ShowImagesAdapter(List<View> views, List<String> titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view still attached elsewhere would make addView throw, so it is detached first and
        // the same view can be reattached.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list or a position past its end gives null instead of an exception.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
