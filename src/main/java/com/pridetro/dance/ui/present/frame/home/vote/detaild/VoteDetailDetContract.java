/*
 * Defines how the single vote video screen and its presenter talk. The presenter can cast a vote,
 * load a video, load a vote video's detail and report play times. The view receives the video, the
 * vote video detail or a vote confirmation.
 */
package com.pridetro.dance.ui.present.frame.home.vote.detaild;

import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.domain.vote.VoteVideoDelDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class VoteDetailDetContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestAddVote(String voteId, String voteVideoId);

        void requestVideo(String videoId);

        void requestVeteVideoDetail(String voteId, String voteVideoId);
        /**
         * No NetView method answers this call.
         */
        void requestAddPlayTimes(long videoId,long enterTime,long exitTime,int duration,int playDuration);
    }

    public interface NetView extends BaseNetView {
        void resultVideo(VoteDetVideoDomain d);

        void resultVoteSuccess();

        void resultVeteVideoDetail(VoteVideoDelDomain d);
    }

}
