/*
 * Defines the MVP pair that loads a paged list of teachers by page number and size, delivering
 * MyTeacherListResp to the view.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp;

public interface MyTeacherContract {

    interface View extends BaseView {

        void getTeacherListResp(MyTeacherListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getTeacherList(int page,int pageSize);
    }
}
