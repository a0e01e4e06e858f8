/*
 * Pairs the home activity presenter with its view. One request loads all activity tabs, and the
 * view receives them as a list through resultActivityAll.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.home.activity.TabActivityDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class HomeActivityContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestActivityAll();
    }

    public interface NetView extends BaseNetView {
        /**
         * 成功刷新首页活动标签页的数据
         *
         * @param result
         */
        void resultActivityAll(List<TabActivityDomain> result);
    }
}
