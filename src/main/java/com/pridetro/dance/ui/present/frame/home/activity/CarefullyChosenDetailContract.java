/*
 * Declares the presenter and view pair for a detail screen keyed by boutiqueModuleId. It loads the
 * module's details and a page of its videos, likes the module, adds or removes likes on single
 * videos, and adds or removes a focus record. Video like results carry the add-or-remove flag back
 * to the view, so one handler can serve both directions.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.home.activity.CarefullyChosenDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class CarefullyChosenDetailContract {

    public interface Presenter extends BasePresenter<NetView> {

        void requestList(String boutiqueModuleId, int pageNum);

        void requestDetail(String boutiqueModuleId);

        void requestLikeCarefullyChosen(String boutiqueModuleId, int isLike);

        /**
         * When isAdd is true the video like is added, otherwise it is removed. The result reaches
         * resultLikeSuccess or errorLike carrying the same flag.
         */
        void requestLike(boolean isAdd, String videoId);

        void requestAddFou(String focusType, String objectId);

        void requestRemoveFou(String memberFocusId);
    }

    public interface NetView extends BaseNetView {

        void resultList(List<VideoDomain> videoDomains);

        void resultDetail(CarefullyChosenDomain carefullyChosenDomain);

        void resultAddFocus(String focusId);

        void resultLikeSuccess(boolean islike, String msg);

        void resultLikeCarefullyChosen(BaseHR baseHR);

        /**
         * Receives the full failed response, not just its message, together with the flag of the
         * request that failed.
         */
        void errorLike(boolean islike, BaseHR<String> baseHR);

    }
}
