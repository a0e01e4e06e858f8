/*
 * Declares the presenter requests and view callbacks for the second match screen, which checks
 * whether the user has joined a match turn and loads match turns with their info. A failed join
 * check is reported through failIsJoinMatch rather than the shared error callbacks.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.match.MatchTurnsAndInfo;
import com.pridetro.dance.domain.match.MyMatchTurnsInfo;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class MatchSecondContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestIsJoinMatch(String matchId,String matchTurnsId,String turnsId,String type);
        void requestMatchTurnsAndInfo(String matchId);


    }


    public interface NetView extends BaseNetView {
        void resultIsJoinMatch(MyMatchTurnsInfo domain);
        void failIsJoinMatch(BaseHR domain);
        void resultMatchTurnsAndInfo(MatchTurnsAndInfo domain);

    }

}
