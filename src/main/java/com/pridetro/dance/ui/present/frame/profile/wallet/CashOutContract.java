/*
 * Declares the cash-out screen's two requests: withdrawing an amount and authorizing with a code.
 * It also declares the view callbacks that receive each full response, or a cash-out error
 * response.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.CashOutAuthDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

public class CashOutContract {

    public interface Presenter extends BasePresenter<NetView> {
        void requestCashOut(String money);
        void requestCashOutAuthor(String code);

    }

    public interface NetView extends BaseNetView {
        void resultCashOutAuthor(BaseHR<CashOutAuthDomain> baseHR);
        void resultCashOut(BaseHR<CashOutAuthDomain> baseHR);
        void errorCashOut(BaseHR baseHR);
    }

}
