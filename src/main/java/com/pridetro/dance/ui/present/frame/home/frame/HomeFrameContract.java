/*
 * Declares both sides of the home feed screen. The presenter side issues requests for recommended
 * videos, paged recommendation lists, banners, likes, follows, play-time reports and the total
 * video count. The view side has one callback per result. HomeFramePresent implements the
 * presenter and calls these view methods once responses arrive on the main thread.
 */
package com.pridetro.dance.ui.present.frame.home.frame;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class HomeFrameContract {

    public interface Presenter extends BasePresenter<NetView> {

        void requestAddFou(String focusType,String objectId);

        void requestRemoveFou(String memberFocusId);

        void requestLike(boolean liked,String objectId);

        void requestHotRecomment(boolean refreshFromInit);

        void requestHotRecommentMore();

        void requestHomeRecommendNew(String videoCategoryId, String sortId);

        void requestHomeRecommendMore();

        void requestBanner();

        void requestAddPlayTimes(String videoId, long enterTime, long exitTime, int duration, int playDuration);

        void requestAllVideoCount();
    }

    public interface NetView extends BaseNetView {
        void resultData(List<VideoDomain> list);

        /**
         * hasMore is true when the page held 20 or more rows; the first page comes here and every
         * later page comes to resultRecommendMore.
         */
        void resultRecommendNew(List<VideoDomain> list, boolean hasMore);

        void resultRecommendMore(List<VideoDomain> list, boolean hasMore);

        void errorLike(boolean like, BaseHR<String> hr);

        void resultLikeSuccess(boolean like, String data);

        void resultAddFocus(String data);

        void resultBanner(List<BannerDomain> list);

        void resultVideoCount(Long data);
    }
}
