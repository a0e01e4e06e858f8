/*
 * Issues the upload screen's server calls through ApiHelper's shared API instance. Each method
 * takes the UploadVideoPresent as its target, subscribes to one request and returns the
 * Disposable, which the presenter stores so onDestroy can cancel it. Success paths unwrap hr.data
 * into the type the matching presenter callback expects. The video update is the exception: it
 * hands the whole response to the presenter's view.
 */
package com.pridetro.dance.ui.present.frame.home.apply.uploadVideo;

import com.pridetro.dance.business.net.ApiHelper;
import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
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
 * Each call runs on the io scheduler and delivers on the main thread. A response with a code other
 * than 200 goes to onSysError; otherwise hr.data goes on to the presenter.
 */
public class UploadVideoNetModel implements NetTaskModel {

  /**
   * Returns no subscription. UploadVideoPresent reaches the server only through the typed methods
   * below.
   */
  @Override
  public Disposable execute(LoadTaskCallBack callBack, Map<String, String> param) {
    return null;
  }

  /**
   * 请求分类列表
   *
   * @param present
   */
  public Disposable executeVideoCategory(UploadVideoPresent present) {
    // The four-argument subscribe follows RxJava's order: result handler, error handler,
    // completion action, then subscription hook. The last three are built from the presenter by
    // ApiHelper.
    return ApiHelper.INSTANCE.getInstance().getVideoCategoryList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          // Runs on every response before the code is checked, so it sees failed responses as well
          // as successful ones.
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
            BaseDataList<VideoCategoryDomain> domain = hr.data;
            present.onSuccessCategory(domain);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present));
  }

  /**
   * 获取视频上传凭证
   */
  public Disposable executeCreateAliVideoUpload(UploadVideoPresent present,
      Map<String, String> param) {
    // param carries the title and fileName built in requestUploadVideo; the voucher in the
    // response is passed on unchanged.
    return ApiHelper.INSTANCE.getInstance().createUploadVideoResponse(param)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
            UploadAliAuthDomain domain = hr.data;
            present.onSuccessAliVideo(domain);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present)
        );
  }

  /**
   * 获取我的团队列表
   *
   * @return
   */
  public Disposable executeOwnTeamList(UploadVideoPresent present, Map<String, String> map) {
    // map holds the type and paging values set by requestOwnList. The whole BaseDataList is passed
    // on, and the presenter takes its rows.
    return ApiHelper.INSTANCE.getInstance().getOwnTeamList(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
              BaseDataList<HomeApplyDomain> domain = hr.data;
              present.onSuccessOwnTeamList(domain);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present)
        );
  }

  /**
   * 上传图片
   *
   * @param
   * @return
   */
  public Disposable executeUpdateFile(UploadVideoPresent present, String file) {
    // The file is only wrapped here, not read. okhttp reads its bytes when the body is written on
    // the io thread, so a missing file fails at that point and reaches the error handler instead
    // of throwing from this method.
    File f = new File(file);
    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
    RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), f);
    // Adds one form part named file, using the file's own name: /sdcard/cover.jpg gives a part
    // with filename cover.jpg. The built body itself is discarded, and only its parts list is
    // sent.
    builder.addFormDataPart("file", f.getName(), requestFile);
    List<MultipartBody.Part> parts = builder.build().parts();

    return ApiHelper.INSTANCE.getInstance().updateFile(parts)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
            // data is the image URL string.
            String url = hr.data;
            present.onSuccessImg(url);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present)
        );
  }

  /**
   * 保存视频基本信息
   *
   * @param
   * @return
   */
  public Disposable executeAddVideoId(UploadVideoPresent present, Map<String, String> map) {

    // On success, data is a String that is passed to onSuccessVideoId as the new video's id.
    return ApiHelper.INSTANCE.getInstance().addVideo(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
            String url = hr.data;
            present.onSuccessVideoId(url);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present)
        );
  }

  /**
   * 修改视频信息
   *
   * @param
   * @return
   */
  public Disposable executeVideoUpdate(UploadVideoPresent present, Map<String, String> map) {

    return ApiHelper.INSTANCE.getInstance().getVideoUpdateById(map)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((hr) -> {
          MyViewTool.checkLoginStatus(hr);
          if (hr.code != BaseHR.HTTP_OK) {
            present.onSysError(hr);
          } else {
            // This goes straight to the presenter's view with the whole response, skipping a
            // presenter callback. It relies on addview still being set. That holds while the
            // subscription lives, because onDestroy disposes the subscription before clearing the
            // view.
            present.addview.onSuccess(hr);
          }
        }, ApiHelper.INSTANCE.ThrowableConsumer(present),
            ApiHelper.INSTANCE.FinishConsumer(present),
            ApiHelper.INSTANCE.StartConsumer(present)
        );
  }
}
