/*
 * Builds the fixed five-entry bottom navigation bar, where each entry pairs a label with a
 * deep-link route and a drawable. A second variant keeps the same labels and routes but uses
 * year-specific drawables.
 */
package com.pridetro.dance.utils

import com.pridetro.dance.R
import com.pridetro.dance.bean.BottomBarBean

object BottomBarHelper {
    /**
     * A new list is returned on every call, so callers may modify it. The middle entry uses a
     * different constructor with no label: the Home route, an image and a true flag. The last two
     * routes carry isNeedLogin=1.
     */
    fun getBottomBarList(): ArrayList<BottomBarBean> {
        return arrayListOf(
            BottomBarBean("首页", "lafengdance://Home",R.drawable.selector_bottom_bar_home),
            BottomBarBean("活动", "lafengdance://Match","",R.drawable.selector_bottom_bar_activity),
            BottomBarBean("lafengdance://Home", R.drawable.img_release, true),
            BottomBarBean("消息", "lafengdance://Msg?isNeedLogin=1",R.drawable.selector_bottom_bar_msg),
            BottomBarBean("我的", "lafengdance://Mine?isNeedLogin=1",R.drawable.selector_bottom_bar_mine)
        )
    }

    /**
     * Mirrors getBottomBarList entry for entry, in the same order; only the drawable resources
     * differ.
     */
    fun getYearBottomBarList(): ArrayList<BottomBarBean> {
        return arrayListOf(
            BottomBarBean("首页", "lafengdance://Home",R.drawable.selector_bottom_bar_home_year),
            BottomBarBean("活动", "lafengdance://Match","",R.drawable.selector_bottom_bar_activity_year),
            BottomBarBean("lafengdance://Home", R.drawable.img_center_year, true),
            BottomBarBean("消息", "lafengdance://Msg?isNeedLogin=1",R.drawable.selector_bottom_bar_msg_year),
            BottomBarBean("我的", "lafengdance://Mine?isNeedLogin=1",R.drawable.selector_bottom_bar_mine_year)
        )
    }
}
