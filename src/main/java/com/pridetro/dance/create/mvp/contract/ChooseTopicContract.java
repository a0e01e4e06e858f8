/*
 * Pairs a view and a presenter for choosing a topic. chooseTopic takes a page number and a page
 * size, and the resulting ChooseTopicResp goes to the view's chooseTopicResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.resp.ChooseTopicResp;

public interface ChooseTopicContract {

    interface View extends BaseView {

        void chooseTopicResp(ChooseTopicResp chooseTopicResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void chooseTopic(int pageNum, int pageSize);
    }

}
