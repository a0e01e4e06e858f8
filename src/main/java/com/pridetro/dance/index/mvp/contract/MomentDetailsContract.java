/*
 * Pairs a single-moment detail view with its presenter. Unlike the list contracts, no method here
 * carries a pos. The like, unlike, follow, delete and teacher application requests each have a
 * callback that takes only the bare response.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.index.bean.resp.CommentListResp;
import com.pridetro.dance.index.bean.resp.MomentDetailsBean;
import com.pridetro.dance.mine.team.bean.resp.DataResp;

import java.util.Map;

public interface MomentDetailsContract {

    interface View extends BaseView{
        void getMomentByProIdResp(MomentDetailsBean resp);

        void getOneCommentListResp(CommentListResp resp);

        void addVideoLikeVersionTwoResp(BaseResp resp);

        void delVideoLikeVersionTwoResp(BaseResp resp);

        void addFocusResp(DataResp resp);

        void deleteMomentResp(BaseResp resp);

        void applyMatchTeacherResp(BaseResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        /**
         * proId comes before type, the same order the like and unlike requests use.
         */
        public abstract void getMomentByProId(int proId, int type);

        /**
         * Comment page query. pageEntryTime is a long, unlike the int ids.
         */
        public abstract void getOneCommentList(int type, int videoId, int memberId, int pageNum, int pageSize, long pageEntryTime,
                                               int videoCommentId, int secondLevelCommentId);

        public abstract void addVideoLikeVersionTwo(int proId, int type);

        public abstract void delVideoLikeVersionTwo(int proId, int type);

        public abstract void addFocus(int userId);

        public abstract void deleteMoment(int momentId);

        public abstract void actProInfo(int proId, int type);

        /**
         * Request fields travel in an untyped String-to-Object map, so their names and value types
         * are not checked at compile time.
         */
        public abstract void applyMatchTeacher(Map<String,Object> map);
    }
}
