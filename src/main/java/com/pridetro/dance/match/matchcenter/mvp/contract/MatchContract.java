package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;

/**
 * Presenter requests pair with view callbacks named with a Resp suffix. getHotActivityInfo here
 * takes the same arguments as in HotMatchContract.
 */
public interface MatchContract {

    interface View extends BaseView {
        void getLiveRouteByBannerIdResp(BannerListResp resp);

        void getHotActivityInfoResp(MatchListResp resp);

        void activityProWithAdvertResp(MySignedUpProductListResp resp);

        void getVideoLabelByDictTypeResp(DictListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        /**
         * The result comes back through getLiveRouteByBannerIdResp as a BannerListResp.
         */
        public abstract void getLiveRouteByBannerId(int id);

        public abstract void getHotActivityInfo(int id, int pageNum, int pageSize);

        /**
         * @param sort        排序方式 必传 ( 1.最新上传 2.最热 3.视频投票总数)
         * @param searchVal   参赛编号/选手姓名/团队名称
         * @param productType 参赛类型（ 1.独舞 2.双人 3.群舞）
         * @param month       时间 格式：yyyy-MM-dd
         */
        public abstract void activityProWithAdvert(String tag, String sort, int productType, String searchVal, String month, int pageNum, int pageSize);

        /**
         * Unlike MatchListContract's version, this one takes no dictionary code.
         */
        public abstract void getVideoLabelByDictType();
    }
}
