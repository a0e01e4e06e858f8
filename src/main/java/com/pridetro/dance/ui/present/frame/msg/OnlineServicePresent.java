/*
 * Runs the online service chat screen's requests and passes their results to its view. Each
 * request method builds a parameter map, starts a call on OnlineServiceNetModel with itself as the
 * callback and stores the Disposable. The model later calls a typed success method, which passes
 * the data to the view and hides progress. The LoadTaskCallBack methods are shared by all
 * requests, so a flag marks when a history page is outstanding, and only then does a failure roll
 * the page counter back. onDestroy disposes running calls and clears the view, and every callback
 * checks the view for null.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.msg.OnlineServiceInfoDomain;
import com.pridetro.dance.domain.msg.OnlineServiceWelcomMsgDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineServicePresent implements OnlineServiceContract.Presenter, LoadTaskCallBack<BaseDataList<OnlineServiceInfoDomain>> {
    protected OnlineServiceNetModel netTask;
    protected OnlineServiceContract.NetView addview;


    public List<Disposable> disposables = new ArrayList<>();
    /**
     * Next page number requestBeforeMsg asks for. It starts at 1 and is changed only by
     * requestBeforeMsg and restorePageIndex.
     */
    private int pageIndex = 1;
    /** True while a requestBeforeMsg page is unanswered; the other requests share the callbacks. */
    private boolean loadingBefore = false;

    @Override
    public void onFinish() {
        if (addview != null){
            addview.hideProgress();
        }
    }

    @Override
    public void onFailed() {
        // A transport failure also undoes an advanced page, through the same flag.
        restorePageIndex();
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }

    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    @Override
    public void onSysError(BaseHR hr) {
        restorePageIndex();
        if (addview != null) {
            addview.apiError(hr);
        }
    }



    @Override
    public void onStart() {
        if (addview != null) {
            addview.showProgress();
        }
    }

    @Override
    public void bindTaskAndView(NetTaskModel netTask, OnlineServiceContract.NetView view) {
        // Throws ClassCastException unless the model is an OnlineServiceNetModel; this must run
        // before any request method.
        this.netTask = (OnlineServiceNetModel) netTask;
        this.addview = view;
    }

    @Override
    public void onDestroy() {
        for (Disposable sub : disposables) {
            if (!sub.isDisposed()) {
                sub.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }

    ////////////////////////welcome///////////////////////////
    @Override
    public void requestWelcomeMsg() {
        Map<String, String> param = new HashMap<>();
        Disposable record = netTask.executeWelcomeMsg(this);
        disposables.add(record);
    }

    public void onSuccessWelcomMsg(OnlineServiceWelcomMsgDomain  result) {
        if (addview != null) {
            addview.resultWelcomMsg(result);
            addview.hideProgress();
        }
    }

    ////////////////////////Today///////////////////////////
    @Override
    public void requestTodayMsg(String toMemberId) {
        Map<String, String> param = new HashMap<>();
        param.put("toMemberId", toMemberId);
        Disposable record = netTask.execute(this, param);
        disposables.add(record);
    }

    @Override
    public void onSuccess(BaseDataList<OnlineServiceInfoDomain> result) {
        if (addview != null) {
            // Only the rows list of the result is forwarded to the view.
            addview.resultTodayMsg(result.rows);
            addview.hideProgress();
        }
    }


    /**
     * Undoes the increment from requestBeforeMsg at most once, because the flag is cleared before
     * the decrement. Example: after page 2 is sent, pageIndex is 3, and a failure brings it back
     * to 2.
     */
    private void restorePageIndex() {
        if (loadingBefore) {
            loadingBefore = false;
            pageIndex--;
        }
    }

    ////////////////////////beforeMsg///////////////////////////
    @Override
    public void requestBeforeMsg() {
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", "" + pageIndex);
        param.put("pageSize", "10" );
        // The page advances when the request is sent and steps back if it fails, so a failed page
        // is asked for again.
        pageIndex++;
        // Example: with pageIndex 1, page 1 is requested and pageIndex becomes 2. Success keeps 2,
        // so the next call asks for page 2, while onFailed or onSysError brings it back to 1.
        loadingBefore = true;
        Disposable record = netTask.executeBeforeMsg(this, param);
        disposables.add(record);
    }

    public void onSuccessBeforeMsg(List<OnlineServiceInfoDomain> result) {
        // Clearing the flag on success keeps the advanced page, so a later failure of another
        // request does not roll it back.
        loadingBefore = false;
        if (addview != null) {
            addview.resultBeforeMsg(result);
            addview.hideProgress();
        }
    }
    ////////////////////////Upload///////////////////////////
    @Override
    public void requestUpload(String url,boolean isAudio) {
        Disposable record = netTask.executeUpdateFile(this,url,isAudio);
        disposables.add(record);
    }

    public void onSuccessImg(String result,boolean isAudio) {
        if (addview != null) {
            addview.resultUpload(result,isAudio);
            addview.hideProgress();
        }
    }
    ////////////////////////Read///////////////////////////
    @Override
    public void requestAllRead() {

        Disposable record = netTask.executeAllRead(this);
        disposables.add(record);
    }

    ////////////////////////end///////////////////////////

    ////////////////////////send///////////////////////////
    @Override
    public void requestSendMsg(String messageType, String postMessages, String toMemberId) {
        Map<String, String> param = new HashMap<>();
        param.put("messageType", messageType);
        param.put("postMessages", postMessages);
        param.put("toMemberId",toMemberId);
        Disposable record = netTask.executeSendMsg(this,param);
        disposables.add(record);
    }

    public void onSuccessSendMsg(String result) {
        if (addview != null) {
            addview.resultSendMsg(result);
            addview.hideProgress();
        }
    }
    ////////////////////////end///////////////////////////
    ////////////////////////delete///////////////////////////
    @Override
    public void requestDeleteRecallMsg(String chatServiceMessId,boolean isDelete) {
        Map<String, String> param = new HashMap<>();
        param.put("chatServiceMessId", chatServiceMessId);

        Disposable record;
        if (isDelete) {
            record = netTask.executeDeleteMsg(this, param);
        } else {

            // An isDelete of false selects recall; both paths send the same parameter and end in
            // the same success callback.
            record = netTask.executeRecallMsg(this, param);
        }
        disposables.add(record);
    }

    public void onSuccessDeleteRecallMsg() {
        if (addview != null) {
            addview.resultDeleteMsg();
            addview.hideProgress();
        }
    }
    ////////////////////////end///////////////////////////
    ////////////////////////new///////////////////////////
    @Override
    public void requestNewMsg(long somePoint) {
        Map<String, String> param = new HashMap<>();
        // toMemberId is always the fixed string 0 here, unlike requestTodayMsg, which takes it
        // from the caller.
        param.put("toMemberId", "0");
        // A somePoint of 0 leaves the key out entirely, so only toMemberId is sent; any other
        // value, for example 25, is sent as its decimal string "25".
        if (0 != somePoint) {
            param.put("somePoint", somePoint+"");
        }

        Disposable record = netTask.executeNewMsg(this, param);
        disposables.add(record);
    }

    public void onSuccessNewMsg(List<OnlineServiceInfoDomain> result) {
        if (addview != null) {
            addview.resultNewMsg(result);
            addview.hideProgress();
        }
    }
    ////////////////////////end///////////////////////////
}
