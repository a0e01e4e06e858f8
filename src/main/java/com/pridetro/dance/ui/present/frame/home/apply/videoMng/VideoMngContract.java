/*
 * Declares the video-management pair: a presenter that loads a video list by type and deletes a
 * single video, and a view that receives the list or the delete outcome.
 */
package com.pridetro.dance.ui.present.frame.home.apply.videoMng;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.VideoMngDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

//视频管理
public class VideoMngContract {
    public interface Presenter extends BasePresenter<NetView> {
        void getListNew(String type);//视频列表

        /**
         * isTeam chooses the team-video delete endpoint over the member-video one; either way only
         * the video id is sent.
         */
        void requestDelVideo(boolean isTeam, String videoId);
    }

    public interface NetView extends BaseNetView {
        void resultListNew(List<VideoMngDomain> videoList);//视频列表

        void resultDelSuccess();//删除成功

        void failDel(BaseHR baseHR);//删除失败
    }
}
