/*
 * Declares the presenter and view pair for a match list screen that loads labels by a code, child
 * entries of one match and a paged product list. Each result goes to its own View callback, taking
 * DictListResp, MatchListResp or MySignedUpProductListResp.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

public interface MatchListContract {

    interface View extends BaseView {
        void getVideoLabelByDictTypeResp(DictListResp resp);

        void hotActivityChildInfoResp(MatchListResp resp);

        void activityProWithAdvertResp(MySignedUpProductListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Takes a code String, whereas MatchContract's getVideoLabelByDictType takes no argument.
         */
        public abstract void getVideoLabelByDictType(String code);

        public abstract void activityProWithAdvert(String matchId, String matchTurnsId, int pageType, String sortRule, String videoCategoryId, int pageNum, int pageSize);

        /**
         * Same signature as in HotMatchContract, so the same matchId and paging values apply.
         */
        public abstract void hotActivityChildInfo(String matchId, int pageNum, int pageSize);
    }
}
