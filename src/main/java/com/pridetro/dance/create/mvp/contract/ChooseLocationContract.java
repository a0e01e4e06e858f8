/*
 * Pairs a view and a presenter for choosing a location. The presenter offers getLocation and
 * getLocationList with a location string, and lists come back through the view's
 * getLocationListResp.
 */
package com.pridetro.dance.create.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.create.bean.resp.LocationListResp;

public interface ChooseLocationContract {

    interface View extends BaseView {

        void getLocationListResp(LocationListResp locationListResp);
    }

    abstract class Presenter extends BasePresenter<View> {

        public abstract void getLocation();

        public abstract void getLocationList(String location);
    }

}
