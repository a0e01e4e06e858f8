/*
 * Pairs a home tab-list presenter, which requests tabs by one string key, with a view receiving
 * the resulting list.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.domain.home.HomeVideoTabDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class HomeContract {


    public interface Presenter extends BasePresenter<NetView> {

        void requestTabList(String tabid);

    }

    public interface NetView extends BaseNetView {
        void resultTabList(List<HomeVideoTabDomain> list);

    }


}
