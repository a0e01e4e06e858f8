/*
 * Declares the presenter and view pair for match sign-up. The presenter sends one request per
 * method and takes int ids, a file list, a Context with a path and name, a request bean or a
 * Bitmap. The View gets typed responses, upload progress and error text, and plain String url or
 * uri results for uploads and saved bitmaps.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import android.content.Context;
import android.graphics.Bitmap;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.ReqImgJsonBean;
import com.pridetro.dance.index.bean.resp.MomentDetailsBean;
import com.pridetro.dance.match.matchcenter.bean.req.MatchSignUpReqBean;
import com.pridetro.dance.match.matchcenter.bean.resp.ApplyActivityResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp;
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp;

import java.io.File;
import java.util.List;

public interface MatchSignUpContract {

    interface View extends BaseView {
        void judgeJoinResp(SignUpProductCategoriesListResp resp);

        /**
         * Receives both the resulting url and a ReqImgJsonBean, so the View gets structured data
         * alongside the address.
         */
        void updateFileResp(String url, ReqImgJsonBean bean);

        /**
         * Progress arrives as a float with no scale fixed by this contract, and failures come as a
         * plain String through onUpdateVideoError.
         */
        void onUploadProgress(float progress);

        void onUpdateVideoError(String error);

        void registeredResp(MatchSignUpDetailsResp resp);

        void addVideoResp(String url);

        void getMomentByProIdResp(MomentDetailsBean resp);

        void saveBitmapFileResp(String uri);

        void applyActivityResp(ApplyActivityResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void judgeJoin(int matchId);

        public abstract void updateFile(List<File> files);

        public abstract void updateFile2Oss(Context context, String path, String fileName);

        public abstract void registered(int matchId, int matchTurnsId, int videoCategoryId);

        public abstract void applyActivity(MatchSignUpReqBean bean);

        public abstract void actProInfo(int productId, int type);

        public abstract void saveBitmapFile(Bitmap b);
    }
}
