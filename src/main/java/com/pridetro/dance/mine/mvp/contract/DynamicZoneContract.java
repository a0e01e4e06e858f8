/*
 * Contract for a paged moment feed of one member, plus follow, like, unlike and delete actions on
 * its rows. Each action besides the feed request takes a position that its view callback receives
 * back. addFocusResp differs from the others in getting a DataResp rather than a plain BaseResp.
 */
package com.pridetro.dance.mine.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

public interface DynamicZoneContract {
    interface View extends BaseView{
        void dynamicPageResp(MomentListResp resp);

        void addFocusResp(DataResp resp,int position);
        void addVideoLikeVersionTwoResp(BaseResp resp,int type,int position);
        void delVideoLikeVersionTwoResp(BaseResp resp,int type,int position);
        void deleteMomentResp(BaseResp resp, int position);
    }
    abstract class Presenter extends BasePresenter<View> {
        /**
         * The member whose moments are paged comes last, after pageNum and pageSize.
         */
        public abstract void dynamicPage(int pageNum, int pageSize, int memberId);
        public abstract void addFocus(int memberId, int position);
        /**
         * Like and unlike share one signature. Their view callbacks receive type and a
         * position back.
         */
        public abstract void addVideoLikeVersionTwo( int productId, int type,int position);
        public abstract void delVideoLikeVersionTwo(int productId,int type,int position);
        public abstract void deleteMoment(int momentId, int position);
    }
}
