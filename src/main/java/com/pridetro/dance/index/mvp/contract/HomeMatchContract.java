/*
 * Declares one request and callback pair: the presenter fetches video labels by dictionary type
 * and the view receives them as a DictListResp.
 */
package com.pridetro.dance.index.mvp.contract;

import com.aldelin.framework.mvp.BasePresenter;
import com.aldelin.framework.mvp.BaseView;
import com.pridetro.dance.bean.resp.DictListResp;

public interface HomeMatchContract {

    interface View extends BaseView{
        void getVideoLabelByDictTypeResp(DictListResp resp);
    }
    abstract class Presenter extends BasePresenter<View>{
        public abstract void getVideoLabelByDictType();
    }
}
