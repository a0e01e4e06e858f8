/*
 * Wraps each chat network call in an RxJava subscription. The request runs on the io scheduler,
 * its response is handled on the Android main thread, and the outcome goes to a presenter
 * callback. Each method returns its Disposable so the caller can cancel it. Most response handlers
 * first pass the response to MyViewTool.checkLoginStatus and then branch on the code: anything
 * other than BaseHR.HTTP_OK goes to onSysError, and otherwise the payload goes to a result method
 * on the presenter. The error, completion and subscribe hooks are all built by ApiHelper from the
 * same callback object.
 */
package com.pridetro.dance.ui.present.frame.msg;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class OnlineServiceNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceChatList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            // checkLoginStatus sees every response before the code check, error
                            // responses included.
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccess(t.data);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * Unlike execute, this passes on only data.rows, through onSuccessBeforeMsg. The parameter is
     * typed to OnlineServicePresent because that method is declared only on that class.
     */
    public Disposable executeBeforeMsg(OnlineServicePresent call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceChatBeforeList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                // The presenter's onSysError steps its page index back, so the
                                // reload that follows asks for the same page again.
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccessBeforeMsg(t.data.rows);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * The response is ignored here, with no login check and no code check; only the hooks built by
     * ApiHelper react to this request.
     */
    public Disposable executeAllRead(LoadTaskCallBack call) {
        return ApiHelper.INSTANCE.getInstance()
                .getAllMsgReadCom()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    public Disposable executeUpdateFile(OnlineServicePresent call,String url,boolean isAudio) {
        // Wraps the local file at the given path in a multipart form with a single part named
        // file, carrying the file's own name. The body is typed multipart/form-data, and only its
        // list of parts is handed to the API.
        File file = new File(url);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        List<MultipartBody.Part> parts = builder.build().parts();


        // Uses the same threading and hooks as the other requests.
        return ApiHelper.INSTANCE.getInstance()
                .updateFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                // An upload error does not trigger onReload, unlike the list and
                                // message calls; the welcome request behaves the same way.
                                call.onSysError(t);
                            } else {
                                // data is the string the server returns for the stored file.
                                // isAudio is captured from the method argument and passed back
                                // unchanged.
                                call.onSuccessImg(t.data,isAudio);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }



    public Disposable executeWelcomeMsg(OnlineServicePresent call) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceWelcomMsg()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                            } else {
                                call.onSuccessWelcomMsg(t.data);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * The server's data string goes to onSuccessSendMsg, which hands it to the view as the sent
     * message's chatServiceMessId.
     */
    public Disposable executeSendMsg(OnlineServicePresent call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceSendMsg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccessSendMsg(t.data);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * Delete and recall share one success callback, so the view cannot tell them apart from the
     * result alone.
     */
    public Disposable executeDeleteMsg(OnlineServicePresent call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceDeleteMsg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccessDeleteRecallMsg();
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    public Disposable executeRecallMsg(OnlineServicePresent call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceRecallMsg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccessDeleteRecallMsg();
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }

    /**
     * As in executeBeforeMsg, only data.rows reaches the presenter, here through onSuccessNewMsg.
     */
    public Disposable executeNewMsg(OnlineServicePresent call, Map<String, String> param) {
        return ApiHelper.INSTANCE.getInstance()
                .getOnlineServiceNewMsg(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                            MyViewTool.checkLoginStatus(t);
                            if (t.code != BaseHR.HTTP_OK) {
                                call.onSysError(t);
                                call.onReload();
                            } else {
                                call.onSuccessNewMsg(t.data.rows);
                            }

                        },
                        ApiHelper.INSTANCE.ThrowableConsumer(call),
                        ApiHelper.INSTANCE.FinishConsumer(call),
                        ApiHelper.INSTANCE.StartConsumer(call));
    }
}
