/*
 * Presenter for the video upload screen. It turns view requests into parameter maps or a file path
 * for UploadVideoNetModel and passes results back to the view through its onSuccess methods. Every
 * request stores its Disposable, so onDestroy can cancel pending calls before dropping the view
 * and model. Progress is shown in onStart and hidden by the image, category and team callbacks and
 * by both error paths.
 */
package com.pridetro.dance.ui.present.frame.home.apply.uploadVideo;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.util.CodeUtil;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.apply.TeamMngListDomain;
import com.pridetro.dance.domain.home.apply.UploadVideoDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于上传视频
 */
public class UploadVideoPresent implements UploadVideoContract.Presenter , LoadTaskCallBack<List<TeamMngListDomain>> {

    /**
     * UploadVideoNetModel, in the same package, reads this field directly for the video update
     * result. It is null before binding and after onDestroy.
     */
    protected UploadVideoContract.NetView addview;
    /**
     * Every request method dereferences this without a null check, so requests need a prior
     * bindTaskAndView.
     */
    protected UploadVideoNetModel netTask;
    /**
     * Grows by one per request until onDestroy disposes its entries and clears it.
     */
    public List<Disposable> disposables = new ArrayList<>();


    /**
     * 获取到上传图片地址
     *
     * @param url
     */
    public void onSuccessImg(String url) {
      if (addview != null) {
        addview.resultUploadImg(url);
        addview.hideProgress();
      }
    }

    /**
     * 获取到上传视频凭证
     *
     * @param domain
     */
    public void onSuccessAliVideo(UploadAliAuthDomain domain) {
        // Unlike the image, category and team callbacks, this one does not hide progress, and
        // neither does onSuccessVideoId.
        if (addview != null) {
            addview.resultUploadVideo(domain);
        }
    }

    /**
     * 获取到视频id
     *
     * @param videoId
     */
    public void onSuccessVideoId(String videoId) {
      if (addview != null) {
        addview.resultVideoId(videoId);
      }
    }

    /**
     * 获取到视频分类
     *
     */
    public void onSuccessCategory(BaseDataList<VideoCategoryDomain> domain) {
        // Only rows reach the view; the paging fields of the list are dropped.
        if (addview != null) {
            addview.resultCategoryList(domain.rows);
            addview.hideProgress();
        }
    }

    /**
     * 获取到我的团队列表
     * @param domain
     */
    public void onSuccessOwnTeamList(BaseDataList<HomeApplyDomain> domain) {
      if (addview != null) {
        addview.resultOwnTeamList(domain.rows);
        addview.hideProgress();
      }
    }

    /**
     * 出错
     */
    @Override
    public void onFailed() {
        if (addview != null) {
            addview.error();
            addview.hideProgress();
        }
    }
    /**
     * 用于返回服务器 异常
     *
     * @param hr
     */
    @Override
    public void onSysError(BaseHR hr) {
        // The error goes to the view, then progress is hidden, then reload is requested. Unlike
        // onFailed, this path does not call error().
        if (addview != null) {
            addview.apiError(hr);
            addview.hideProgress();
            onReload();
        }
    }

    @Override
    public void onStart() {
      // This is the only place this presenter shows progress.
      if (addview != null) {
        addview.showProgress();
      }
    }

    @Override
    public void onFinish() {
    }

    /**
     * 重载方法
     */
    @Override
    public void onReload() {
        if (addview != null) {
            addview.reload();
        }
    }

    /**
     * 开始绑定
     *
     * @param task
     */
    @Override
    public void bindTaskAndView(NetTaskModel task, UploadVideoContract.NetView view) {
        // The cast means task must be an UploadVideoNetModel, or this throws ClassCastException.
        this.netTask = (UploadVideoNetModel) task;
        addview = view;
    }

    /**
     * 取消绑定
     */
    @Override
    public void onDestroy() {
        // Cancels only subscriptions that have not finished, then empties the list before
        // unbinding.
        for (Disposable dis : disposables) {
            if (!dis.isDisposed()) {
                dis.dispose();
            }
        }
        disposables.clear();
        addview = null;
        netTask = null;
    }
  /**
   * 请求分类信息
   */
  @Override
  public void requestCategoryList() {
      Disposable dis = netTask.executeVideoCategory(this);
      disposables.add(dis);
  }

    @Override
    public void onSuccess(List<TeamMngListDomain> domain) {

    }

  /**
   * 请求获取我的团队列表
   */
  @Override
  public void requestOwnList() {
    Map<String, String> map = new HashMap<>();
    // type 1 with page 1 of 200 rows, so only the first 200 of the user's teams are requested.
    map.put("type", "1");
    map.put("pageNum", "1");
    map.put("pageSize", "200");
    Disposable dis = netTask.executeOwnTeamList(this, map);
    disposables.add(dis);
  }

  /**
   * 上传图片
   * @param filePath
   */
  @Override
  public void requestUploadImg(String filePath) {
    Disposable dis = netTask.executeUpdateFile(this, filePath);
    disposables.add(dis);
  }

  /**
   * 保存视频基本信息
   * @param uploadVideoDomain
   */
  @Override
  public void requestVideoId(UploadVideoDomain uploadVideoDomain) {
      // A capacity of 5 is a hint only; up to ten keys can be added.
      Map<String, String> map = new HashMap<>(5);
      map.put("aliVideoId", uploadVideoDomain.getAliVideoId());
      map.put("teamId", uploadVideoDomain.getTeamId());

      map.put("type", "1");//（0：个人视频，1：团队视频，2：老师视频）'
      map.put("status", "0");
      map.put("videoCategoryId", uploadVideoDomain.getVideoCategoryId());

      // Empty or null optional fields are omitted rather than sent blank.
      if (!TextUtils.isEmpty(uploadVideoDomain.getVideoCoverUrl())) {
        map.put("videoCoverUrl", uploadVideoDomain.getVideoCoverUrl());
      }
      if (!TextUtils.isEmpty(uploadVideoDomain.getVideoTitle())) {
        map.put("videoTitle", uploadVideoDomain.getVideoTitle());
      }
      if (!TextUtils.isEmpty(uploadVideoDomain.getRemark())) {
        map.put("remark", uploadVideoDomain.getRemark());
      }
      // Sizes are sent only when both sides are positive: 720 by 1280 sends both, while 720 by 0
      // sends neither.
      if (uploadVideoDomain.getRealWidth()>0&&uploadVideoDomain.getRealHeight()>0){
        map.put("realWidth", uploadVideoDomain.getRealWidth() + "");
        map.put("realHeight", uploadVideoDomain.getRealHeight() + "");
      }
    Disposable dis = netTask.executeAddVideoId(this,map);
    disposables.add(dis);
  }

  /**
   * 上传视频成功后 对视频信息进行更新
   * @param uploadVideoDomain
   */
  @Override
  public void requestVideoUpdate(UploadVideoDomain uploadVideoDomain) {
    // Differs from requestVideoId: the video is named by videoId instead of aliVideoId, and status
    // and size are not sent.
    Map<String, String> map = new HashMap<>(5);
    map.put("videoId", uploadVideoDomain.getVideoId());
    map.put("teamId", uploadVideoDomain.getTeamId());
    map.put("type","1");//（0：个人视频，1：团队视频，2：老师视频）'
    map.put("videoCategoryId", uploadVideoDomain.getVideoCategoryId());
    if(!TextUtils.isEmpty(uploadVideoDomain.getVideoCoverUrl())) {
      map.put("videoCoverUrl", uploadVideoDomain.getVideoCoverUrl());
    }
    if(!TextUtils.isEmpty(uploadVideoDomain.getVideoTitle())) {
      map.put("videoTitle", uploadVideoDomain.getVideoTitle());
    }
    if(!TextUtils.isEmpty(uploadVideoDomain.getRemark())) {
      map.put("remark", uploadVideoDomain.getRemark());
    }
    Disposable dis = netTask.executeVideoUpdate(this,map);
    disposables.add(dis);
  }


  /**
     * 请求上传凭证
     * @param filePath
     */
    @Override
    public void requestUploadVideo(String filePath,String text) {
      Map<String, String> map = new HashMap<>(5);
      map.put("title", CodeUtil.getUploadVideoVoucherTitle(text));
      // Names the upload as uptime millis plus the path's extension, so 88012 and /x/clip.mov give
      // 88012.mov. A path without a dot makes substring throw.
      map.put("fileName",SystemClock.uptimeMillis()+filePath.substring(filePath.lastIndexOf(".")));
      Disposable dis =  netTask.executeCreateAliVideoUpload(this,map);
      disposables.add(dis);
    }
}
