/*
 * Defines the MVP pair that loads a paged list of students, delivered as MyTeacherListResp, the
 * same response type MyTeacherContract uses.
 */
package com.pridetro.dance.mine.team.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp;

public interface MyStudentContract {

    interface View extends BaseView {

        void getStudentListResp(MyTeacherListResp resp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getStudentList(int page, int pageSize);
    }
}
