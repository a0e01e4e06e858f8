/*
 * Declares the MVP pair for a follow feed: the View has one callback per Presenter request, named
 * after it with a Resp suffix, and the Presenter is an abstract BasePresenter typed on that View.
 * The request and callback pairs cover the moment list, friend recommendation, following a user,
 * update polling, and adding or removing a video like.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.FriendRecommendResp;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

public interface FollowContract {

    interface View extends BaseView{
    void momentListResp(MomentListResp resp);

        void recommendFriendResp(FriendRecommendResp resp);

        void addFocusResp(DataResp resp, int pos);

        /**
         * Carries the same isRefresh flag that newMessage takes.
         */
        void newMessageResp(MomentUpdateResp resp, boolean isRefresh);

        void addVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void delVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);
    }
    abstract class Presenter extends BasePresenter<View>{
        public abstract void momentList(String updateDate,int pageNum, int pageSize);

        public abstract void recommendFriend(int page,  int pageSize);

        public abstract void addFocus(int userId, int pos);

        public abstract void newMessage(String createTime, int pageNum, int pageSize, boolean isRefresh);


        public abstract void addVideoLikeVersionTwo(int proId, int type, int pos);

        public abstract void delVideoLikeVersionTwo(int proId, int type, int pos);
    }
}
