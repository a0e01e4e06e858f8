/*
 * Pairs a latest-moments feed view with its presenter, with one View callback per request method.
 * The per-item requests (like, unlike, focus, delete) take a pos that is repeated in their
 * callbacks. The list, update and banner requests take none.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

public interface LatestMomentContract {

    interface View extends BaseView{
    void momentListResp(MomentListResp resp);
        void addVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void delVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void addFocusResp(DataResp resp, int pos);

        void newMessageResp(MomentUpdateResp resp, boolean isRefresh);

        void deleteMomentResp(BaseResp resp, int pos);

        void getBannerImageListByBannerIdResp(BannerListResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        public abstract void momentList(String updateDate,int pageNum, int pageSize);

        public abstract void addVideoLikeVersionTwo(int proId, int type, int pos);

        public abstract void delVideoLikeVersionTwo(int proId, int type, int pos);

        public abstract void addFocus(int userId, int pos);

        /**
         * createTime is a String, pageNum and pageSize page the update query, and isRefresh also
         * appears in newMessageResp.
         */
        public abstract void newMessage(String createTime, int pageNum, int pageSize, boolean isRefresh);

        public abstract void deleteMoment(int momentId, int pos);

        /**
         * Takes no banner id argument even though its name refers to one, and the View receives a
         * BannerListResp.
         */
        public abstract void getBannerImageListByBannerId();
    }
}
