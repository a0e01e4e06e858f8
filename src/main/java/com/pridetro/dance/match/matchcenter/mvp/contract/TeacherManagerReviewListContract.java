/*
 * Declares the presenter and view pair for the teacher review list: auditList loads one page into
 * auditListResp, and updateMatchTeacherRecord sends a status for one record.
 */
package com.pridetro.dance.match.matchcenter.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewListResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

/**
 * 赛事管理 = 老师审核
 */
public interface TeacherManagerReviewListContract {

    interface View extends BaseView {

        void auditListResp(TeacherManagerReviewListResp resp);

        /**
         * @param resp      dataBean
         * @param position  保留 用于上次列表刷新使用
         * @param status    1---已通过，2---已驳回
         */
        void updateMatchTeacherRecordResp(DataResp resp, int position, int status);
    }

    /**
     * The update method's status and position share names and types with
     * updateMatchTeacherRecordResp's parameters, so an implementation can hand the same row index
     * back with the result.
     */
    abstract class Presenter extends BasePresenter<View> {
        public abstract void auditList(int pageNum, int pageSize);

        /**
         * @param status    状态（1.通过 2.拒绝）
         */
        public abstract void updateMatchTeacherRecord(int matchVideoId, int status, int matchTeacherRecordId, int position);
    }
}
