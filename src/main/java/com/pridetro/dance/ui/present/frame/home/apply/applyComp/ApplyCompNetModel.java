/*
 * Performs the competition-application screen's network calls for ApplyCompPresent. Each executor
 * starts one API call on the IO scheduler and observes it on the Android main thread. It runs the
 * login-status check on every reply, sends a non-OK code to onSysError, and passes a good reply's
 * data to a presenter method specific to that call. Error, completion and subscribe handlers come
 * from ApiHelper built around the same presenter. Each executor returns its Disposable so the
 * caller can cancel it.
 */
package com.pridetro.dance.ui.present.frame.home.apply.applyComp;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.home.apply.ApplyCompSubmitDomain;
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

/**
 * NetTaskModel is implemented so the model can be bound to a presenter. The typed executors take
 * ApplyCompPresent so they can call its per-request result methods.
 */
public class ApplyCompNetModel implements NetTaskModel {

    /**
     * The generic entry point makes no request and returns null; callers use the named executors
     * instead.
     */
    @Override
    public Disposable execute(LoadTaskCallBack task, Map<String, String> params) {
        return null;
    }

    /**
     * Requests match info; its data is handed to onSuccessProjectList as the project list.
     */
    public Disposable executeProjectList(ApplyCompPresent task, Map<String, String> params) {
        // subscribeOn moves the HTTP call off the main thread. observeOn brings replies, errors
        // and completion back to it, so the presenter may touch views.
        return ApiHelper.INSTANCE.getInstance().getMatchInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            // The login check runs before the code test, so it sees failed replies
                            // as well as good ones.
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                // Only the data field is passed on; the response code and wrapper
                                // are dropped.
                                task.onSuccessProjectList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches the organisation list for the params and delivers it to onSuccessCompanyList.
     */
    public Disposable executeCompanyList(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getOrganizationList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessCompanyList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches the match zone list and delivers it to onSuccessZoneList. As in every executor, the
     * lambda runs on the main thread because of observeOn.
     */
    public Disposable executeZoneList(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getMatchZoneList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessZoneList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches the user's own teams and delivers them to onSuccessTeamList.
     */
    public Disposable executeTeamList(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getOwnTeamList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessTeamList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches the videos that may join a match under the given filter map and delivers them to
     * onSuccessVideoList.
     */
    public Disposable executeVideoList(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getMayJoinMatchVideos(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessVideoList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches the match turns and delivers them to onSuccessTurnsList.
     */
    public Disposable executeTurnsList(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getMatchTurns(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessTurnsList(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Submits a new application, using the whole domain object as the call argument instead of a
     * string map; success goes to onSuccessApply.
     */
    public Disposable executeApplyComp(ApplyCompPresent task, ApplyCompSubmitDomain params) {
        return ApiHelper.INSTANCE.getInstance().joinMatchVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessApply(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Updates an existing application. It reports to the same onSuccessApply as a new submission,
     * so the presenter cannot tell the two apart from the callback alone.
     */
    public Disposable executeUpdateApplyComp(ApplyCompPresent task, ApplyCompSubmitDomain params) {
        return ApiHelper.INSTANCE.getInstance().updateJoinMatchVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessApply(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Loads an existing match video entry and hands it to onSuccessEditInfo for the edit flow.
     */
    public Disposable executeMatchVideo(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getMatchVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessEditInfo(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Registers a video through addVideo; the reply data goes to onSuccessVideoId.
     */
    public Disposable executeAddVideoId(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().addVideo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessVideoId(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Asks the server for a video upload voucher; the reply data goes to onSuccessAliVideo.
     */
    public Disposable executeCreateAliVideoUpload(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().createUploadVideoResponse(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessAliVideo(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Uploads one local file as a multipart form with a single part named file, carrying the
     * file's own name; e.g. "/sdcard/DCIM/a.jpg" is sent with file name "a.jpg". The reply data
     * goes to onSuccessImg.
     */
    public Disposable executeUpdateFile(ApplyCompPresent task, String filePath) {
        File file = new File(filePath);
        // The FORM type makes the body multipart/form-data, as a browser file field would send it.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);//表单类型
        // OkHttp reads the File only when the body is written during the request, so the path is
        // not checked here.
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), imageBody);
        // Only the parts are sent, because the upload call takes a list of parts rather than a
        // built body.
        List<MultipartBody.Part> parts = builder.build().parts();
        return ApiHelper.INSTANCE.getInstance().updateFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                task.onSuccessImg(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches match video ids. It is the only executor that calls onReload itself after
     * onSysError, and it delivers data through resultMatchVideoId rather than an onSuccess method.
     */
    public Disposable executeGetMatchVideoId(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getMatchVideoId(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                                task.onReload();
                            } else {
                                // The contract's view method of the same name takes this data as a
                                // BaseDataList of MatchVideoList.
                                task.resultMatchVideoId(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

    /**
     * Fetches enrollment info for a match and turn. On success it bypasses the presenter's
     * callbacks and calls resultEnrollMatchInfo on its addview field directly.
     */
    public Disposable executeEnrollMatchInfo(ApplyCompPresent task, Map<String, String> params) {
        return ApiHelper.INSTANCE.getInstance().getEnrollMatchInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(netResponse -> {
                            MyViewTool.checkLoginStatus(netResponse);
                            if (netResponse.code != BaseHR.HTTP_OK) {
                                task.onSysError(netResponse);
                            } else {
                                // The contract types this data as ApplyCompSecond for
                                // resultEnrollMatchInfo.
                                task.addview.resultEnrollMatchInfo(netResponse.data);
                            }
                        }
                        , ApiHelper.INSTANCE.ThrowableConsumer(task),
                        ApiHelper.INSTANCE.FinishConsumer(task),
                        ApiHelper.INSTANCE.StartConsumer(task)
                );
    }

}
