/*
 * Pairs a match list presenter, which loads a fresh list with an optional search or the next page,
 * with a view that receives each page and a flag telling whether another page may follow.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import com.pridetro.dance.domain.match.HomeMatchDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class MatchContract {
    public interface Presenter extends BasePresenter<NetView> {
        void getListNew(String search);
        void getListMore();
    }

    public interface NetView extends BaseNetView {
        void resultListNew(List<HomeMatchDomain> list, boolean hasMore);
        void resultListMore(List<HomeMatchDomain> list, boolean hasMore);
    }
}
