/*
 * Defines the like-list presenter and its view. The presenter asks for the first page, the next
 * page or a mark-all-read; resultNew takes page one and resultMore later pages, with loadMore set
 * by a full page.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.domain.msg.LikeInfoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class LikeListContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestNew();

        void requestCollectMore();

        void requestAllRead();
    }

    public interface NetView extends BaseNetView {
        void resultNew(List<LikeInfoDomain> list, boolean loadMore);

        void resultMore(List<LikeInfoDomain> list, boolean loadMore);

    }

}
