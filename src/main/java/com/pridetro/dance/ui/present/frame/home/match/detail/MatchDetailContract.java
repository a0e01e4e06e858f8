/*
 * Declares how the match detail screen and its presenter fit together. The presenter interface
 * lists the requests the screen can start, and the view interface lists the callbacks that return
 * each result. MatchDetailPresent implements the presenter side and calls these view methods once
 * the network calls finish.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.domain.match.MatchBsdwDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchVideoListDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class MatchDetailContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestDetail(String id);

        void requestVideo(String id);

        void requestMatchVideos(String matchTurnsId,String videoCategoryId);

        /**
         * There is no separate result callback for this request. The presenter sends it through
         * the same list call as requestMatchVideos, so its rows also arrive through
         * resultMatchVideos.
         */
        void requestMatchResults(String matchTurnsId,String videoCategoryId);

        void requestMatchBsdw(String matchTurnsId);
        void requestIsJoinMatch(String matchId,String type,String memberId,String turnsId,String matchTurnsId);


    }


    public interface NetView extends BaseNetView {
        void resultDetail(MatchInfoDomain domain);

        void resultVideo(VoteDetVideoDomain videoDomain);
        void resultIsJoinMatch(boolean isJoin);

        void resultMatchVideos(List<MatchVideoListDomain> rows);

        void resultMatchBsdw(List<MatchBsdwDomain> rows);

    }

}
