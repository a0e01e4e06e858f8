/*
 * Pairs a video player view with its presenter. The presenter loads a moment's details and its
 * share data by video id and submits a teacher application from a field map, and each of these has
 * a View callback.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.ShareVideoResp;
import com.pridetro.dance.index.bean.resp.MomentDetailsBean;

import java.util.Map;

public interface VideoPlayNewContract {

    interface View extends BaseView{

        void getMomentByProIdResp(MomentDetailsBean resp);

        void getShareVideoByIdResp(ShareVideoResp resp);

        void applyMatchTeacherResp(BaseResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        /**
         * Takes the video id, then its type, in the same order as MomentDetailsContract.
         */
        public abstract void getMomentByProId(int videoId, int type);

        public abstract void getShareVideoById(int videoId);

        public abstract void actProInfo(int videoId, int type);
        /**
         * Map keys and value types are not checked at compile time.
         */
        public abstract void applyMatchTeacher(Map<String,Object> map);
    }
}
