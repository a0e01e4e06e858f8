/*
 * Declares the two sides of the video detail screen. The presenter loads a video, its comments and
 * recommendations, records viewing and play time, and adds or removes likes, favourites and
 * follows. The view receives each outcome through its own callback.
 */
package com.pridetro.dance.ui.present.frame.home.videodetail;

import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.ui.base.BaseNetView;
import com.pridetro.dance.ui.base.BasePresenter;

import java.util.List;

public class VideoDetailContract {
    public interface NetView extends BaseNetView {
        void resultVideo(VoteDetVideoDomain data);
        void resultComments(List<VideoCommentsDomain> data);
        void onSuccessMember(UserDomain data);
        /**
         * isAdd tells adding from removing. On add, id is what the server returned; on remove,
         * VideoDetailNetModel passes an empty string.
         */
        void resultLikeSuccess(boolean isAdd, String id);
        void resultCollectSuccess(boolean isAdd, String id);
        void resultCommentSuccess();
        /**
         * Receives the id returned by the add-follow call.
         */
        void resultAddFocus(String id);
        void resultRemoveFocus();
        void resultListRecommendVideo(BaseDataList<VideoDomain> data);
    }

    public interface Presenter extends BasePresenter<NetView> {
        void requestDetail(String videoId);
        void requestList(int pageNum);
        void requestLike(boolean isAdd, String id);
        void requestCollect(boolean isAdd, String id);
        void requestAddComment(String parentId, String text);
        void requestMemberInfo(int memberId);
        void requestAddFou(String focusType, String id);
        void requestRemoveFou(String memberFocusId);
        void requestListRecommendVideo(String videoId);
        /**
         * The values are sent as given, with no conversion or validation here.
         */
        void requestAddPlayTimes(long videoId, long enterTime, long exitTime, int duration, int playDuration);
    }
}
