package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

/**
 * This contract shares activityProWithAdvert and hotActivityChildInfo with other contracts, so
 * keep their parameter orders in step.
 */
public interface MatchListContract {

    interface View extends BaseView {
        void getVideoLabelByDictTypeResp(DictListResp resp);

        void hotActivityChildInfoResp(MatchListResp resp);

        void activityProWithAdvertResp(MySignedUpProductListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * Takes a code, unlike the no-argument version in MatchContract. The result arrives as a
         * DictListResp.
         */
        public abstract void getVideoLabelByDictType(String code);

        /**
         * @param sort        排序方式 必传 ( 1.最新上传 2.最热 3.视频投票总数)
         * @param searchVal   参赛编号/选手姓名/团队名称
         * @param productType 参赛类型（ 1.独舞 2.双人 3.群舞）
         * @param month       时间 格式：yyyy-MM-dd
         */
        public abstract void activityProWithAdvert(String tag, String sort, int productType, String searchVal, String month, int pageNum, int pageSize);

        /**
         * Same signature as in HotMatchContract, so the same tag and paging values apply.
         */
        public abstract void hotActivityChildInfo(String tag, int pageNum, int pageSize);
    }
}
