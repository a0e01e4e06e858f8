/*
 * Defines the MVP pair for creating or editing a team. Uploading an icon file yields a URL,
 * addTeam and editTeam both take a ReqCreateTeam, and selectTeamInfo loads an existing team's
 * details by id.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam;
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp;
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp;

import java.io.File;

public interface CreateTeamContract {
    interface View extends BaseView {

        void updateTeamIconResp(String url);

        void addTeamResp(CreateTeamResp createTeamResp);

        void selectTeamInfoResp(TeamDetailsResp resp);

        void editTeamResp(BaseResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * The view gets back only the uploaded icon's URL as a String, not a response object.
         */
        public abstract void updateTeamIcon(File file);

        public abstract void addTeam(ReqCreateTeam req);

        public abstract void selectTeamInfo(String teamId);

        public abstract void editTeam(ReqCreateTeam reqCreateTeam);
    }
}
