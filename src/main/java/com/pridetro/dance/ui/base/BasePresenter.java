package com.pridetro.dance.ui.base;

import com.pridetro.dance.business.net.NetTaskModel;

/**
 * Presenter side of the older MVP stack. The base activities and fragments create the presenter and
 * the net model from their type arguments and hand both over in bindTaskAndView; onDestroy is
 * called when the page finishes.
 */
public interface BasePresenter<V extends BaseNetView> {

    /**
     * 绑定网络任务和视图
     */
    void bindTaskAndView(NetTaskModel netTask, V view);

    /**
     * 页面销毁，释放任务和视图
     */
    void onDestroy();
}
