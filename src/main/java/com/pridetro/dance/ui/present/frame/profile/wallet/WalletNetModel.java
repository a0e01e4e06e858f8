/*
 * Runs the wallet calls for WalletListPresent: the paged record list, the balance and the cash-out
 * check. Each call subscribes on the IO scheduler, delivers on the main thread and checks login
 * status. On a non-OK code it calls onSysError and then onReload. On success it hands the data to
 * the presenter. Thrown errors, completion and subscription go to ApiHelper handlers built around
 * the same presenter.
 */
package com.pridetro.dance.ui.present.frame.profile.wallet;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class WalletNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance().getWalletList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( response -> {
                    MyViewTool.checkLoginStatus(response);
                    // A non-OK code both reports the error and asks the view to reload; during a
                    // next-page request, onSysError also steps pageIndex back.
                    if(response.code != BaseHR.HTTP_OK){
                        callBack.onSysError(response);
                        callBack.onReload();
                    }else{
                        // The data is a page wrapper, and the presenter's pageIndex decides
                        // whether it replaces or extends the list.
                        callBack.onSuccess(response.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(callBack)
                        , ApiHelper.INSTANCE.FinishConsumer(callBack)
                        , ApiHelper.INSTANCE.StartConsumer(callBack));
    }

    public Disposable executeWalletBalance(WalletListPresent present, Map<String,String> param) {
        return ApiHelper.INSTANCE.getInstance().getWalletBalance(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        present.onSysError(response);
                        present.onReload();
                    }else{
                        present.onSuccessBalance(response.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present)
                        , ApiHelper.INSTANCE.FinishConsumer(present)
                        , ApiHelper.INSTANCE.StartConsumer(present));
    }

    public Disposable executeCanCashOut(WalletListPresent present, Map<String,String> param) {
        return ApiHelper.INSTANCE.getInstance().getCanCashOut(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        present.onSysError(response);
                        present.onReload();
                    }else{
                        // The data is ignored, because a success code alone tells the view that
                        // cash-out is possible; the view is reached through the presenter's field.
                        present.addview.resultCanCashOut();
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present)
                        , ApiHelper.INSTANCE.FinishConsumer(present)
                        , ApiHelper.INSTANCE.StartConsumer(present));
    }

}
