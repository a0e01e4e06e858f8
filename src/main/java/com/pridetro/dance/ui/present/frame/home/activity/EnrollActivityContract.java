package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.io.File;

/**
 * 活动报名
 */
public class EnrollActivityContract {

    /**
     * Enrollment goes either with an uploaded image or with an uploaded video. Uploading an
     * image and starting a video upload are separate calls.
     */
    public interface Presenter extends BasePresenter<NetView> {

        void requestEnrollActivity(String matchId, String voteId, String introduce, String imgUrl, int width, int height);

        void requestEnrollActivityVideo(String aliVideoId, String matchId, String voteId, int teamId, int type, String title);

        void requestUploadVideo(String filePath, String title, String templateGroupId);

        void requestUploadImg(String localPath, File file, String fileName);
    }

    /**
     * Both enrollment results hand the whole response to the view, not just its data.
     */
    public interface NetView extends BaseNetView {
        void resultUploadImg(String message);

        void resultUploadVideo(UploadAliAuthDomain authDomain);

        void resultEnrollActivity(BaseHR detail);

        void resultEnrollActivityVideo(BaseHR detail);

        void onSuccess(BaseHR detail);
    }
}
