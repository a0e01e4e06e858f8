/*
 * Declares one draw request, keyed by an activity id, which the view answers with a single draw
 * result.
 */
package com.pridetro.dance.ui.present.frame.profile.luckdraw;

import com.pridetro.dance.domain.profile.LuckDrawResultDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class LuckDrawContract {
    public  interface NetView extends BaseNetView {
        void resultDraw(LuckDrawResultDomain data);
    }

    public  interface  Presenter extends BasePresenter<NetView> {
        void requestDraw(int activityId);
    }
}
