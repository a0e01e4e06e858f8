/*
 * Runs the settings network calls for SettingPresent. Each method subscribes an ApiHelper request
 * on the IO scheduler and delivers the result on the Android main thread. It then routes the
 * response by its code, sending non-OK codes to onSysError and the data to the matching onSuccess*
 * method of the presenter. Thrown errors, completion and subscription go to handlers that
 * ApiHelper builds around the same presenter. The presenter stores the returned Disposable and
 * disposes it in onDestroy.
 */
package com.pridetro.dance.ui.present.frame.profile.settings;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.profile.UserDomain;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SettingsNetModel implements NetTaskModel {
    @Override
    public Disposable execute(LoadTaskCallBack callBack, Map<String, String> param) {
        return null;
    }


    /**
     * Fetches the current member through the secret API instance; checkLoginStatus sees every
     * response before its code is checked.
     */
    public Disposable executeUserInfo(SettingPresent taskCallback){
        return ApiHelper.INSTANCE.getInstanceSecret().getWholeCurrentMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        taskCallback.onSysError(response);
                    }else{
                        taskCallback.onSuccessUserInfo(response.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(taskCallback)
                        , ApiHelper.INSTANCE.FinishConsumer(taskCallback)
                        , ApiHelper.INSTANCE.StartConsumer(taskCallback));
    }

    /**
     * Unlike the other calls, a profile edit skips checkLoginStatus and reports thrown errors
     * through ThrowableNoReloadConsumer.
     */
    public Disposable executeEditUser(SettingPresent taskCallback, Map<String ,String> map){
        return ApiHelper.INSTANCE.getInstanceSecret().updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseHR<UserDomain>>() {
                    @Override
                    public void accept(BaseHR<UserDomain> response) throws Exception {
                        if(response.code != BaseHR.HTTP_OK){
                            taskCallback.onSysError(response);
                        }else{
                            taskCallback.onSuccessUpdate(response.data);

                        }
                    }
                }, ApiHelper.INSTANCE.ThrowableNoReloadConsumer(taskCallback), ApiHelper.INSTANCE.FinishConsumer(taskCallback)
                        , ApiHelper.INSTANCE.StartConsumer(taskCallback));
    }

    public Disposable executeUpdateFile(SettingPresent present,String path){
        // The file is not opened here; OkHttp reads it when the request body is written, so a
        // missing file is not detected at this point.
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);//表单类型
        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The body holds a single form part named "file", whose filename is the last segment of
        // the path: /sdcard/a/head.jpg is sent as head.jpg.
        builder.addFormDataPart("file", file.getName(), imageBody);//file 为后台接收图片流的参数名
        // Only the parts of the built multipart body are passed on, and the upload goes through
        // the non-secret API instance.
        List<MultipartBody.Part> parts = builder.build().parts();

        return ApiHelper.INSTANCE.getInstance().updateFile(parts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    if(response.code != BaseHR.HTTP_OK){
                        present.onSysError(response);
                    }else{
                        // On success the data is the server path of the uploaded file, which the
                        // presenter hands to the view.
                        present.onSuccessFilePath(response.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present)
                        , ApiHelper.INSTANCE.FinishConsumer(present)
                        , ApiHelper.INSTANCE.StartConsumer(present));
    }

    /**
     * The data is a page wrapper, and the presenter passes on only its rows.
     */
    public Disposable executeOrg(SettingPresent present, Map<String ,String> map){
        return ApiHelper.INSTANCE.getInstance().getOrganizationList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    MyViewTool.checkLoginStatus(response);
                    if(response.code != BaseHR.HTTP_OK){
                        present.onSysError(response);
                    }else{
                        present.onSuccessCompanyList(response.data);
                    }
                }, ApiHelper.INSTANCE.ThrowableConsumer(present)
                        , ApiHelper.INSTANCE.FinishConsumer(present)
                        , ApiHelper.INSTANCE.StartConsumer(present));
    }
}
