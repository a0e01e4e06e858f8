/*
 * Supplies a pager with one IntegralShopGoodsFragment per page, built from a list of
 * IntegralShopDomain items that wraps around. Pages map to items modulo the list size. Returning
 * POSITION_NONE makes the pager rebuild every page after refresh swaps in a new list.
 */
package com.pridetro.dance.ui.adapter.home;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pridetro.dance.domain.home.IntegralShopDomain;
import com.pridetro.dance.ui.activity.frame.home.IntegralShopGoodsFragment;

import java.util.List;

public class ClassHonorPageAdapter extends FragmentStatePagerAdapter {

    private List<IntegralShopDomain> mData;
    private Activity mContext;

    public ClassHonorPageAdapter(FragmentManager fm, Activity context, List<IntegralShopDomain> mDataList) {
        super(fm);
        mContext = context;
        mData = mDataList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * on the next page build.
     */
    public void refresh(List<IntegralShopDomain> mDataList) {
        mData = mDataList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // With 3 items, page 7 maps to item 7 % 3 = 1. getCount reports 0 pages for an empty list,
        // so the pager does not request pages then.
        position %= mData.size();
        return IntegralShopGoodsFragment.newInstance(mContext, mData.get(position));
    }

    @Override
    public int getCount() {
        // The page count is fixed at 300 for any non-empty list, so paging cycles through the
        // items repeatedly.
        return mData.isEmpty() ? 0 : 3 * 100;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page stale makes notifyDataSetChanged recreate the fragments from the new
        // data instead of keeping the old ones.
        return POSITION_NONE;
    }
}
