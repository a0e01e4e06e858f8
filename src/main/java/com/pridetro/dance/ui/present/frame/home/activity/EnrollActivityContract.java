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
     * Enrollment goes either with a unit or with an uploaded video. Uploading an image and
     * starting a video upload are separate calls.
     */
    public interface Presenter extends BasePresenter<NetView> {

        void requestEnrollActivity(String activityId, String contacts, String contactsPhone, String unit, int way, int isCohire);

        void requestEnrollActivityVideo(String activityId, String contacts, String contactsPhone, int way, int isCohire, String videoId);

        void requestUploadVideo(String userName, String fileName, String title);

        void requestUploadImg(String fileName, File file, String videoId);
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
