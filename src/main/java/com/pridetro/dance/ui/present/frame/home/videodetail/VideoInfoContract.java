/*
 * Declares the two sides of the video detail screen. The Presenter takes requests for a video's
 * details, its recommendations, like, collect, comment, member refresh and follow actions. The
 * NetView receives each outcome through a matching result callback. A presenter is bound to one
 * NetView through BasePresenter.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class VideoInfoContract {

    public interface Presenter extends BasePresenter<NetView> {

        /**
         * 请求视频信息
         */
        void requestDetail(String videoId);

        /**
         * 请求推荐视频
         *
         * @param videoId   视频id
         * @param videoCategoryId 视频分类id
         * @param pageNo    页码
         */
        void requestListRecommendVideo(String videoId, String videoCategoryId, int pageNo);


        /**
         * 请求视频点赞
         */
        void requestLike(boolean isLike, String likeId);

        /**
         * 请求收藏
         */
        void requestCollect(boolean isCollect, String videoCollectId);

        /**
         * 请求添加评论
         */
        void requestAddComment(String videoId, String content);

        /**
         * 刷新请求用户信息
         */
        void requestMemberInfo(int memberId);

        /**
         * 请求关注
         */
        void requestAddFou(String focusType, String objectId);

        /**
         * 请求取消关注
         */
        void requestRemoveFou(String memberFocusId);
    }

    public interface NetView extends BaseNetView {

        /**
         * 成功加载评论
         */
        void resultComments(List<VideoCommentsDomain> list);

        /**
         * 成功加载视频详情
         */
        void resultVideo(VoteDetVideoDomain msg);

        /**
         * 推荐视频
         */
        void resultListRecommendVideo(List<VideoDomain> list, Boolean hasMore);

        /**
         * isLike tells whether the video is now liked. VideoInfoPresent passes the server's
         * returned id for a new like and an empty string after an unlike.
         */
        void resultLikeSuccess(boolean isLike, String likeId);

        /**
         * collectId carries the returned collect id when a collect is added and is empty when one
         * is removed.
         */
        void resultCollectSuccess(boolean isCollect, String collectId);

        void resultCommentSuccess();

        void resultAddFocus(String focusId);

        void resultRemoveFocus();

        /**
         * 成功刷新用户信息
         */
        void onSuccessMember(UserDomain domain);
    }
}
