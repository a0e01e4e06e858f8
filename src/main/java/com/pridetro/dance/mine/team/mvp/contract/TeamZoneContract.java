package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;

public interface TeamZoneContract {

    interface View extends BaseView {

        /**
         * isFocus, momentId, type and id return with each result so the view can update the right
         * item.
         */
        void addFocusResp(BaseResp baseResp, int isFocus);

        void deleteMomentResp(BaseResp baseResp, int momentId);

        void momentListResp(MomentListResp resp);

        void delVideoLikeVersionTwoResp(BaseResp baseResp, int type, int id);

        void addVideoLikeVersionTwoResp(BaseResp baseResp, int type, int id);

        /**
         * isFormatDate passes unchanged from newMessage to newMessageResp.
         */
        void newMessageResp(MomentUpdateResp resp, boolean isFormatDate);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void addFocus(int memberId, int isAdd);

        /**
         * deleteMoment also takes isAdd, but deleteMomentResp does not hand it back.
         */
        public abstract void deleteMoment(int momentId, int isAdd);

        /**
         * Paging uses both createTime and page along with teamId.
         */
        public abstract void momentList(String teamId, String createTime, int isAdd, int page);

        public abstract void addVideoLikeVersionTwo(int momentId, int momentType, int likeType);

        public abstract void delVideoLikeVersionTwo(int momentId, int momentType, int likeType);

        public abstract void newMessage(String teamId, int page, int pageSize, boolean isFormatDate);
    }
}
