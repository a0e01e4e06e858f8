/*
 * Pairs a team feed view with its presenter, giving each abstract request method a matching View
 * callback. The per-item calls (focus, likes, deletion) take an int pos that also appears in their
 * callbacks. Unlike the follow feed, this contract has no friend recommendation request.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

/**
 * Team feed contract. Compared with FollowContract, it adds moment deletion and a like and fans
 * lookup by member id.
 */
public interface HomeTeamListContract {

    interface View extends BaseView{
        void momentListResp(MomentListResp resp);
    void addFocusResp(DataResp resp, int pos);

        void newMessageResp(MomentUpdateResp resp, boolean isRefresh);

        void addVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void delVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void deleteMomentResp(BaseResp resp, int pos);

        void getLikesFansResp(MemberLikeFocusResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        public abstract void momentList(String updateDate,int pageNum, int pageSize);

        public abstract void addFocus(int userId, int pos);

        public abstract void newMessage(String createTime, int pageNum, int pageSize, boolean isRefresh);


        /**
         * type appears in both like callbacks alongside pos.
         */
        public abstract void addVideoLikeVersionTwo(int proId, int type, int pos);

        public abstract void delVideoLikeVersionTwo(int proId, int type, int pos);
        public abstract void deleteMoment(int momentId, int pos);

        /**
         * Takes the member id as a String, while addFocus takes its user id as an int.
         */
        public abstract void getLikesFans(String memberId);
    }
}
