/*
 * Wraps a fixed, full-width TabLayout and styles its custom tab views. A listener registered in
 * the constructor recolors each title as its tab is selected or unselected. addTab styles each new
 * tab at once, because a tab added unselected gets no listener call. setupWithViewPager links a
 * pager through two listeners kept in fields, so a later call, or a call with null, can remove
 * them. Titles are found by the tag "title", and the badge by its id.
 */
package com.pridetro.dance.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pridetro.dance.R;

/**
 * A TabLayout whose tabs are custom views: a title plus a small count badge
 * (R.id.enhance_tab_layout_count_tv, hidden until the caller fills it). The selected title is
 * dark and bold, the others grey.
 */
public class EnhanceTabLayout extends FrameLayout {

    /**
     * Used both for the selected title and for the indicator; unselected titles use COLOR_NORMAL.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * The only child, filling this frame; every tab operation goes through it.
     */
    private final TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Kept so setupWithViewPager can unregister them. Both are null until a pager is linked, and
     * again after a call with null.
     */
    private TabLayout.TabLayoutOnPageChangeListener mPageChangeListener;
    private TabLayout.ViewPagerOnTabSelectedListener mTabSelectedListener;

    public EnhanceTabLayout(Context context) {
        this(context, null);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnhanceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTabLayout = new TabLayout(context);
        // MODE_FIXED with GRAVITY_FILL spreads the tabs evenly over the full width instead of
        // scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setSelectedTabIndicatorColor(COLOR_SELECTED);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Registered before any tab exists, so it sees every later selection change, including
        // those driven by the pager.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                styleTab(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                styleTab(tab, false);
            }

            // A reselected tab keeps its current style, so nothing is done.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    public TabLayout getTabLayout() {
        return mTabLayout;
    }

    /**
     * Listeners added here run alongside the styling listener, and setupWithViewPager does not
     * remove them.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        mTabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * Appends a tab with the given title and returns its custom view, which holds the title and
     * the count badge. The first tab added starts selected.
     */
    public View addTab(String title) {
        View tabView = createTabView(title);
        TabLayout.Tab tab = mTabLayout.newTab().setCustomView(tabView);
        mTabLayout.addTab(tab);
        // A tab added unselected gets no callback, so it is styled here; without this, its title
        // would keep the TextView's default color.
        styleTab(tab, tab.isSelected());
        return tabView;
    }

    /**
     * Links the tabs and the pager both ways without replacing the custom tabs (unlike
     * TabLayout.setupWithViewPager, which rebuilds the tabs from page titles). Calling it again
     * replaces the previous link.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        // Old listeners are removed first, so repeated calls never leave two pagers or two tab
        // listeners registered.
        if (mViewPager != null && mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        if (mTabSelectedListener != null) {
            mTabLayout.removeOnTabSelectedListener(mTabSelectedListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            mPageChangeListener = null;
            mTabSelectedListener = null;
            return;
        }
        mPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        viewPager.addOnPageChangeListener(mPageChangeListener);
        mTabSelectedListener = new TabLayout.ViewPagerOnTabSelectedListener(viewPager);
        mTabLayout.addOnTabSelectedListener(mTabSelectedListener);
        // Brings the tab selection in line with the pager. A pager already on page 2 with three
        // tabs selects tab 2, which restyles it through the internal listener; a page index beyond
        // the tab count is ignored.
        int current = viewPager.getCurrentItem();
        if (current >= 0 && current < mTabLayout.getTabCount()) {
            TabLayout.Tab tab = mTabLayout.getTabAt(current);
            if (tab != null && !tab.isSelected()) {
                tab.select();
            }
        }
    }

    private View createTabView(String title) {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);

        TextView titleTv = new TextView(context);
        // styleTab finds the title through this tag, since the title has no id.
        titleTv.setTag("title");
        titleTv.setText(title);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setGravity(Gravity.CENTER);
        root.addView(titleTv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView countTv = new TextView(context);
        // The id lets callers find the badge inside the view that addTab returns.
        countTv.setId(R.id.enhance_tab_layout_count_tv);
        countTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        countTv.setTextColor(Color.WHITE);
        countTv.setGravity(Gravity.CENTER);
        int padH = dp(5);
        countTv.setPadding(padH, 0, padH, 0);
        // A minimum width equal to the 16dp height, with 8dp corners, makes a one-digit badge a
        // circle and a longer count a pill.
        countTv.setMinWidth(dp(16));
        GradientDrawable badge = new GradientDrawable();
        badge.setColor(Color.parseColor("#FF4C4C"));
        badge.setCornerRadius(dp(8));
        countTv.setBackground(badge);
        // Stays hidden until a caller sets text and shows it; while GONE it takes no space, its
        // 4dp margin included.
        countTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(16));
        countParams.leftMargin = dp(4);
        // Aligns the badge with the top of the title.
        countParams.gravity = Gravity.TOP;
        root.addView(countTv, countParams);
        return root;
    }

    private void styleTab(TabLayout.Tab tab, boolean selected) {
        View custom = tab.getCustomView();
        // Tabs without a custom view, such as ones added directly through getTabLayout, are left
        // unstyled.
        if (custom == null) {
            return;
        }
        View title = custom.findViewWithTag("title");
        if (title instanceof TextView) {
            ((TextView) title).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            ((TextView) title).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private int dp(float value) {
        // The int cast rounds down; for example, 5dp at density 2.75 is 13.75px, giving 13.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
