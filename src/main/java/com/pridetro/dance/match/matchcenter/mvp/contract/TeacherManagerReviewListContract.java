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

        /**
         * Delivers one page of the records requested by auditList.
         */
        void auditListResp(TeacherManagerReviewListResp resp);

        /**
         * @param bean      dataBean  status  1---已通过，2---已驳回
         * @param recordId  保留 用于上次列表刷新使用
         * @param auditType 1 团队审核 2 赛事审核
         */
        void updateMatchTeacherRecordResp(DataResp bean, int recordId, int auditType);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void auditList(int pageNum, int pageSize);

        /**
         * @param auditType 1 团队审核 2 赛事审核
         * @param status    状态（1.通过 2.拒绝）
         */
        public abstract void updateMatchTeacherRecord(int id, int auditType, int status, int matchId);
    }
}
