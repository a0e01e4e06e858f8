/*
 * Declares one request and callback pair: the presenter pages through topics by page and pageSize,
 * and the view gets a TopicListResp.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.TopicListResp;

public interface TopicListContract {

    interface View extends BaseView{

        void getTopicListPageResp(TopicListResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{


        public abstract void getTopicListPage(int page, int pageSize);

    }
}
