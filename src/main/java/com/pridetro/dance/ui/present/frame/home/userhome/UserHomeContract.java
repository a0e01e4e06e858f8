/*
 * Declares the two sides of a user or team home screen. The presenter takes member, team, video or
 * focus ids and starts requests, and the view gets each result through its own callback: for
 * example, requestPersonInfo is answered by resultMemberInfo and requestVideoInfo by
 * resultVideoAli.
 */
package com.pridetro.dance.ui.present.frame.home.userhome;

import com.pridetro.dance.domain.home.apply.TeamInfoDomain;
import com.pridetro.dance.domain.home.apply.VideoMngDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class UserHomeContract {

    public interface NetView extends BaseNetView {

        void resultPersonList(List<VideoMngDomain> domains);
        void resultTeamList(List<VideoMngDomain> domains);
        void resultMemberInfo(UserDomain userMod);
        void resultAddFocus(String focusId);
        /**
         * Carries no data; a successful removal is signalled only by this call.
         */
        void resultRemoveFocus();
        void resultTeamInfo(TeamInfoDomain domain);
        void resultVideoAli(VoteDetVideoDomain domain);
    }

    public interface Presenter extends BasePresenter<NetView> {

        void requestPersonInfo(String memberId);

        void requestTeamInfo(String teamId);

        void requestTeamList(String teamId);

        void requestVideoInfo(String videoId);

        void requestPersonList(String memberId);

        void requestAddFou(String focusType, String objectId);

        void requestRemoveFou(String memberFocusId);
    }
}
