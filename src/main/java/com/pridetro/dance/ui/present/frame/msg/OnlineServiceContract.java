/*
 * Pairs the online service chat screen's presenter with its view. Each Presenter method starts a
 * request, and each NetView result method is the matching callback the presenter invokes on
 * success. BaseNetView and BasePresenter supply the shared progress, error, binding and teardown
 * calls.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.domain.msg.OnlineServiceInfoDomain;
import com.pridetro.dance.domain.msg.OnlineServiceWelcomMsgDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class OnlineServiceContract {

    public interface NetView extends BaseNetView {

        void resultTodayMsg(List<OnlineServiceInfoDomain> result);

        void resultBeforeMsg(List<OnlineServiceInfoDomain> result);


        void resultWelcomMsg(OnlineServiceWelcomMsgDomain result);

        /**
         * isAudio is handed back unchanged from requestUpload, so the view knows which kind of
         * file the url belongs to.
         */
        void resultUpload(String url,boolean isAudio);

        void resultSendMsg(String chatServiceMessId);

        void resultDeleteMsg();

        void resultNewMsg(List<OnlineServiceInfoDomain> result);

    }

    public interface Presenter extends BasePresenter<NetView> {

        void requestTodayMsg(String toMemberId);

        void requestBeforeMsg();

        void requestUpload(String path,boolean isAudio);

        void requestAllRead();

        void requestSendMsg(String messageTypeInfo,String postMessages,String toMemberId);

        void requestWelcomeMsg();

        void requestDeleteRecallMsg(String chatServiceMessId,boolean isDelete);

        /**
         * A somePoint of 0 means the value is left out of the request.
         */
        void requestNewMsg(long somePoint);
    }
}
