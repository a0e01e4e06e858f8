/*
 * Pairs a view and a presenter for publishing a post with images. updateFile takes a list of
 * files, and results come back through updateFileResp. publishMoment takes a ReleaseReqBean and
 * answers through publishMomentResp with a ReleaseMomentResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.ReqImgJsonBean;
import com.pridetro.dance.create.bean.req.ReleaseReqBean;
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp;

import java.io.File;
import java.util.List;

public interface ReleaseImageAndTextContract {

    interface View extends BaseView {

        /**
         * Each callback gives a path together with a ReqImgJsonBean, so the view can match a
         * result to a file.
         */
        void updateFileResp(String path, ReqImgJsonBean imgJsonBean);

        void publishMomentResp(ReleaseMomentResp releaseMomentResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void updateFile(List<File> fileList);

        public abstract void publishMoment(ReleaseReqBean body);
    }

}
