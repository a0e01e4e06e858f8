package com.pridetro.dance.index.layoutmanager;

/**
 * Page callbacks for a paging layout. The position passed to release and select is an item
 * position.
 */
public interface OnViewPagerListener {


    void onInitComplete();

    /**
     * 释放
     * @param isNext  是否滚动到了下一个 true 下一个  false 上一个
     * @param position  释放的位置
     */
    void onPageRelease(boolean isNext, int position);


    /**
     * 选中
     * @param position 选中的item位置
     * @param isBottom true 表示到底部了
     */
    void onPageSelected(int position, boolean isBottom);
}
