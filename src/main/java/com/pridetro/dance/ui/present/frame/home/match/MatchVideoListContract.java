/*
 * Pairs a match video presenter, which loads the match detail and the first or next page of a
 * list, with a view that receives the detail, the organization list or the video rows.
 */
package com.pridetro.dance.ui.present.frame.home.match;

import com.pridetro.dance.domain.match.MatchBsdwDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchVideoListDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class MatchVideoListContract {
    public interface Presenter extends BasePresenter<NetView> {

        void requestDetail(String matchId);
        /**
         * listType (1, 2 or 3) selects the list, as MatchVideoListPresent uses it.
         */
        void requestListMore(String matchTurnsId, String videoCategoryId, int listType);
        /**
         * Resets paging to page 1; requestListMore then fetches the pages that follow, using the
         * same arguments.
         */
        void requestMatchVideos(String matchTurnsId, String videoCategoryId, int listType);
    }

    public interface NetView extends BaseNetView {
        void resultDetail(MatchInfoDomain info);
        void resultMatchBsdw(List<MatchBsdwDomain> list);
        void resultMatchVideos(List<MatchVideoListDomain> list);
    }
}
