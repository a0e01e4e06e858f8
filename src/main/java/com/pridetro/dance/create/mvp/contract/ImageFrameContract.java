/*
 * Pairs a view and a presenter for picking a frame through two separate requests.
 * getImageFrameTabList takes no arguments and answers through getImageFrameTabListResp.
 * getImageFrameList takes a ReqGetImageFrameBean holding a size and a category id, and answers
 * through getImageFrameListResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.req.ReqGetImageFrameBean;
import com.pridetro.dance.create.bean.resp.ImageFrameResp;
import com.pridetro.dance.create.bean.resp.ImageFrameTabResp;

public interface ImageFrameContract {

    interface View extends BaseView {

        void getImageFrameTabListResp(ImageFrameTabResp imageFrameTabResp);

        void getImageFrameListResp(ImageFrameResp imageFrameResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getImageFrameTabList();

        /**
         * The bean's values are set only by its constructor, so build it with the three-argument
         * form when a size and category are needed.
         */
        public abstract void getImageFrameList(ReqGetImageFrameBean imageFrameBean);
    }

}
