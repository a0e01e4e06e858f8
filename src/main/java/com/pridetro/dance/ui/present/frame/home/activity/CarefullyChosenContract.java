/*
 * Declares the presenter and view pair for a screen that loads a numbered page of
 * HomeCarefullyChosenDomain items and a list of banners. Each presenter request is answered
 * through the matching view result method.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.activity.HomeCarefullyChosenDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CarefullyChosenContract {

    public interface Presenter extends BasePresenter<NetView> {

        void requestCarefullyChosenList(int pageNum);

        void requestCarefullyChosenBanner();
    }

    public interface NetView extends BaseNetView {

        void resultList(List<HomeCarefullyChosenDomain> homeCarefullyChosenDomains);

        void resultBanner(List<BannerDomain> bannerDomains);
    }
}
