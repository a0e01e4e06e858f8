/*
 * Declares the two sides of the comment screen. The presenter side fetches top-level comments and
 * their replies, and posts or deletes comments. The view side receives each result through a
 * matching callback.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CommentContract {
    public interface NetView<T> extends BaseNetView {
        /**
         * CommentPresent sets isMore when a page came back full at 10 rows, and passes the
         * server's total count as countNum.
         */
        void resultList(List<VideoCommentsDomain> data, boolean isMore, int countNum);
        void resultListReply(List<VideoCommentsDomain> data, boolean isMore);
        void resultComment(String id, String parentId);//新增跟帖
        void resultComment(VideoCommentsDomain comment, String parentId);//回复评论
        void resultDelete(int id);
    }

    public interface Presenter extends BasePresenter<NetView> {
        /**
         * videoCommentId is optional and is sent only when it is non-empty; pageNum is sent as
         * text.
         */
        void getListComment(String videoId, String videoCommentId, String memberId, int pageNum);
        void getListCommentReply(String videoCommentId, int pageNum);//评论回复列表
        void requestAddComment(String parentId, String text);//回复
        void requestDeleteComment(String videoCommentId, String commentOwnerId);
    }
}
