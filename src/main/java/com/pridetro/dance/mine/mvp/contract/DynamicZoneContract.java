package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

public interface DynamicZoneContract {
    interface View extends BaseView{
        void dynamicPageResp(MomentListResp resp);

        /**
         * Every callback here takes a list position with its response, which ties each result to
         * one row.
         */
        void addFocusResp(DataResp resp,int POS);
        void addVideoLikeVersionTwoResp(BaseResp resp,int momentId,int POS);
        void delVideoLikeVersionTwoResp(BaseResp resp,int momentId,int POS);
        void deleteMomentResp(BaseResp resp, int POS);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void dynamicPage(int memberId, int page, int pageSize);
        public abstract void addFocus(int id, int position);
        /**
         * Like and unlike share one signature. Their view callbacks receive momentId and a
         * position back.
         */
        public abstract void addVideoLikeVersionTwo( int id, int momentId,int pos);
        public abstract void delVideoLikeVersionTwo(int id,int momentId,int pos);
        public abstract void deleteMoment(int id, int position);
    }
}
