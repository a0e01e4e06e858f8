package com.pridetro.dance.match.vote.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.vote.bean.resp.VoteProductDetailsResp;
import com.pridetro.dance.match.vote.bean.resp.VoteRecommendProductResp;

/**
 * Both presenter requests take an id and the voteVideoId. Each result comes back through its
 * own view callback.
 */
public interface VoteProductDetailsContract {
    interface View extends BaseView{
        void getVoteRecommendedProductResp(VoteRecommendProductResp resp);
        void getVoteProductDetailResp(VoteProductDetailsResp resp);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVoteProductDetail(String voteId, String voteVideoId);
        public abstract void getVoteRecommendedProduct(String matchId, String voteVideoId);
    }
}
