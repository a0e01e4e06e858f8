package com.pridetro.dance.match.vote.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.vote.bean.resp.VoteMatchDetailsResp;
import com.pridetro.dance.match.vote.bean.resp.VoteProductListResp;

/**
 * Pairs each presenter request with a view callback. The product list callback also receives the
 * sort the page was asked with, so the view knows which ordering the rows belong to.
 */
public interface VoteMatchDetailsContract {
    interface View extends BaseView{
        void getVoteDetailsResp(VoteMatchDetailsResp resp);
        void getVoteProductListByVoteIdResp(VoteProductListResp resp, int sort);
    }
    abstract class Presenter extends BasePresenter<View> {
        public abstract void getVoteDetails(String voteId);
        public abstract void getVoteProductListByVoteId(String voteId, String keyword, int sort, int pageNum, int pageSize);
    }
}
