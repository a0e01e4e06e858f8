/*
 * Declares the wallet screen's contract. Records load in pages, either as a fresh first page or as
 * an appended next page, each with a flag saying whether more may follow. It also declares a
 * balance query and a cash-out availability check.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import com.pridetro.dance.domain.profile.MyWalletDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.math.BigDecimal;
import java.util.List;

public class WalletContract {

    public interface Presenter extends BasePresenter<NetView>{
        void requestCollectNew();
        void requestCollectMore();
        void requestWalletBalance();
        void requestCanCashOut();
    }

    public interface NetView extends BaseNetView{
        void resultCollectNew(List<MyWalletDomain> newReleaseDomainList, boolean hasMore);
        void resultCollectMore(List<MyWalletDomain> newReleaseDomainList, boolean hasMore);
        void resultCanCashOut();
        void onSuccessBalance(BigDecimal bigDecimal);
    }

}
