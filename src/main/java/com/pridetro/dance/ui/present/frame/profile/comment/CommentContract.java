/*
 * Declares the two sides of the comment-list screen: the presenter's new and more requests end in
 * the view's matching result call, which carries one page of reviews and a flag for whether
 * another page follows.
 */
package com.pridetro.dance.ui.present.frame.profile.comment;

import com.pridetro.dance.domain.home.profile.MyReviewsDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CommentContract {
    public  interface NetView extends BaseNetView {
        void resultCommentNew(List<MyReviewsDomain> list, boolean hasMore);

        void resultCommentMore(List<MyReviewsDomain> list, boolean hasMore);
    }

    public  interface  Presenter extends BasePresenter<NetView> {
        void requestCommentNew();
        void requestCommentMore();
    }
}
