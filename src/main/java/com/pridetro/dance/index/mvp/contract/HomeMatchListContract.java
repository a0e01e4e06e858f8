/*
 * Declares one request and callback pair for a match product list: the presenter takes match and
 * round ids, page type, sort rule, video category and paging, and the view gets a
 * MySignedUpProductListResp.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface HomeMatchListContract {

    interface View extends BaseView{
    void activityProWithAdvertResp(MySignedUpProductListResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        public abstract void activityProWithAdvert(String matchId, String matchTurnsId, int pageType, String sortRule, String videoCategoryId, int pageIndex, int pageSize);
    }
}
