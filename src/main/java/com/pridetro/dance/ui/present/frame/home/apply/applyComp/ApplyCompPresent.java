/*
 * Drives the competition-entry screen. Each request method fills a parameter map, passes it with
 * this presenter to the ApplyCompNetModel, and keeps the returned Disposable in disposables. The
 * onSuccess methods hand the unwrapped payload to the bound view, usually just the rows of a
 * BaseDataList, while onFailed and onSysError report errors. bindTaskAndView must run before any
 * request. onDestroy cancels pending requests and unbinds both the view and the model, after which
 * every callback does nothing.
 */
package com.pridetro.dance.ui.present.frame.home.apply.applyComp;

import android.os.SystemClock;
import android.text.TextUtils;

import com.pridetro.dance.business.net.LoadTaskCallBack;
import com.pridetro.dance.business.net.NetTaskModel;
import com.pridetro.dance.comm.util.CodeUtil;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.apply.ApplyCompSubmitDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.apply.TeamMngListDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain;
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ZoneDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchTurnsDomain;
import com.pridetro.dance.domain.vote.EditVoteDomain;
import com.pridetro.dance.domain.vote.MatchVideoList;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于参赛我的舞团-
 */
public class ApplyCompPresent implements ApplyCompContract.Presenter, LoadTaskCallBack<List<TeamMngListDomain>> {

  /**
   * Every callback checks this for null, so a result that arrives while no view is bound is
   * dropped without effect.
   */
  protected ApplyCompContract.NetView addview;
  /**
   * Set only by bindTaskAndView. Apart from requestVideoId, the request methods dereference it
   * without a check, so they must not be called before binding or after onDestroy.
   */
  protected ApplyCompNetModel netTask;
  /**
   * Each request adds its subscription here so onDestroy can cancel any still in flight. The list
   * grows by one per request and is emptied only by onDestroy.
   */
  public List<Disposable> disposables = new ArrayList<>();

  /**
   * 重载 方法
   *
   * @param domain
   */
  @Override
  public void onSuccess(List<TeamMngListDomain> domain) {

  }

  /**
   * 提交比赛成功
   * @param msg
   */
  public void onSuccessApply(String msg) {
    if (addview != null) {
      addview.resultSuccess(msg);
    }
  }

  /**
   * 编辑比赛信息成功
   * @param domain
   */
  public void onSuccessEditInfo(EditVoteDomain domain) {
    if (addview != null) {
       addview.resultEdit(domain);
    }
  }

  /**
   * 获取比赛视频id成功
   * @param
   */
  public void resultMatchVideoId(BaseDataList<MatchVideoList> domain) {
    if (addview != null) {
      addview.resultMatchVideoId(domain);
    }
  }

  /**
   * 获取比赛场次成功
   * @param
   */
  public void onSuccessTurnsList(MatchTurnsDomain domain) {
    // Only the turn id taken from the domain reaches the view. The domain is read only when a view
    // is bound, and it must then be non-null.
    if (addview != null) {
      addview.resultTurnId(domain.getMatchTurnsId());
    }
  }

  /**
   * 获取赛项成功
   * @param
   */
  public void onSuccessProjectList(MatchInfoDomain domain) {
    // Passes on just the match's category list, not the whole MatchInfoDomain.
    if (addview != null) {
      addview.resultProjectList(domain.getMatchToCategoryList());
    }
  }

  /**
   * 获取到组别列表
   *
   * @param domain
   */
  public void onSuccessCompanyList(BaseDataList<CompanyDomain> domain) {
    // Like the zone, video and team callbacks, this drops the paging wrapper and hands over only
    // rows.
    if (addview != null) {
      addview.resultCompanyList(domain.rows);
    }
  }

  /**
   * 获取到赛区列表
   *
   * @param domain
   */
  public void onSuccessZoneList(BaseDataList<ZoneDomain> domain) {
    if (addview != null) {
      addview.resultZoneList(domain.rows);
    }
  }


  /**
   * 获取到视频列表
   *
   * @param
   */
  public void onSuccessVideoList(BaseDataList<ApplyCompVideoDomain> domain) {
    if (addview != null) {
      addview.resultVideoList(domain.rows);
    }
  }

  /**
   * 获取到团队列表
   * @param
   */
  public void onSuccessTeamList(BaseDataList<HomeApplyDomain> domain) {
    if (addview != null) {
      addview.resultTeamList(domain.rows);
    }
  }

  /**
   * 出错
   */
  @Override
  public void onFailed() {
    // Progress is hidden after the error is reported, so the screen is not left in a loading
    // state.
    if (addview != null) {
      addview.error();
      addview.hideProgress();
    }
  }

  /**
   * 返回服务器异常
   *
   * @param hr
   */
  @Override
  public void onSysError(BaseHR hr) {
    if (addview != null) {
      addview.apiError(hr);
      // The view is asked to reload as well as shown the error and cleared to submit again; all
      // these calls are skipped when no view is bound.
      onReload();
      addview.error();
      addview.hideProgress();
    }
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
   * @param view
   */
  @Override
  public void bindTaskAndView(NetTaskModel task, ApplyCompContract.NetView view) {
    // The cast means task must be an ApplyCompNetModel; any other NetTaskModel throws
    // ClassCastException here.
    this.netTask = (ApplyCompNetModel) task;
    this.addview = view;
  }

  /**
   * 取消绑定
   */
  @Override
  public void onDestroy() {
    // Disposes only subscriptions that are not already finished, then clears the list so a second
    // destroy has nothing left to repeat.
    for (Disposable dis : disposables) {
      if (!dis.isDisposed()) {
        dis.dispose();
      }
    }
    disposables.clear();
    // Nulling both references turns later callbacks into no-ops. Requests made after this point
    // would reach a null netTask.
    addview = null;
    netTask = null;
  }

  //获取参赛视频编辑信息
  @Override
  public void requestEditInfo(String id) {
    // Loads a saved entry for editing, keyed by its match video id. The result is expected back
    // through onSuccessEditInfo.
    Map<String, String> map = new HashMap<>();
    map.put("matchVideoId", id);
    Disposable dis = netTask.executeMatchVideo(this, map);
    disposables.add(dis);
  }

  //获取比赛场次id
  @Override
  public void requestTurnId(String id) {
    Map<String, String> map = new HashMap<>();
    map.put("matchId", id);
    Disposable dis = netTask.executeTurnsList(this, map);
    disposables.add(dis);
  }

  //获取团队信息
  @Override
  public void requestTeamList() {
    // Fixed paging of page 1 with size 200 means only the first 200 teams are asked for: with 250
    // teams, the last 50 are not requested by this call.
    Map<String, String> map = new HashMap<>();
    map.put("pageNum", "1");
    map.put("pageSize", "200");
    map.put("type", "1");
    Disposable dis = netTask.executeTeamList(this, map);
    disposables.add(dis);
  }

  //获取赛区
  @Override
  public void requestZoneList() {
    // Same first-page, 200-row limit as the team list, but with no filter.
    Map<String, String> map = new HashMap<>();
    map.put("pageNum", "1");
    map.put("pageSize", "200");
    Disposable dis = netTask.executeZoneList(this, map);
    disposables.add(dis);
  }

//获取赛项
  @Override
  public void requestProjectList(String id) {
    Map<String, String> map = new HashMap<>();
    map.put("matchId", id);
    map.put("pageNum", "1");
    map.put("pageSize", "200");
    Disposable dis = netTask.executeProjectList(this, map);
    disposables.add(dis);
  }

  //获取组别
  @Override
  public void requestCompanyList(String id) {
    // Groups are filtered by the chosen zone, whose id is sent as matchZoneId, with the same first
    // page of 200 rows.
    Map<String, String> map = new HashMap<>();
    map.put("pageNum", "1");
    map.put("pageSize", "200");
    map.put("matchZoneId",id);
    Disposable dis = netTask.executeCompanyList(this, map);
    disposables.add(dis);
  }


  //获取视频
  @Override
  public void requestVideoList(Map<String, String> domain) {
    // Paging is written into the caller's own map. That object is changed, and any pageNum or
    // pageSize it already held is overwritten with 1 and 200.
    domain.put("pageNum", "1");
    domain.put("pageSize", "200");
    Disposable dis = netTask.executeVideoList(this, domain);
    disposables.add(dis);
  }


  //提交参赛信息
  @Override
  public void requestUploadComp(ApplyCompSubmitDomain domain) {
    // Sends the whole submit domain unchanged. requestEditComp below does the same through the
    // update call.
    Disposable dis = netTask.executeApplyComp(this,domain);
    disposables.add(dis);
  }

  //修改参赛信息
  @Override
  public void requestEditComp(ApplyCompSubmitDomain domain) {
    Disposable dis = netTask.executeUpdateApplyComp(this,domain);
    disposables.add(dis);
  }
  /**
   * 获取视频id
   * @param uploadVideoDomain
   */
  @Override
  public void requestVideoId(ApplyCompSubmitDomain uploadVideoDomain) {
    // A capacity of 5 is only an initial hint; the map grows as needed, since up to ten keys can
    // be added.
    Map<String, String> map = new HashMap<>(5);
    map.put("aliVideoId", uploadVideoDomain.getAliVideoId());
    map.put("teamId", uploadVideoDomain.getTeamId());

    map.put("type", "1");//（0：个人视频，1：团队视频，2：老师视频）'
    map.put("status", "0");
    map.put("videoCategoryId", uploadVideoDomain.getVideoCategoryId());

    // Optional text fields are left out entirely when null or empty, rather than sent as blank
    // strings, because TextUtils.isEmpty treats both cases alike.
    if (!TextUtils.isEmpty(uploadVideoDomain.getVideoCoverUrl())) {
      map.put("videoCoverUrl", uploadVideoDomain.getVideoCoverUrl());
    }
    if (!TextUtils.isEmpty(uploadVideoDomain.getVideoTitle())) {
      map.put("videoTitle", uploadVideoDomain.getVideoTitle());
    }
    if (!TextUtils.isEmpty(uploadVideoDomain.getRemark())) {
      map.put("remark", uploadVideoDomain.getRemark());
    }
    // Both sizes must be positive for either to be sent. For example, 1920 by 1080 sends "1920"
    // and "1080", but 1920 by 0 sends neither.
    if (uploadVideoDomain.getRealWidth() > 0 && uploadVideoDomain.getRealHeight() > 0) {
      map.put("realWidth", uploadVideoDomain.getRealWidth() + "");
      map.put("realHeight", uploadVideoDomain.getRealHeight() + "");
    }
    // This is the only request method that checks the model. With none bound it does nothing, and
    // no Disposable is stored.
    if (netTask != null) {
      Disposable dis = netTask.executeAddVideoId(this, map);
      disposables.add(dis);
    }
  }

  /**
   * 请求上传凭证
   *
   * @param filePath
   */
  @Override
  public void requestUploadVideo(String filePath, String text) {
    Map<String, String> map = new HashMap<>(5);
    map.put("title", CodeUtil.getUploadVideoVoucherTitle(text));
    // The server file name is the uptime in milliseconds plus the original extension, so 53210044
    // and /sdcard/dance.mp4 give 53210044.mp4. A path with no dot makes lastIndexOf return -1, and
    // then substring throws.
    map.put("fileName", SystemClock.uptimeMillis() + filePath.substring(filePath.lastIndexOf(".")));
    Disposable dis = netTask.executeCreateAliVideoUpload(this, map);
    disposables.add(dis);
  }

  /**
   * 登记赛项信息
   */
  @Override
  public void requesteEnrollMatchInfo(String matchId,String matchTurnsId) {
    // Both ids are put in as given, so null ids are sent as null values.
    Map<String, String> map = new HashMap<>();
    map.put("matchId", matchId);
    map.put("matchTurnsId", matchTurnsId);
    Disposable dis = netTask.executeEnrollMatchInfo(this, map);
    disposables.add(dis);
  }

  /**
   * 获取到上传图片地址
   *
   * @param url
   */
  public void onSuccessImg(String url) {
    // The image callback is the only success path in this presenter that also hides progress.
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

  // 上传图片
  public void requestUploadImg(String filePath) {
    Disposable dis = netTask.executeUpdateFile(this, filePath);
    disposables.add(dis);
  }

  /**
   * 获取比赛视频id
   * @param matchId
   */
  public void requestMatchVideoId(String matchId) {
    Map<String, String> map = new HashMap<>();
    map.put("matchId", matchId);
    Disposable dis = netTask.executeGetMatchVideoId(this, map);
    disposables.add(dis);
  }

  /**
   * Left empty, as is onStart below. This presenter never calls showProgress itself and only hides
   * progress, in onFailed, onSysError and onSuccessImg.
   */
  @Override
  public void onFinish() {
  }

  @Override
  public void onStart() {
  }
}
