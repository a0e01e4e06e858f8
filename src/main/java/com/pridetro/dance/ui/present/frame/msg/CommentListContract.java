/*
 * Defines the comment-list presenter and its view. The presenter asks for the first page, the next
 * page or a mark-all-read; replies reach resultNew for page one and resultMore for later pages,
 * with loadMore set when a full page came back.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.domain.msg.MsgCommentInfoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CommentListContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestNew();

        void requestCollectMore();

        void requestAllRead();

    }

    public interface NetView extends BaseNetView {
        void resultNew(List<MsgCommentInfoDomain> list, boolean loadMore);

        void resultMore(List<MsgCommentInfoDomain> list, boolean loadMore);

    }

}
