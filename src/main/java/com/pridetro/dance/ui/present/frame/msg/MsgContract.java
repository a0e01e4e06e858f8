/*
 * Defines the message presenter and its view. The presenter loads a paged message list, looks up
 * videos for a match and marks a message read. The view gets page one through resultCollectNew and
 * later pages through resultCollectMore, gets the match lookup's response data as-is, and gets the
 * read mark's String data through onSuccessRead.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.msg.MyMsgInfoDomain;
import com.pridetro.dance.domain.vote.MatchVideoList;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class MsgContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestCollectNew();

        void requestCollectMore();

        void requestMatchVideoId(String matchId);

        void requestDetail();

        void requestSignReadMsg(String sumId, String msgId);

    }

    public interface NetView extends BaseNetView {

        /**
         * loadMore is true when the page held a full 10 rows.
         */
        void resultCollectNew(List<MyMsgInfoDomain> list, boolean loadMore);

        void resultCollectMore(List<MyMsgInfoDomain> list, boolean loadMore);

        void resultMatchVideoId(BaseDataList<MatchVideoList> list);

        void onSuccessRead(String msg);

    }


}
