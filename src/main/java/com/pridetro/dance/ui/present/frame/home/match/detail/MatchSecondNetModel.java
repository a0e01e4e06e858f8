/*
 * Runs the second match screen's requests on the io scheduler and delivers the results on the main
 * thread. It uses the ApiHelper consumer that shows a message when an error is thrown. The two
 * named methods write results straight to the presenter's addview field, while execute reports
 * through the generic LoadTaskCallBack.
 */
package com.pridetro.dance.ui.present.frame.home.match.detail;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class MatchSecondNetModel implements NetTaskModel {

    /**
     * Sends the cash-out request. A non-OK code goes to onSysError, and an OK response is passed
     * whole to onSuccess, which does nothing in MatchSecondPresent.
     */
    @Override
    public Disposable execute(LoadTaskCallBack loadTaskCallBack, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getCashOut(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            // checkLoginStatus sees the response before its code is checked, so
                            // failed responses reach it too.
                            MyViewTool.checkLoginStatus(res);
                            if (res.code != BaseHR.HTTP_OK) {
                                loadTaskCallBack.onSysError(res);
                            } else {
                                loadTaskCallBack.onSuccess(res);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumerShowMsg(loadTaskCallBack)
                        , ApiHelper.INSTANCE.FinishConsumer(loadTaskCallBack)
                        , ApiHelper.INSTANCE.StartConsumer(loadTaskCallBack));
    }


    /**
     * Calls the view directly rather than going through the presenter's callbacks. A non-OK answer
     * therefore reaches failIsJoinMatch with the full response and does not trigger onSysError or
     * a reload.
     */
    public Disposable executeIsJoinMatch(MatchSecondPresent matchSecondPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getIsJoinMatch(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            if (res.code != BaseHR.HTTP_OK) {
                                matchSecondPresent.addview.failIsJoinMatch(res);
                            } else {
                                matchSecondPresent.addview.resultIsJoinMatch (res.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumerShowMsg(matchSecondPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchSecondPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchSecondPresent));
    }


    /**
     * Unlike the join check, a non-OK code here goes through onSysError, which shows the error,
     * hides progress and asks the view to reload.
     */
    public Disposable executeMatchTurnsAndInfo(MatchSecondPresent matchSecondPresent, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getMatchTurnsAndInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            if (res.code != BaseHR.HTTP_OK) {
                                matchSecondPresent.onSysError(res);
                            } else {
                                matchSecondPresent.addview.resultMatchTurnsAndInfo (res.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumerShowMsg(matchSecondPresent)
                        , ApiHelper.INSTANCE.FinishConsumer(matchSecondPresent)
                        , ApiHelper.INSTANCE.StartConsumer(matchSecondPresent));
    }


}
