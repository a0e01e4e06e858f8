/*
 * Declares the integral shop presenter, which starts four requests (product list, task list, all
 * score and task coin receipt), and the view that gets each result through its own result method;
 * IntegralShopListPresent implements the presenter side.
 */
package com.pridetro.dance.ui.present.frame.home.integral;

import com.pridetro.dance.domain.home.IntegralShopDomain;
import com.pridetro.dance.domain.home.TaskDataDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;
import java.util.Map;

public class IntegralShopListContract {
    public interface Presenter extends BasePresenter<NetView> {
        void requestProductList();
        void requestTaskList();

        void requestAllScore();

        void requestTaskReceiveCoins(String mldTaskId);
    }

    public interface NetView extends BaseNetView {
        void resultProductList(Map<String, List<IntegralShopDomain>> map);

        void resultTaskList(TaskDataDomain info);

        void resultAllScore(int data);

        void resultTaskReceiveCoins(int data);
    }
}
