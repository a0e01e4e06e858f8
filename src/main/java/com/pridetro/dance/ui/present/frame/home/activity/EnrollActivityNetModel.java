/*
 * Sends the enrollment screen's API calls for EnrollActivityPresent: a multipart image upload, a
 * request that prepares a video upload, and enrollment with either an image or a video. Each call
 * subscribes on the io scheduler, delivers on the Android main thread and returns its Disposable.
 * A reply whose code is not BaseHR.HTTP_OK goes to the presenter's onSysError. Successful image
 * and video-preparation replies pass their data to presenter methods, while enrollment replies go
 * whole to the presenter's view.
 */
package com.pridetro.dance.ui.present.frame.home.activity;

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

public class EnrollActivityNetModel implements NetTaskModel {

    @Override
    public Disposable execute(LoadTaskCallBack loadTaskCallBack, Map<String, String> map) {
        return null;
    }

    public Disposable executeUpdateFile(EnrollActivityPresent present, String localPath, File file, String fileName) {
        // The form is built only to take its parts, because the API method receives a list of
        // parts rather than a whole body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        MediaType mediaType = MediaType.parse("multipart/form-data");
        RequestBody body = RequestBody.create(mediaType, file);
        // The file part uses the file's own name, while the path part below uses the fileName
        // argument, so the two can differ.
        builder.addFormDataPart("file", file.getName(), body);
        // The stored path gets a fixed folder prefix; e.g. fileName "a.jpg" gives
        // "activity_image/a.jpg".
        builder.addFormDataPart("path", "activity_image/" + fileName);
        List<MultipartBody.Part> list = builder.build().parts();
        return ApiHelper.INSTANCE.getInstance().updateFileByPath(list)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    // Login status is checked on every upload reply, before the code test.
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.onSuccessImg(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    public Disposable executeCreateAliVideoUpload(EnrollActivityPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().createUploadVideoResponse(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.onSuccessAliVideo(baseHR.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * Takes an Object map, so values need not be strings; the whole reply, not just its data,
     * reaches resultEnrollActivity.
     */
    public Disposable executeEnrollActivity(EnrollActivityPresent present, Map<String, Object> map) {
        return ApiHelper.INSTANCE.getInstance().getEnrollActivity(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.addview.resultEnrollActivity(baseHR);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * Unlike the image enrollment above, this call checks login status and takes a map of strings
     * only.
     */
    public Disposable executeEnrollActivityVideo(EnrollActivityPresent present, Map<String, String> map) {
        return ApiHelper.INSTANCE.getInstance().getEnrollActivityVideo(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseHR -> {
                    MyViewTool.checkLoginStatus(baseHR);
                    if (baseHR.code != BaseHR.HTTP_OK) {
                        present.onSysError(baseHR);
                    } else {
                        present.addview.resultEnrollActivityVideo(baseHR);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present), ApiHelper.INSTANCE.FinishConsumer(present), ApiHelper.INSTANCE.StartConsumer(present));
    }


}
