/*
 * Makes the two cash-out calls for CashOutPresent on the IO scheduler and delivers their results
 * on the main thread. execute withdraws money and reports through the generic LoadTaskCallBack.
 * executeCashOut sends an authorization code and reports to the presenter's own error method and
 * directly to its view. Both calls check login status first and use ThrowableConsumerShowMsg for
 * thrown errors.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import android.text.TextUtils;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class CashOutNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getCashOut(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( response -> {
                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        callBack.onSysError(response);
                    }else{
                        // The whole response, not its data, goes to onSuccess, which matches
                        // CashOutPresent's LoadTaskCallBack<BaseHR>.
                        callBack.onSuccess(response);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumerShowMsg(callBack)
                        , ApiHelper.INSTANCE.FinishConsumer(callBack)
                        , ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeCashOut(CashOutPresent present, Map<String,String> param) {
        return ApiHelper.INSTANCE.getInstance().getCashOutWxAuthor(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( response -> {
                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        present.onSysErrorCashOut(response);
                    }else{
                        // The view receives the whole response before any toast; it is reached
                        // through the presenter's addview field, which is accessible within the
                        // package.
                        present.addview.resultCashOutAuthor(response);
                        // RxJava routes an exception thrown inside this consumer to the error
                        // handler, so a failing toast is swallowed here instead.
                        try {
                            if (response.data != null && !TextUtils.isEmpty(response.data.getMessage()))
                                MyViewTool.showToast(response.data.getMessage());

                        }catch (Exception ignore){
                        }
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumerShowMsg(present)
                        , ApiHelper.INSTANCE.FinishConsumer(present)
                        , ApiHelper.INSTANCE.StartConsumer(present));
    }


}
