/*
 * Declares the contract for two paged lists on the profile screen: collected videos and watch
 * history. Each list has a first-page request and a next-page request, answered by a New or More
 * result that carries that page's items and a hasmore flag.
 */
package com.pridetro.dance.ui.present.frame.profile.collect;

import com.pridetro.dance.domain.home.CollectVideoDomain;
import com.pridetro.dance.domain.home.HistoryVideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CollectContract {

    public interface NetView extends BaseNetView {
        void resultCollectNew(List<CollectVideoDomain> data, boolean hasmore);//最新
        void resultCollectMore(List<CollectVideoDomain> data, boolean hasmore);//加载更多
        void resultHistoryNew(List<HistoryVideoDomain> data, boolean hasmore);//最新
        void resultHistoryMore(List<HistoryVideoDomain> data, boolean hasmore);//加载更多
    }

    /**
     * In CollectPresent both lists share one page counter, so a request on either list also moves
     * the counter for the other.
     */
    public interface Presenter extends BasePresenter<NetView> {
        void requestCollectNew();
        void requestHistoryNew();
        void requestCollectMore();
        void requestHistoryMore();
    }
}
