/*
 * Declares the two interfaces the vote detail screen and its presenter talk through. The view
 * calls the Presenter's request methods, and the presenter answers through the NetView result
 * methods. Those carry the first page or a later page of vote videos, the vote detail, or a vote
 * confirmation.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detail;

import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain;
import com.pridetro.dance.domain.vote.VoteDetailDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class VoteDetailContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestDetail(String voteId);
        void requestDefult(String searchValue);
        /**
         * Asks for the next page of whichever list, default or ranked, was last loaded.
         */
        void requestMore();
        void requestRank();
        void requestAddVote(String voteId, String voteVideoId);
    }

    public interface NetView extends BaseNetView {
        /**
         * hasMore is set by the presenter and is true when the returned page held 20 rows or more.
         */
        void resultListNew(List<DefultVoteVideoListDomain> list, boolean hasMore);
        void resultListMore(List<DefultVoteVideoListDomain> list, boolean hasMore);
        void resultDetail(VoteDetailDomain d);
        void resultVoteSuccess();
    }

}
