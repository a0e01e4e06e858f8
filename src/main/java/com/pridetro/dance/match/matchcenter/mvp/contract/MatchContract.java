/*
 * Declares the presenter and view pair for the match center page with four requests: a banner
 * lookup by int id, a typed paged match list, a paged product list and a label fetch. Each View
 * callback takes one response type.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface MatchContract {

    interface View extends BaseView {
        void getLiveRouteByBannerIdResp(BannerListResp resp);

        void getHotActivityInfoResp(MatchListResp resp);

        void activityProWithAdvertResp(MySignedUpProductListResp resp);

        void getVideoLabelByDictTypeResp(DictListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void getLiveRouteByBannerId(int id);

        public abstract void getHotActivityInfo(int pageNum, int pageSize, int type);

        /**
         * Takes matchId, matchTurnsId, sortRule and videoCategoryId as Strings while pageType and
         * paging are ints; MatchListContract and MatchSignedUpProductListContract declare the
         * identical parameter list.
         */
        public abstract void activityProWithAdvert(String matchId, String matchTurnsId, int pageType, String sortRule, String videoCategoryId, int pageNum, int pageSize);

        public abstract void getVideoLabelByDictType();
    }
}
