/*
 * Defines the message-tab presenter and its view. The presenter loads tab lists and marks all
 * messages read. MsgTabNetModel sends a successful list to the presenter, sends a non-OK list
 * reply straight to resultListNewError, and sends the read reply's String data to
 * resultAllReadMsg.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.msg.MsgTabDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class MsgTabContract {

    public interface Presenter extends BasePresenter<NetView> {
        void getListNew();

        void getListMore();

        void requestAllReadMsg();

    }

    public interface NetView extends BaseNetView {
        void resultListNew(List<MsgTabDomain> list);

        /**
         * Receives the whole error response whenever the list call returns a code other than
         * HTTP_OK.
         */
        void resultListNewError(BaseHR baseHR);

        void resultListMore(List<MsgTabDomain> list, boolean loadAll);

        void resultAllReadMsg(String msg);
    }


}
