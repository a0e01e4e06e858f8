/*
 * Declares a paged points list and a separate count. requestCollectNew and requestCollectMore end
 * in resultCollectNew and resultCollectMore, each with a page of entries and a more flag.
 * requestDetail ends in resultDetail, which carries the count reply as a string.
 */
package com.pridetro.dance.ui.present.frame.profile.score;

import com.pridetro.dance.domain.home.profile.MyScoreDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class ScoreContract {
    public  interface NetView extends BaseNetView {
        void resultCollectNew(List<MyScoreDomain> list, boolean hasMore);
        void resultCollectMore(List<MyScoreDomain> list, boolean hasMore);

        void resultDetail(String data);
    }

    public  interface  Presenter extends BasePresenter<NetView> {
        void requestDetail();
        void requestCollectNew();
        void requestCollectMore();
    }
}
