package com.pridetro.dance.comm.util;

import android.view.View;

/**
 * 自动播放的item需实现此接口
 */
public interface AutoPlayItem {
    /**ViewPager滑动后，对应的view需要设置active*/
    void setActive();

    /**当前的view脱离了ViewPager视图范围，需要deactivate*/
    void deactivate();

    /**获取自动播放的view*/
    View getAutoplayView();
}
