/*
 * Pairs a view and a presenter for publishing a video post. saveBitmapFile takes a Bitmap, and a
 * full path comes back through saveBitmapFileResp. updateFile2Oss takes a Context plus a video
 * name and a cover image name, and reports through onUploadProgress, addVideoResp with a video id,
 * or onUpdateVideoError. publishMoment sends the final ReleaseReqBean and answers through
 * publishMomentResp.
 */
package com.pridetro.dance.create.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.req.ReleaseReqBean;
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp;

public interface ReleaseVideoContract {

    interface View extends BaseView {

        void saveBitmapFileResp(String fullPath);

        void addVideoResp(String videoId);

        void publishMomentResp(ReleaseMomentResp releaseMomentResp);

        /**
         * Progress arrives as a float; this contract sets no range for it.
         */
        void onUploadProgress(float progress);

        void onUpdateVideoError(String msg);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void saveBitmapFile(Bitmap bitmap);
        /**
         * Takes names, not File objects, so the caller must pass the names used for the video and
         * cover.
         */
        public abstract void updateFile2Oss(Context context, String videoName, String coverImageName);
        public abstract void publishMoment(ReleaseReqBean bean);
    }

}
