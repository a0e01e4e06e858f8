package com.pridetro.dance.match.vote.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.vote.bean.resp.VoteMatchDetailsResp;
import com.pridetro.dance.match.vote.bean.resp.VoteProductListResp;

/**
 * Pairs each presenter request with a view callback. The product list callback also receives a
 * page number alongside the response.
 */
public interface VoteMatchDetailsContract {
    interface View extends BaseView{
        void getVoteDetailsResp(VoteMatchDetailsResp resp);
        void getVoteProductListByVoteIdResp(VoteProductListResp resp, int page);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVoteDetails(String voteId);
        public abstract void getVoteProductListByVoteId(String voteId, String keyword, int sort, int pageNum, int pageSize);
    }
}
