/*
 * Declares both sides of the video upload screen. Each Presenter request has a matching NetView
 * result that delivers a category or team list, an upload voucher, an image address, a saved video
 * id, or the update response.
 */
package com.pridetro.dance.ui.present.frame.home.apply.uploadVideo;

import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.apply.UploadVideoDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

/**
 * 用于上传视频
 */
public class UploadVideoContract {

  /**
   * Implemented by UploadVideoPresent, which needs bindTaskAndView to have set its model and view
   * before any of these requests is made.
   */
  public interface Presenter extends BasePresenter<UploadVideoContract.NetView> {

    //请求获取分类信息
    void requestCategoryList();

    //请求视频上传地址
    void requestUploadVideo(String filePath, String text);

    //获取我的团队列表
    void requestOwnList();

    //上传图片
    void requestUploadImg(String filePath);

    //保存视频基本信息
    void requestVideoId(UploadVideoDomain domain);

    //修改视频信息
    void requestVideoUpdate(UploadVideoDomain domain);
  }

  /**
   * onSuccess is the result for requestVideoUpdate. It receives the whole BaseHR rather than an
   * unwrapped payload.
   */
  public interface NetView extends BaseNetView {

    //获取舞蹈分类列表
    void resultCategoryList(List<VideoCategoryDomain> domain);

    //获取上传视频地址
    void resultUploadVideo(UploadAliAuthDomain domain);

    //获取到我的团队列表
    void resultOwnTeamList(List<HomeApplyDomain> domain);

    //获取到上传图片地址
    void resultUploadImg(String url);

    //获取到视频id
    void resultVideoId(String url);

    //修改视频信息成功
    void onSuccess(BaseHR domain);

  }
}
