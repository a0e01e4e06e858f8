/*
 * Declares what the competition-application presenter can request and the result methods its view
 * receives. Most requests have a matching result. The view also takes image-upload and
 * match-video-id results that no request here declares.
 */
package com.pridetro.dance.ui.present.frame.home.apply.applyComp;

import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.apply.ApplyCompSubmitDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain;
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ZoneDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
import com.pridetro.dance.domain.match.ApplyCompSecond;
import com.pridetro.dance.domain.match.MatchToCategoryDto;
import com.pridetro.dance.domain.vote.EditVoteDomain;
import com.pridetro.dance.domain.vote.MatchVideoList;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;
import java.util.Map;

public class ApplyCompContract {



    public interface Presenter extends BasePresenter<NetView> {
        /**
         * Zone and team requests take no arguments. The others carry an id, a filter map, a file
         * path or the form domain.
         */
        void requestZoneList();

        void requestTeamList();

        void requestVideoList(Map<String, String> map);

        void requestProjectList(String id);

        void requestTurnId(String id);

        void requestCompanyList(String matchZoneId);

        /**
         * Takes only a path and a title, with no template group id, unlike the activity-enrollment
         * upload request.
         */
        void requestUploadVideo(String filePath,  String title);

        /**
         * requestUploadComp, requestVideoId and requestEditComp all take the same
         * ApplyCompSubmitDomain.
         */
        void requestUploadComp(ApplyCompSubmitDomain domain);

        void requestVideoId(ApplyCompSubmitDomain domain);

        void requestEditInfo(String id);

        void requestEditComp(ApplyCompSubmitDomain domain);

        void requesteEnrollMatchInfo(String matchId, String matchTurnsId);
    }

    public interface NetView extends BaseNetView {
        void resultZoneList(List<ZoneDomain> zoneList);

        void resultTeamList(List<HomeApplyDomain> teamList);

        void resultVideoList(List<ApplyCompVideoDomain> videoList);

        void resultProjectList(List<MatchToCategoryDto> projectList);

        /**
         * The turn id comes back as a plain string rather than a domain object.
         */
        void resultTurnId(String id);

        void resultCompanyList(List<CompanyDomain> companyList);

        void resultSuccess(String data);

        void resultUploadVideo(UploadAliAuthDomain data);

        void resultUploadImg(String imageUrl);

        void resultVideoId(String videoId);

        void resultEdit(EditVoteDomain domain);

        /**
         * This is the only result wrapped in BaseDataList rather than given as a bare list or
         * object.
         */
        void resultMatchVideoId(BaseDataList<MatchVideoList> data);

        void resultEnrollMatchInfo(ApplyCompSecond data);
    }
}
