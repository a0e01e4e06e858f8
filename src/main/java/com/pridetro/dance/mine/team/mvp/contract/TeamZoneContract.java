package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;

public interface TeamZoneContract {

    interface View extends BaseView {

        /**
         * The row position, and for likes the type, return with each result so the view can update
         * the right item.
         */
        void addFocusResp(BaseResp baseResp, int position);

        void deleteMomentResp(BaseResp baseResp, int position);

        void momentListResp(MomentListResp resp);

        void delVideoLikeVersionTwoResp(BaseResp baseResp, int type, int position);

        void addVideoLikeVersionTwoResp(BaseResp baseResp, int type, int position);

        /**
         * isManualRefresh passes unchanged from newMessage to newMessageResp.
         */
        void newMessageResp(MomentUpdateResp resp, boolean isManualRefresh);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void addFocus(int memberId, int position);

        /**
         * deleteMoment also takes the row position, which deleteMomentResp hands back.
         */
        public abstract void deleteMoment(int momentId, int position);

        /**
         * Paging uses both createTime and page along with teamId.
         */
        public abstract void momentList(String teamId, String createTime, int pageNum, int pageSize);

        public abstract void addVideoLikeVersionTwo(int productId, int type, int position);

        public abstract void delVideoLikeVersionTwo(int productId, int type, int position);

        public abstract void newMessage(String createTime, int pageNum, int pageSize, boolean isManualRefresh);
    }
}
