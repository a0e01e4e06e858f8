/*
 * Pairs a topic page view with its presenter: one request loads the topic itself, another pages
 * its moments, and the rest act on a single listed moment identified by pos. Here addFocusResp
 * takes a BaseResp, where the feed contracts take a DataResp.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.TopicDetailsResp;

public interface TopicDetailsContract {

    interface View extends BaseView{

        void momentListResp(MomentListResp resp);

        void getTopicByIdResp(TopicDetailsResp resp);

        void addFocusResp(BaseResp resp, int pos);

        void deleteMomentResp(BaseResp resp, int pos);

        void delVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);

        void addVideoLikeVersionTwoResp(BaseResp resp, int type, int pos);
    }
    abstract class Presenter extends BasePresenter<View>{


        /**
         * Moments are listed by topicId rather than from an update time.
         */
        public abstract void momentList(int topicId, int page, int pageSize);

        public abstract void getTopicById(int id);

        public abstract void addFocus(int userId, int pos);
        public abstract void deleteMoment(int momentId, int pos);

        /**
         * Both like requests take type and then pos, the same order as their View callbacks.
         */
        public abstract void delVideoLikeVersionTwo(int proId, int type, int pos);

        public abstract void addVideoLikeVersionTwo(int proId, int type, int pos);


    }
}
