/*
 * Declares the app's HTTP API as a Retrofit service interface, one abstract method per request.
 * Retrofit builds the implementation and turns each method into a request from its annotations:
 * the HTTP verb and path, plus how arguments travel, as URL query parameters, form fields, a
 * converter-serialized body, or multipart parts. Every method returns an RxJava Observable, so the
 * Retrofit instance needs an RxJava call adapter, and the request is made when the Observable is
 * subscribed. Replies are parsed into either the generic BaseHR<T> wrapper or a dedicated response
 * class such as BaseResp or a *Resp type. Many paths are declared more than once, differing only
 * in argument style or in the type the reply is bound to. The interface holds no state, and no
 * call depends on another having run first.
 */
package com.pridetro.dance.business.net;

import com.aldelin.framework.bean.BaseResp;
import com.aldelin.framework.bean.DataCollectBean;
import com.pridetro.dance.bean.req.ReqAddShareDataBean;
import com.pridetro.dance.bean.req.ReqAddVisitShareBean;
import com.pridetro.dance.bean.resp.DictListResp;
import com.pridetro.dance.bean.resp.PageFloatWindowResp;
import com.pridetro.dance.bean.resp.ShareVideoResp;
import com.pridetro.dance.course.bean.resp.AddCourseCommentResp;
import com.pridetro.dance.course.bean.resp.CourseCommentResp;
import com.pridetro.dance.course.bean.resp.CourseCommentSonListResp;
import com.pridetro.dance.create.bean.req.ReleaseReqBean;
import com.pridetro.dance.create.bean.req.ReqGetImageFrameBean;
import com.pridetro.dance.create.bean.resp.ChooseTopicResp;
import com.pridetro.dance.create.bean.resp.ImageFrameResp;
import com.pridetro.dance.create.bean.resp.ImageFrameTabResp;
import com.pridetro.dance.create.bean.resp.LocationListResp;
import com.pridetro.dance.create.bean.resp.OssAuthResp;
import com.pridetro.dance.create.bean.resp.ReleaseMomentResp;
import com.pridetro.dance.domain.base.BaseDataList;
import com.pridetro.dance.domain.base.BaseHR;
import com.pridetro.dance.domain.home.AddressGeocoderDomain;
import com.pridetro.dance.domain.home.BannerDomain;
import com.pridetro.dance.domain.home.CollectVideoDomain;
import com.pridetro.dance.domain.home.DrawChanceDomain;
import com.pridetro.dance.domain.home.HistoryVideoDomain;
import com.pridetro.dance.domain.home.HomeVideoTabDomain;
import com.pridetro.dance.domain.home.InitDomain;
import com.pridetro.dance.domain.home.IntegralShopDomain;
import com.pridetro.dance.domain.home.IntegralShopImgDomain;
import com.pridetro.dance.domain.home.ShareWxProgramDomain;
import com.pridetro.dance.domain.home.TaskDataDomain;
import com.pridetro.dance.domain.home.VideoCategoryDomain;
import com.pridetro.dance.domain.home.VideoCommentsDomain;
import com.pridetro.dance.domain.home.VideoDomain;
import com.pridetro.dance.domain.home.VideoLabelDomain;
import com.pridetro.dance.domain.home.WeatherDomain;
import com.pridetro.dance.domain.home.activity.CarefullyChosenDomain;
import com.pridetro.dance.domain.home.activity.HomeCarefullyChosenDomain;
import com.pridetro.dance.domain.home.activity.TabActivityDomain;
import com.pridetro.dance.domain.home.apply.ApplyCompSubmitDomain;
import com.pridetro.dance.domain.home.apply.HomeApplyDomain;
import com.pridetro.dance.domain.home.apply.MemberListResp;
import com.pridetro.dance.domain.home.apply.TeamInfoDomain;
import com.pridetro.dance.domain.home.apply.TeamMngListDomain;
import com.pridetro.dance.domain.home.apply.VideoMngDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ApplyCompVideoDomain;
import com.pridetro.dance.domain.home.apply.applycomp.CompanyDomain;
import com.pridetro.dance.domain.home.apply.applycomp.ZoneDomain;
import com.pridetro.dance.domain.home.course.CourseAllNoteDomain;
import com.pridetro.dance.domain.home.course.CourseDomain;
import com.pridetro.dance.domain.home.course.CourseEpisodeDomain;
import com.pridetro.dance.domain.home.course.CourseFirstDomain;
import com.pridetro.dance.domain.home.course.CourseHomeDomain;
import com.pridetro.dance.domain.home.course.CourseInfoDomain;
import com.pridetro.dance.domain.home.course.CourseInitDomain;
import com.pridetro.dance.domain.home.course.CourseListResp;
import com.pridetro.dance.domain.home.course.CourseRecordDomain;
import com.pridetro.dance.domain.home.course.CourseTypeDomain;
import com.pridetro.dance.domain.home.profile.MemberLikesFansDomain;
import com.pridetro.dance.domain.home.profile.MemberSignDomain;
import com.pridetro.dance.domain.home.profile.MyReviewsDomain;
import com.pridetro.dance.domain.home.profile.MyScoreDomain;
import com.pridetro.dance.domain.home.video.UploadAliAuthDomain;
import com.pridetro.dance.domain.home.video.VideoListResp;
import com.pridetro.dance.domain.match.ApplyCompSecond;
import com.pridetro.dance.domain.match.HomeMatchDomain;
import com.pridetro.dance.domain.match.MatchBsdwDomain;
import com.pridetro.dance.domain.match.MatchInfoDomain;
import com.pridetro.dance.domain.match.MatchTurnsAndInfo;
import com.pridetro.dance.domain.match.MatchTurnsDomain;
import com.pridetro.dance.domain.match.MatchVideoListDomain;
import com.pridetro.dance.domain.match.MyMatchTurnsInfo;
import com.pridetro.dance.domain.msg.FansInfoDomain;
import com.pridetro.dance.domain.msg.LikeInfoDomain;
import com.pridetro.dance.domain.msg.MsgCommentInfoDomain;
import com.pridetro.dance.domain.msg.MsgTabDomain;
import com.pridetro.dance.domain.msg.MyMsgInfoDomain;
import com.pridetro.dance.domain.msg.OnlineServiceInfoDomain;
import com.pridetro.dance.domain.msg.OnlineServiceWelcomMsgDomain;
import com.pridetro.dance.domain.msg.UnReadMsgNumDomain;
import com.pridetro.dance.domain.profile.CashOutAuthDomain;
import com.pridetro.dance.domain.profile.CashOutGuidDomain;
import com.pridetro.dance.domain.profile.LuckDrawResultDomain;
import com.pridetro.dance.domain.profile.MyWalletDomain;
import com.pridetro.dance.domain.profile.UserDomain;
import com.pridetro.dance.domain.vote.AliYunVideoStreams;
import com.pridetro.dance.domain.vote.DefultVoteVideoListDomain;
import com.pridetro.dance.domain.vote.EditVoteDomain;
import com.pridetro.dance.domain.vote.MatchVideoList;
import com.pridetro.dance.domain.vote.VoteDetVideoDomain;
import com.pridetro.dance.domain.vote.VoteDetailDomain;
import com.pridetro.dance.domain.vote.VoteDomain;
import com.pridetro.dance.domain.vote.VoteVideoDelDomain;
import com.pridetro.dance.im.bean.req.ReqMsgListUserInfoBean;
import com.pridetro.dance.im.bean.resp.FriendTabResp;
import com.pridetro.dance.im.bean.resp.ImNewbieGuideResp;
import com.pridetro.dance.im.bean.resp.LastChatListResp;
import com.pridetro.dance.im.bean.resp.MsgListUserInfoResp;
import com.pridetro.dance.im.bean.resp.NotifyMsgListResp;
import com.pridetro.dance.im.bean.resp.PublicChatFriendListResp;
import com.pridetro.dance.im.bean.resp.QuickInputResp;
import com.pridetro.dance.im.bean.resp.UnReadMassageNumResp;
import com.pridetro.dance.index.bean.req.ReqUpdatePlayTimesBean;
import com.pridetro.dance.index.bean.resp.AddCommentResp;
import com.pridetro.dance.index.bean.resp.CommentListResp;
import com.pridetro.dance.index.bean.resp.CommentSonListResp;
import com.pridetro.dance.index.bean.resp.DanmuResp;
import com.pridetro.dance.index.bean.resp.FriendRecommendResp;
import com.pridetro.dance.index.bean.resp.MomentDetailsBean;
import com.pridetro.dance.index.bean.resp.MomentListResp;
import com.pridetro.dance.index.bean.resp.MomentUpdateResp;
import com.pridetro.dance.index.bean.resp.SharedParamResp;
import com.pridetro.dance.index.bean.resp.ShowH5PopResp;
import com.pridetro.dance.index.bean.resp.TeamImproveManagerResp;
import com.pridetro.dance.index.bean.resp.TopicDetailsResp;
import com.pridetro.dance.index.bean.resp.TopicListResp;
import com.pridetro.dance.index.bean.resp.WeatherResp;
import com.pridetro.dance.index.recommend.bean.req.ReqUpdateVideoPlayCountBean;
import com.pridetro.dance.index.recommend.bean.resp.RecommendVideoResp;
import com.pridetro.dance.live.bean.resp.LiveListLatelyResp;
import com.pridetro.dance.live.bean.resp.LiveListResp;
import com.pridetro.dance.login.bean.resp.LoginResp;
import com.pridetro.dance.match.matchcenter.bean.req.AddTeamReqBean;
import com.pridetro.dance.match.matchcenter.bean.req.MatchSignUpReqBean;
import com.pridetro.dance.match.matchcenter.bean.resp.ApplyActivityResp;
import com.pridetro.dance.match.matchcenter.bean.resp.BannerListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.GivePrizeResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchFilterResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSchoolListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchSignUpDetailsResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MatchZoneListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MoLuoDanCoinsResp;
import com.pridetro.dance.match.matchcenter.bean.resp.MySignedUpProductListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.ProductReceiveGiftsListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.SignUpProductCategoriesListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.TeacherManagerReviewListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.TeamListResp;
import com.pridetro.dance.match.matchcenter.bean.resp.UserPrizeResp;
import com.pridetro.dance.match.matchcenter.bean.resp.WholeMemberResp;
import com.pridetro.dance.match.vote.bean.resp.AddVoteBean;
import com.pridetro.dance.match.vote.bean.resp.AddVoteResp;
import com.pridetro.dance.match.vote.bean.resp.VoteListResp;
import com.pridetro.dance.match.vote.bean.resp.VoteMatchDetailsResp;
import com.pridetro.dance.match.vote.bean.resp.VoteProductDetailsResp;
import com.pridetro.dance.match.vote.bean.resp.VoteProductListResp;
import com.pridetro.dance.match.vote.bean.resp.VoteRecommendProductResp;
import com.pridetro.dance.mine.bean.resp.BlacklistResp;
import com.pridetro.dance.mine.bean.resp.CityListResp;
import com.pridetro.dance.mine.bean.resp.CollectMomentListResp;
import com.pridetro.dance.mine.bean.resp.FocusPersonReap;
import com.pridetro.dance.mine.bean.resp.FocusTeamResp;
import com.pridetro.dance.mine.bean.resp.HonorListResp;
import com.pridetro.dance.mine.bean.resp.MemberLikeFocusResp;
import com.pridetro.dance.mine.bean.resp.OtherUserInfoResp;
import com.pridetro.dance.mine.bean.resp.ProvinceListResp;
import com.pridetro.dance.mine.bean.resp.UserFansListResp;
import com.pridetro.dance.mine.team.bean.req.ReqCreateTeam;
import com.pridetro.dance.mine.team.bean.resp.CreateTeamResp;
import com.pridetro.dance.mine.team.bean.resp.DataResp;
import com.pridetro.dance.mine.team.bean.resp.JoinTeamListResp;
import com.pridetro.dance.mine.team.bean.resp.MsgListResp;
import com.pridetro.dance.mine.team.bean.resp.MyTeacherListResp;
import com.pridetro.dance.mine.team.bean.resp.MyTeamListResp;
import com.pridetro.dance.mine.team.bean.resp.SearchTeamListResp;
import com.pridetro.dance.mine.team.bean.resp.TeamDetailsResp;
import com.pridetro.dance.mine.team.bean.resp.TeamFansListResp;
import com.pridetro.dance.mine.team.bean.resp.TeamMemberListResp;
import com.pridetro.dance.utils.UpdateFileHelper;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 网络请求接口
 */
public interface ApiService {

    /**
     * 授权的刷新token接口
     */
    @POST("/auth/refreshIsOpen")
    Observable<BaseHR<UserDomain>> RefreshToken(@Body Map<String, String> map);

    /**
     * 接口地址： /auth/sendMessage
     * name: sendMessage
     * comments:发送短信
     *
     * @param telephone 手机号
     */
    @FormUrlEncoded
    @POST("/auth/sendMessage")
    Observable<BaseHR<String>> sendmsg(@Field("telephone") String telephone);


    /**
     * 接口地址：/auth/upGradeLogin
     * name: upGradeLogin
     * comments:登录/注册
     */
    @POST("/auth/upGradeLogin")
    Observable<BaseHR<UserDomain>> login(@Body Map<String, String> requestData);

    /**
     * 接口地址： /auth/upGradeLogout
     * name: upGradeLogout
     * comments:退出登录
     */
    @POST("/auth/upGradeLogout")
    Observable<BaseHR<String>> loginOut();


    /**
     * 接口地址：/auth/upGradeThirdLogin
     * comments:第三方登录
     */
    @POST("/auth/upGradeThirdLogin")
    Observable<BaseHR<UserDomain>> thirdLogin(@Body Map<String, String> requestData);


    /**
     * 接口地址： /auth/OneClick/upGradeOneClickLogin
     * comments:一键登录
     */
    @POST("/auth/OneClick/upGradeOneClickLogin")
    Observable<BaseHR<UserDomain>> getLoginOneKey(@Body Map<String, String> requestData);

    /**
     * 接口地址： /catalog/invite/new
     * name: new
     */
    @FormUrlEncoded
    @POST("/catalog/invite/new")
    Observable<BaseHR<String>> getBindInviteCode(@FieldMap Map<String, String> map);

    /**
     * 接口地址： /catalog/member/selectMemberById
     * name: selectMemberById
     * comments:获取用户信息
     */
    @GET("/catalog/member/selectMemberById")
    Observable<BaseHR<UserDomain>> selectMemberById(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /auth/upGradeUpdateMember
     * name: upGradeUpdateMember
     * comments:修改用户信息
     */
    @POST("/auth/upGradeUpdateMember")
    Observable<BaseHR<UserDomain>> updateUserInfo(@Body Map<String, String> bodyMap);

    /**
     * 接口地址： /catalog/video_collect/getVideoCollects
     * name: getVideoCollects
     * comments:获取我的收藏的视频
     */
    @GET("/catalog/video_collect/getVideoCollects")
    Observable<BaseHR<List<CollectVideoDomain>>> getVideoCollects(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/video_collect/removeVideoCollect
     * comments:取消视频收藏
     */
    @FormUrlEncoded
    @POST("/catalog/video_collect/removeVideoCollect")
    Observable<BaseHR<String>> removeVideoCollect(@FieldMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video_like/newRemoveVideoLike
     * comments:取消我的赞
     */
    @FormUrlEncoded
    @POST("/catalog/video_like/newRemoveVideoLike")
    Observable<BaseHR<String>> removeVideoLike(@FieldMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/shareData/addShareData
     * name: addShareData
     * comments:分享数据记录
     */
    @POST("/catalog/shareData/addShareData")
    Observable<BaseResp> addShareData(@Body ReqAddShareDataBean body);

    /**
     * 接口地址： /catalog/video/getVideoList
     * name: getVideoList
     * comments:首页：视频列表
     */
    @GET("/catalog/video/getVideoList")
    Observable<BaseHR<BaseDataList<VideoDomain>>> getVideoList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video/getVideoListNew
     * name: getVideoListNew
     * comments:首页：视频列表新接口
     */
    @GET("/catalog/video/getVideoListNew")
    Observable<BaseHR<BaseDataList<VideoDomain>>>getVideoListNew(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/user_message/getUnreadedNumByUserId
     * comments:首页：未读消息数
     */
    @GET("/catalog/user_message/getUnreadedNumByUserId")
    Observable<BaseHR<String>> getUnreadMsg();

    /**
     * 接口地址： /catalog/video_like/addVideoLike
     * name: addVideoLike
     * comments:首页：点赞
     */
    @FormUrlEncoded
    @POST("/catalog/video_like/addVideoLike")
    Observable<BaseHR<String>> addVideoLike(@FieldMap Map<String, String> fieldMap);


    /**
     * 接口地址： /catalog/video_collect/addVideoCollect
     * name: addVideoCollect
     * comments:首页：收藏视频
     */
    @FormUrlEncoded
    @POST("/catalog/video_collect/addVideoCollect")
    Observable<BaseHR<String>> addVideoCollect(@FieldMap Map<String, String> fieldMap);


    /**
     * 接口地址： /catalog/video_comment/addVideoComment
     * name: addVideoComment
     * comments:首页：添加视频评论
     */
    @POST("/catalog/video_comment/addVideoComment")
    Observable<BaseHR<String>> addVideoComment(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video_comment/getVideoCommentsAndReplyCount
     * name: getVideoCommentsAndReplyCount
     * comments:首页:评论列表
     */
    @GET("/catalog/video_comment/getVideoCommentsAndReplyCount")
    Observable<BaseHR<BaseDataList<VideoCommentsDomain>>> getVideoComments(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video_like/delVideoLikeVersionTwo
     * name: delVideoLikeVersionTwo
     * comments:取消点赞
     *
     * @param productId 产品ID
     * @param type      类型
     */
    @FormUrlEncoded
    @POST("/catalog/video_like/delVideoLikeVersionTwo")
    Observable<BaseResp> delVideoLikeVersionTwo(@Field("productId") int productId, @Field("type") int type);

    /**
     * 接口地址： /catalog/video_like/addVideoLikeVersionTwo
     * name: addVideoLikeVersionTwo
     * comments:点赞
     *
     * @param productId 产品ID
     * @param type      类型
     */
    @FormUrlEncoded
    @POST("/catalog/video_like/addVideoLikeVersionTwo")
    Observable<BaseResp> addVideoLikeVersionTwo(@Field("productId") int productId, @Field("type") int type);

    /**
     * 接口地址： /catalog/video/addLookVideoHistory
     * name: addLookVideoHistory
     * comments:足迹浏览记录
     */
    @FormUrlEncoded
    @POST("/catalog/video/addLookVideoHistory")
    Observable<BaseHR<String>> addLookVideoHistory(@FieldMap Map<String, String> fieldMap);


    /**
     * 接口地址： /catalog/product/updatePlayTimes
     */
    @POST("/catalog/product/updatePlayTimes")
    Observable<BaseResp> updatePlayTimes(@Body ReqUpdatePlayTimesBean body);

    /**
     * 接口地址： /catalog/video_comment/delVideoComment
     * comments:删除评论
     */
    @FormUrlEncoded
    @POST("/catalog/video_comment/delVideoComment")
    Observable<BaseResp> delVideoComment(
            @Field("commentOwnerId") int commentId,
            @Field("videoCommentId") int videoCommentId,
            @Field("videoId") int videoId,
            @Field("type") int type
    );

    /**
     * 接口地址： /catalog/video_comment/addVideoComment
     * comments:评论视频
     */
    @POST("/catalog/video_comment/addVideoComment")
    Observable<BaseResp> addVideoComment2(
            @Body Map<String, String> fieldMap
    );


    /**
     * 接口地址： /catalog/video_like/newRemoveVideoLike
     * comments:取消点赞视频或评论
     */
    @POST("/catalog/video_like/newRemoveVideoLike")
    Observable<BaseResp> newRemoveVideoLike(@Query("videoId") int videoId, @Query("type") int type);

    /**
     * 接口地址： /catalog/video_collect/removeVideoCollect
     * comments:取消视频收藏
     *
     * @param id 收藏id
     */
    @POST("/catalog/video_collect/removeVideoCollect")
    Observable<BaseResp> removeVideoCollect(@Query("videoCollectId") int id);

    /**
     * 接口地址： /catalog/video_like/addVideoLike
     * comments:点赞
     */
    @POST("/catalog/video_like/addVideoLike")
    Observable<BaseResp> addVideoLike(@Query("videoId") int videoId, @Query("type") int type);


    /**
     * 接口地址： /catalog/video/addVideo
     * comments:保存视频信息
     */
    @POST("/catalog/video/addVideo")
    Observable<BaseResp> addVideo2(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /auth/sendMessage
     * name: sendMessage
     * comments:发送短信
     *
     * @param telephone 手机号
     */
    @FormUrlEncoded
    @POST("/auth/sendMessage")
    Observable<BaseResp> sendMessage(@Field("telephone") String telephone);


    /**
     * 接口地址： /auth/upGradeThirdLogin
     * comments:第三方登录
     */
    @POST("/auth/upGradeThirdLogin")
    Observable<LoginResp> thirdLogin2(@Body Map<String, String> requestData);


    /**
     * 接口地址： /auth/upGradeLogout
     * name: upGradeLogout
     * comments:退出登录
     */
    @POST("/auth/upGradeLogout")
    Observable<BaseResp> upGradeLogout();

    /**
     * 接口地址： /catalog/vote/getVoteList
     * comments:获取投票列表
     *
     * @param pageNum  当前页
     * @param pageSize 每页条数
     */
    @GET("/catalog/vote/getVoteList")
    Observable<VoteListResp> getVoteList2(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 接口地址： /catalog/vote/getVoteList
     * comments:获取投票列表
     */
    @GET("/catalog/vote/getVoteList")
    Observable<BaseHR<BaseDataList<VoteDomain>>> getVoteList(@QueryMap Map<String, String> fieldMap);


    /**
     * 接口地址： /catalog/vote/getVoteDetail
     * comments:投票详情
     *
     * @param voteId 投票id
     */
    @GET("/catalog/vote/getVoteDetail")
    Observable<VoteMatchDetailsResp> getVoteDetails(@Query("voteId") String voteId);

    /**
     * 接口地址： /catalog/vote/getVoteDetail
     * name: getVoteDetail
     * comments:投票详情
     */
    @GET("/catalog/vote/getVoteDetail")
    Observable<BaseHR<VoteDetailDomain>> getVoteDetail(@QueryMap Map<String, String> requestData);


    /**
     * 接口地址： /catalog/match_video/getMatchVideoList
     * name: getMatchVideoList
     * 获取该赛事的所有视频信息列表
     */
    @GET("/catalog/match_video/getMatchVideoList")
    Observable<BaseHR<BaseDataList<MatchVideoListDomain>>> getMatchVideoList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/vote/getVoteVideoListByVoteId
     * name: getVoteVideoListByVoteId
     * 获取该投票所有的视频信息
     */
    @GET("/catalog/vote/getVoteVideoListByVoteId")
    Observable<BaseHR<BaseDataList<DefultVoteVideoListDomain>>> getVoteVideoListByVoteId(@QueryMap Map<String, String> map);


    /**
     * 接口地址： /catalog/vote/addMemberVoteVtpt
     * name: addMemberVoteVtpt
     * comments:用户给视频投票
     */
    @POST("/catalog/vote/addMemberVoteVtpt")
    Observable<BaseHR<AddVoteBean>> addMemberVote(@Body Map<String, String> requestData);

    /**
     * 接口地址： /catalog/vote/addMemberVoteVtpt
     * name: addMemberVoteVtpt
     * comments:用户给视频投票
     */
    @POST("/catalog/vote/addMemberVoteVtpt")
    Observable<AddVoteResp> addMemberVoteVtpt(@Body Map<String, String> requestData);

    /**
     * 接口地址： /catalog/video/uploadFile
     * name: uploadFile
     */
    @Multipart
    @POST("/catalog/video/uploadFile")
    Observable<BaseHR<String>> updateFile(@Part List<MultipartBody.Part> parts);


    /**
     * 接口地址： /catalog/match_video/getOwnPersonMatchVideo
     * name: getOwnPersonMatchVideo
     * comments:已报名赛事
     */
    @POST("/catalog/match_video/getOwnPersonMatchVideo")
    Observable<BaseHR<BaseDataList<MatchVideoList>>> getMatchVideoId(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/match_video/getMatchVideo
     * name: getMatchVideo
     * comments:编辑赛事
     */
    @GET("/catalog/match_video/getMatchVideo")
    Observable<BaseHR<EditVoteDomain>> getMatchVideo(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/sign_match/getLastTurnsInfo
     * name: getLastTurnsInfo
     * comments:上次报名信息
     */
    @GET("/catalog/sign_match/getLastTurnsInfo")
    Observable<BaseHR<ApplyCompSecond>> getEnrollMatchInfo(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video/getMayJoinMatchVideos
     * name: getMayJoinMatchVideos
     * comments:赛事选择视频列表
     */
    @POST("/catalog/video/getMayJoinMatchVideos")
    Observable<BaseHR<BaseDataList<ApplyCompVideoDomain>>> getMayJoinMatchVideos(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/sign_match/isJoinMatchVersionTwoPointOne
     * comments:参加赛事判断
     */
    @POST("/catalog/sign_match/isJoinMatchVersionTwoPointOne")
    Observable<BaseHR<MyMatchTurnsInfo>> getIsJoinMatch(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/sign_match/isJoinMatch
     * name: isJoinMatch
     * comments:参加赛事判断
     */
    @POST("/catalog/sign_match/isJoinMatch")
    Observable<BaseHR<String>> isJoinMatch(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/match_video/joinMatchVideo
     * name: joinMatchVideo
     * comments:赛事报名（新建报名信息）
     */
    @POST("/catalog/match_video/joinMatchVideo")
    Observable<BaseHR<String>> joinMatchVideo(@Body ApplyCompSubmitDomain body);

    /**
     * 接口地址： /catalog/match_video/updateJoinMatchVideo
     * name: updateJoinMatchVideo
     * comments:编辑赛事
     */
    @POST("/catalog/match_video/updateJoinMatchVideo")
    Observable<BaseHR<String>> updateJoinMatchVideo(@Body ApplyCompSubmitDomain body);

    /**
     * 接口地址： /catalog/video/getLaunch
     * name: getLaunch
     * comments:获取启动页信息
     */
    @GET("/catalog/video/getLaunch")
    Observable<BaseHR<InitDomain>> getLaunch(@QueryMap Map<String, String> queryMap);

    /**
     * 接口地址： /catalog/banner/init
     * name: init
     * comments:获取启动页信息
     */
    @Deprecated
    @GET("/catalog/banner/init")
    Observable<BaseHR<InitDomain>> getInit(@QueryMap Map<String, String> queryMap);

    /**
     * 接口地址： /catalog/banner/getBannerImageListByBannerId
     * comments:根据bannerid获取banner信息
     */
    @GET("/catalog/banner/getBannerImageListByBannerId")
    Observable<BaseHR<BaseDataList<BannerDomain>>> getBannerImageListByBannerId(@QueryMap Map<String, String> queryMap);

    /**
     * 接口地址： /catalog/banner/getBannerImageListByBannerId
     * comments:根据bannerid获取banner信息
     */
    @GET("/catalog/banner/getBannerImageListByBannerId")
    Observable<BannerListResp> getBannerImageListByBannerId2(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/banner/getBannerImageListByBannerId
     * comments:直播页面轮播图
     *
     * @param bannerId bannerId
     */
    @GET("/catalog/banner/getBannerImageListByBannerId")
    Observable<BannerListResp> getLiveRouteByBannerId(@Query("bannerId") int bannerId);

    /**
     * 接口地址： /chat/chatService/getChatServiceMessToday
     * name: getChatServiceMessToday
     * comments:获取今天的消息列表
     */
    @GET("/chat/chatService/getChatServiceMessToday")
    Observable<BaseHR<BaseDataList<OnlineServiceInfoDomain>>> getOnlineServiceChatList(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /chat/chatService/getChatServiceMessNoToday
     * name: getChatServiceMessNoToday
     * comments:获取以前的消息列表
     */
    @GET("/chat/chatService/getChatServiceMessNoToday")
    Observable<BaseHR<BaseDataList<OnlineServiceInfoDomain>>> getOnlineServiceChatBeforeList(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /chat/chatService/getChatInitInfo
     * name: getChatInitInfo
     * comments:获取初始化信息
     */
    @GET("/chat/chatService/getChatInitInfo")
    Observable<BaseHR<OnlineServiceWelcomMsgDomain>> getOnlineServiceWelcomMsg();

    /**
     * 接口地址： /chat/chatService/addChatServiceMess
     * name: addChatServiceMess
     * comments:发送消息
     */
    @POST("/chat/chatService/addChatServiceMess")
    Observable<BaseHR<String>> getOnlineServiceSendMsg(@Body Map<String, String> map);


    /**
     * 接口地址： /chat/chatService/delChatServiceMess
     * name: delChatServiceMess
     * comments:删除消息
     */
    @POST("/chat/chatService/delChatServiceMess")
    Observable<BaseHR<String>> getOnlineServiceDeleteMsg(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /chat/chatService/recallChatServiceMess
     * name: recallChatServiceMess
     * comments:撤回消息
     */
    @POST("/chat/chatService/recallChatServiceMess")
    Observable<BaseHR<String>> getOnlineServiceRecallMsg(@QueryMap Map<String, String> map);


    /**
     * 接口地址： /chat/chatService/getChatServiceMessTodayAtSomePoint
     * name: getChatServiceMessTodayAtSomePoint
     * comments:查询新消息
     */
    @GET("/chat/chatService/getChatServiceMessTodayAtSomePoint")
    Observable<BaseHR<BaseDataList<OnlineServiceInfoDomain>>> getOnlineServiceNewMsg(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/video/getShareVideoById
     * name: getShareVideoById
     */
    @GET("/catalog/video/getShareVideoById")
    Observable<ShareVideoResp> getShareVideoById(@Query("videoId") int videoId);

    /**
     * 接口地址： /catalog/video/getSameVideo
     * comments:根据视频id获取推荐视频信息列表
     */
    @GET("/catalog/video/getSameVideo")
    Observable<BaseHR<BaseDataList<VideoDomain>>> getListVideoRecommend(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/member/getMemberLikeFocusById
     * name: getMemberLikeFocusById
     * comments:在个人资料页面获取详细会员信息
     */
    @GET("/catalog/member/getMemberLikeFocusById")
    Observable<BaseHR<MemberLikesFansDomain>> getLikesFans(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址：/auth/cancelAccount
     * 注销
     *
     * @param memberId 会员id
     * @param code     验证码
     */
    @GET("/auth/cancelAccount")
    Observable<BaseResp> cancelAccount(@Query("memberId") String memberId, @Query("code") String code);

    /**
     * 接口地址： /catalog/member/getMemberList
     * name: getMemberList
     *
     * @param pageNum 当前页
     * @param pageSize 预计每页多少条数据
     */
    @GET("/catalog/member/getMemberList")
    Observable<MemberListResp> searchMember(@Query("name") String name,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口地址： member/ceritificate/getCeritificateList
     * comments:获取荣誉证书列表
     *
     * @param pageNum 当前页
     * @param pageSize 预计每页多少条数据
     */
    @GET("member/ceritificate/getCeritificateList")
    Observable<HonorListResp> getCeritificateList(@Query("memberId") int memberId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口地址： member/ceritificate/getTeamCertificateList
     * comments:获取团队荣誉证书列表
     *
     * @param pageNum 当前页
     * @param pageSize 预计每页多少条数据
     */
    @GET("member/ceritificate/getTeamCertificateList")
    Observable<HonorListResp> getTeamCertificateList(@Query("teamId") String teamId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口地址： /catalog/team/getTeamDetail
     * name: getTeamDetail
     */
    @GET("/catalog/team/getTeamDetail")
    Observable<TeamDetailsResp> getTeamDetail(@Query("teamId") String teamId);

    /**
     * 接口地址：/catalog/member_focus/getFocusMembers
     * name: getFocusMembers
     * comments:关注的用户列表
     */
    @GET("/catalog/member_focus/getFocusMembers")
    Observable<FocusPersonReap> getFocusMembers(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口：/catalog/member_focus/getFocusTeams
     * name: getFocusTeams
     * comments:获取关注的团队信息列表
     */
    @GET("/catalog/member_focus/getFocusTeams")
    Observable<FocusTeamResp> getFocusTeams(@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口地址： /catalog/member/selectMemberById
     * name: selectMemberById
     * comments:获取其他人信息
     *
     * @param id 被查询的会员id
     */
    @GET("/catalog/member/selectMemberById")
    Observable<OtherUserInfoResp> selectMemberById(@Query("memberId") int id);

    /**
     * 接口地址：/catalog/member_focus/addFocus
     * name: addFocus
     * comments:关注
     */
    @POST("/catalog/member_focus/addFocus")
    Observable<DataResp> addFocus2(@Body Map<String, String> fieldMap);

    /**
     * Posts the same JSON body map to the same path as addFocus2, but binds the reply to
     * BaseHR<String> instead of DataResp. Callers choose between the two by the response shape
     * they read. The map goes through the request-body converter, not form encoding.
     */
    @POST("/catalog/member_focus/addFocus")
    Observable<BaseHR<String>> addFocus(@Body Map<String, String> fieldMap);

    /**
     * 接口地址：/catalog/member_focus/removeFocus
     * name: removeFocus
     * comments:取消关注
     */
    @POST("/catalog/member_focus/removeFocus")
    Observable<BaseHR<String>> removeFocus(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址：/catalog/member_focus/removeFocus
     * name: removeFocus
     * comments:取消关注
     *
     * @param memberFocusId 关注id
     */
    @POST("/catalog/member_focus/removeFocus")
    Observable<BaseResp> removeFocus2(@Query("memberFocusId") int memberFocusId);

    /**
     * 接口地址： /catalog/video_share/addVideoShare
     * name: addVideoShare
     * comments:分享按钮点击
     */
    @FormUrlEncoded
    @POST("/catalog/video_share/addVideoShare")
    Observable<BaseHR> getVideoShareCount(@FieldMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/team_member/selectTeamMemberListByTeamId
     * name: selectTeamMemberListByTeamId
     * comments:选择团队成员列表
     */
    @GET("/catalog/team_member/selectTeamMemberListByTeamId")
    Observable<BaseHR<List<TeamMngListDomain>>> selectTeamMemberListByTeamId(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video/getPersonVideoList
     * name: getPersonVideoList
     * comments:个人视频列表信息查询
     */
    @GET("/catalog/video/getPersonVideoList")
    Observable<BaseHR<BaseDataList<VideoMngDomain>>> getPersonVideoList(@QueryMap Map<String, String> fieldMap);


    /**
     * 接口地址： /catalog/video/getOwnVideoList
     * name: getOwnVideoList
     * comments:获取自己的视频列表信息
     */
    @GET("/catalog/video/getOwnVideoList")
    Observable<BaseHR<BaseDataList<VideoMngDomain>>> getOwnVideoList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video_comment/getOwnVideoCommentList
     * name: getOwnVideoCommentList
     * comments:个人评论列表查询
     */
    @POST("/catalog/video_comment/getOwnVideoCommentList")
    Observable<BaseHR<BaseDataList<MyReviewsDomain>>> getOwnVideoCommentList(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video/removeMemberVideo
     * name: removeMemberVideo
     * comments:删除我的作品
     */
    @FormUrlEncoded
    @POST("/catalog/video/removeMemberVideo")
    Observable<BaseHR<String>> removeMemberVideo(@FieldMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/video/createUploadVideoResponse
     * name: createUploadVideoResponse
     * comments:上传视频接口
     */
    @POST("/catalog/video/createUploadVideoResponse")
    Observable<BaseHR<UploadAliAuthDomain>> createUploadVideoResponse(@QueryMap Map<String, String> fieldMap);


    /**
     * 接口地址： /auth/upGradeGetCurrentMember
     * name: upGradeGetCurrentMember
     */
    @POST("/auth/upGradeGetCurrentMember")
    Observable<BaseHR<UserDomain>> getCurrentMember();


    /**
     * 接口地址：/auth/getWholeCurrentMember
     * comments:更新用户信息数据
     */
    @POST("/auth/getWholeCurrentMember")
    Observable<BaseHR<UserDomain>> getWholeCurrentMember();

    /**
     * 接口地址：/auth/getWholeCurrentMember
     * comments:更新用户信息数据
     */
    @POST("/auth/getWholeCurrentMember")
    Observable<WholeMemberResp> getWholeCurrentMember2();

    /**
     * 接口地址： /catalog/draw_ac/onDeposit
     * name: onDeposit
     * comments:提现信息录入
     */
    @GET("/catalog/draw_ac/onDeposit")
    Observable<BaseHR> getCanCashOut(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/wx/user/getWxProgram
     * name: getWxProgram
     * comments:返回小程序信息
     */
    @GET("/catalog/wx/user/getWxProgram")
    Observable<BaseHR<ShareWxProgramDomain>> getWxProgram(@QueryMap Map<String, String> queryMap);

    /**
     * 接口地址： /catalog/wx/user/getWxProgram
     * name: getWxProgram
     */
    @GET("/catalog/wx/user/getWxProgram")
    Observable<SharedParamResp> getWxProgram2(@QueryMap Map<String, String> queryMap);

    /**
     * 接口地址： /catalog/shareData/addShareData
     * name: addShareData
     * comments:分享统计
     */
    @POST("/catalog/shareData/addShareData")
    Observable<BaseHR> getAddShareDetail(@Body Map<String, String> body);

    /**
     * 接口地址： /catalog/match/getMatchList
     * name: getMatchList
     * comments:赛事列表
     */
    @GET("/catalog/match/getMatchList")
    Observable<BaseHR<BaseDataList<HomeMatchDomain>>> getMatchList(@QueryMap Map<String, String> bodyBuilder);


    /**
     * 接口地址： /catalog/match_turns/getMatchTurns
     * name: getMatchTurns
     */
    @GET("/catalog/match_turns/getMatchTurns")
    Observable<BaseHR<MatchTurnsDomain>> getMatchTurns(@QueryMap Map<String, String> fildBodyBuilder);

    /**
     * 接口地址： /catalog/match_turns/getMatchTurnsList
     * name: getMatchTurnsList
     * comments:根据赛事id获取赛事期数列表
     */
    @GET("/catalog/match_turns/getMatchTurnsList")
    Observable<BaseHR<List<MatchTurnsDomain>>> getMatchTurnsList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/match_zone/getMatchZoneList
     * name: getMatchZoneList
     * comments:根据赛事id获取赛事主会城市列表
     * @param matchId 赛事id
     */
    @GET("/catalog/match_zone/getMatchZoneList")
    Observable<MatchZoneListResp> getMatchZoneList(@Query("matchId") int matchId);

    /**
     * 接口地址： /catalog/match_zone/getMatchZoneList
     * name: getMatchZoneList
     * comments:根据赛事id获取赛事主会城市列表
     */
    @GET("/catalog/match_zone/getMatchZoneList")
    Observable<BaseHR<BaseDataList<ZoneDomain>>> getMatchZoneList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/match/getOrganizationDetail
     * name: getOrganizationDetail
     * comments:获取主承办单位与支持单位信息
     */
    @GET("/catalog/match/getOrganizationDetail")
    Observable<BaseHR<List<MatchBsdwDomain>>> getOrganizationDetail(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/organization/getOrganizationList
     * name: getOrganizationList
     */
    @GET("/catalog/organization/getOrganizationList")
    Observable<BaseHR<BaseDataList<CompanyDomain>>> getOrganizationList(@QueryMap Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/organization/getOrganizationList
     * name: getOrganizationList
     * comments:根据条件查询赛事下在该赛区下的机构
     */
    @GET("/catalog/organization/getOrganizationList")
    Observable<MatchSchoolListResp> getOrganizationList2(@Query("zoneId") int zoneId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 接口地址： /catalog/match/getMatchInfo2
     * name: getMatchInfo2
     * comments:获取赛事详情页信息
     */
    @GET("/catalog/match/getMatchInfo2")
    Observable<BaseHR<MatchInfoDomain>> getMatchInfo(@QueryMap Map<String, String> body);

    /**
     * 接口地址： /catalog/member/getMemberLikeFocusById
     * name: getMemberLikeFocusById
     * comments:获取用户信息
     */
    @GET("/catalog/member/getMemberLikeFocusById")
    Observable<MemberLikeFocusResp> getLikesFans2(@QueryMap Map<String, String> body);

/**
 * 接口地址： /catalog/video_category/getVideoLabel
 * name: getVideoLabel
 * comments:视频标签查询
 */
@GET("/catalog/video_category/getVideoLabel")
Observable<BaseHR<VideoLabelDomain>> getVideoListLabel();

    /**
     * 接口地址： /catalog/video/removeTeamVideo
     * name: removeTeamVideo
     * comments:删除团队作品
     */
    @FormUrlEncoded
    @POST("/catalog/video/removeTeamVideo")
    Observable<BaseHR<String>> removeTeamVideo(@FieldMap Map<String, String> bodyBuilder);

    /**
     * 接口地址： /catalog/match_turns/getMatchTurnsListAndMatch
     * name: getMatchTurnsListAndMatch
     * comments:查询赛事期数集合 和赛事信息
     */
    @GET("/catalog/match_turns/getMatchTurnsListAndMatch")
    Observable<BaseHR<MatchTurnsAndInfo>> getMatchTurnsAndInfo(@QueryMap Map<String, String> bodyBuilder);

    /**
     * 接口地址： /catalog/member_point/getMemberPointList
     * name: getMemberPointList
     * comments:查询积分（和明细）
     */
    @GET("/catalog/member_point/getMemberPointList")
    Observable<BaseHR<BaseDataList<MyScoreDomain>>> getMemberPointList(@QueryMap Map<String, String> bodyBuilder);

    /**
     * 接口地址： /catalog/video/getVideoByIdVersionTwo
     * comments:根据视频id获取视频信息
     */
    @GET("/catalog/video/getVideoByIdVersionTwo")
    Observable<BaseHR<VoteDetVideoDomain>> getVideoById(@QueryMap Map<String, String> bodyBuilder);

    /**
     * 接口地址： /catalog/organization/getOrganizationList
     * name: getOrganizationList
     * comments:根据条件查询赛事下在该赛区下的机构
     */
    @GET("/catalog/organization/getOrganizationList")
    Observable<MatchSchoolListResp> getOrganizationList(@Query("matchZoneId") int zoneId,@Query("pageNum") int pageNum,@Query("pageSize") int pageSize);

    /**
     * 接口地址： /catalog/activity/activityJoinVideo
     * name: activityJoinVideo
     */
    @POST("/catalog/activity/activityJoinVideo")
    Observable<BaseHR> getEnrollActivityVideo(@Body Map<String, String> fieldMap);

    /**
     * 接口地址： /catalog/activity/activityJoin
     * name: activityJoin
     */
    @POST("/catalog/activity/activityJoin")
    Observable<BaseHR> getEnrollActivity(@Body Map<String, Object> fildBodyBuilder);

    /**
     * 接口地址： /catalog/video/uploadFileByPath
     * name: uploadFileByPath
     */
    @Multipart
    @POST("/catalog/video/uploadFileByPath")
    Observable<BaseHR<String>> updateFileByPath(@Part List<MultipartBody.Part> parts);


    /**
     * 接口地址： /catalog/video/uploadFileByPath
     * name: uploadFileByPath
     */
    @Multipart
    @POST("/catalog/video/uploadFileByPath")
    Observable<UpdateFileHelper.UpdateFileResp> updateFileByPath2(@Part List<MultipartBody.Part> parts);

    /**
     * 接口地址： /catalog/member_sign/addMemberSign
     * comments:签到
     */
    @GET("/catalog/member_sign/addMemberSign")
    Observable<BaseHR> addMemberSign();

    /**
     * 接口地址： /catalog/vote/getVoteVideoDetail
     * comments:查询投票视频详情
     */
    @GET("/catalog/vote/getVoteVideoDetail")
    Observable<BaseHR<VoteVideoDelDomain>> getVoteVideoDetail(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/draw_ac/drawMoney
     * comments:提现
     */
    @POST("/catalog/draw_ac/drawMoney")
    Observable<BaseHR<CashOutAuthDomain>> getCashOut(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/draw_ac/wxAuthor
     * comments:提现授权
     */
    @POST("/catalog/draw_ac/wxAuthor")
    Observable<BaseHR<CashOutAuthDomain>> getCashOutWxAuthor(@QueryMap Map<String, String> map);

    /**
     * 接口地址： /catalog/draw_ac/findPruseAllMoney
     * comments:获取钱包余额
     */
    @GET("/catalog/draw_ac/findPruseAllMoney")
    Observable<BaseHR<BigDecimal>> getWalletBalance(@QueryMap Map<String, String> map);


    /**
     * 接口地址： /catalog/draw_ac/findPruseMoneyList
     * comments:获取金钱记录
     */
    @GET("/catalog/draw_ac/findPruseMoneyList")
    Observable<BaseHR<BaseDataList<MyWalletDomain>>> getWalletList(@QueryMap Map<String, String> map);

    /**
     * Form-encoded POST, so both ints travel as body fields: actProInfo(15, 2) sends
     * productId=15&type=2. The reply is read as MomentDetailsBean, the type getMomentByProId also
     * returns when it sends the same two names as GET query parameters.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/actProInfo")
    Observable<MomentDetailsBean> actProInfo(@Field("productId") int productId, @Field("type") int type);

    /**
     * Unpaged overload of activityPro. Java allows both overloads because their parameter lists
     * differ. Retrofit leaves null String fields out of the form body, while pageType, an int, is
     * always written, so 0 is sent when the caller has no value.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/activityPro")
    Observable<MySignedUpProductListResp> activityPro(@Field("matchId") String matchId, @Field("matchTurnsId") String matchTurnsId,
            @Field("pageType") int pageType, @Field("sortRule") String sortRule, @Field("videoCategoryId") String videoCategoryId);

    /**
     * Same five fields as the unpaged overload, plus pageNum and pageSize appended to the form
     * body. With pageNum 1 and pageSize 10, the body ends in pageNum=1&pageSize=10. On the wire
     * the two overloads differ only by these two fields.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/activityPro")
    Observable<MySignedUpProductListResp> activityPro(@Field("matchId") String matchId, @Field("matchTurnsId") String matchTurnsId,
            @Field("pageType") int pageType, @Field("sortRule") String sortRule, @Field("videoCategoryId") String videoCategoryId,
            @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Team-keyed overload of activityProWithAdvert that sends only teamId and paging. It shares
     * its path with the two match-keyed overloads below, so the requests differ only by which
     * fields appear in the form body.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/activityProWithAdvert")
    Observable<MySignedUpProductListResp> activityProWithAdvert(@Field("teamId") String teamId, @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * Match-keyed, unpaged overload. Null String arguments (matchId, matchTurnsId, sortRule,
     * videoCategoryId) are dropped from the form, and pageType is always sent because it is an
     * int.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/activityProWithAdvert")
    Observable<MySignedUpProductListResp> activityProWithAdvert(@Field("matchId") String matchId,
            @Field("matchTurnsId") String matchTurnsId, @Field("pageType") int pageType, @Field("sortRule") String sortRule,
            @Field("videoCategoryId") String videoCategoryId);

    /**
     * Match-keyed and paged: the previous overload's fields plus pageNum and pageSize. All seven
     * go into one form-encoded body in the declared order.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/activityProWithAdvert")
    Observable<MySignedUpProductListResp> activityProWithAdvert(@Field("matchId") String matchId,
            @Field("matchTurnsId") String matchTurnsId, @Field("pageType") int pageType, @Field("sortRule") String sortRule,
            @Field("videoCategoryId") String videoCategoryId, @Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Form fields productId and type, the same pair that removeCollect and deleteCollectMoment
     * send to /catalog/product/removeCollect. A collect and uncollect pair therefore uses the same
     * identifiers.
     */
    @FormUrlEncoded
    @POST("/catalog/product/addCollect")
    Observable<BaseResp> addCollect(@Field("productId") int productId, @Field("type") int type);

    /**
     * Course comment create. The body map is serialized by the converter, and the reply is read as
     * BaseHR<VideoCommentsDomain>, so the created comment comes back wrapped like the video
     * comment list items.
     */
    @POST("/course/courseComment/addVideoComment")
    Observable<BaseHR<VideoCommentsDomain>> addCourseComment(@Body Map<String, String> body);

    /**
     * Same path and body as addCourseComment, but the reply is bound to AddCourseCommentResp
     * instead of the BaseHR wrapper.
     */
    @POST("/course/courseComment/addVideoComment")
    Observable<AddCourseCommentResp> addCourseVideoComment(@Body Map<String, String> body);

    /**
     * The path has no leading slash, so Retrofit resolves it against the full base URL, path
     * segments included, whereas leading-slash paths resolve from the host root. The two match
     * only when the base URL has no path. The map's values are Integer rather than the String used
     * by most body maps here.
     */
    @POST("catalog/htmlPopups/addHtmlPopupsRecord")
    Observable<DataResp> addHtmlPopupsRecord(@Body Map<String, Integer> body);

    /**
     * A GET that adds to the blacklist, with memberId passed as a query String. If memberId is
     * null, Retrofit omits the parameter instead of sending the text "null".
     */
    @GET("/catalog/member/addMemberBlacklist")
    Observable<DataResp> addMemberBlacklist(@Query("memberId") String memberId);

    /**
     * Deprecated overload of addTeam that takes AddTeamReqBean and reads a plain BaseResp. It
     * shares the path with the ReqCreateTeam overload, and the argument type decides which one a
     * call binds to.
     */
    @Deprecated
    @POST("/catalog/team/addTeam")
    Observable<BaseResp> addTeam(@Body AddTeamReqBean body);

    /**
     * Current team creation call. It posts ReqCreateTeam as a converted body and returns
     * CreateTeamResp. editTeam posts the same request type to /catalog/team/editTeam.
     */
    @POST("/catalog/team/addTeam")
    Observable<CreateTeamResp> addTeam(@Body ReqCreateTeam body);

    /**
     * Same path and body style as addVideo2, but the reply is bound to BaseHR<String> instead of
     * BaseResp.
     */
    @POST("/catalog/video/addVideo")
    Observable<BaseHR<String>> addVideo(@Body Map<String, String> body);

    /**
     * Single-field overload of addVideoCollect: it form-encodes only videoId, for example
     * videoId=42, and reads BaseResp, where the FieldMap overload sends the caller's whole map.
     */
    @FormUrlEncoded
    @POST("/catalog/video_collect/addVideoCollect")
    Observable<BaseResp> addVideoCollect(@Field("videoId") int videoId);

    /**
     * Third binding of /catalog/video_comment/addVideoComment, after addVideoComment and
     * addVideoComment2. The request is identical and only the reply type differs: here
     * AddCommentResp.
     */
    @POST("/catalog/video_comment/addVideoComment")
    Observable<AddCommentResp> addVideoComment3(@Body Map<String, String> body);

    /**
     * Relative path, resolved against the base URL including any path segment it has. The
     * ReqAddVisitShareBean is serialized as the request body, and the reply is read as DataResp.
     */
    @POST("catalog/shareData/addVisitShare")
    Observable<DataResp> addVisitShare(@Body ReqAddVisitShareBean body);

    @POST("/catalog/team_member/agreeJoinTeam")
    Observable<BaseHR<String>> agreeJoinTeam(@QueryMap Map<String, String> map);

    /**
     * Posts MatchSignUpReqBean as the body. applyUpdate sends the same bean type to
     * /catalog/matchGroup/applyUpdate and reads the same ApplyActivityResp, so one bean serves
     * both creating and editing a sign-up.
     */
    @POST("/catalog/matchGroup/applyActivity")
    Observable<ApplyActivityResp> applyActivity(@Body MatchSignUpReqBean body);

    /**
     * Three String query parameters, each left out when null. applyJoin("7", null, "hi") builds
     * /catalog/team_member/applyJoin?teamId=7&teamMessage=hi.
     */
    @GET("/catalog/team_member/applyJoin")
    Observable<BaseResp> applyJoin(@Query("teamId") String teamId, @Query("invite") String invite,
            @Query("teamMessage") String teamMessage);

    /**
     * POST with a query map and an empty body, like agreeJoinTeam. Null keys or values in the map
     * make Retrofit fail before the request is sent.
     */
    @POST("/catalog/team_member/applyJoinTeam")
    Observable<BaseHR<String>> applyJoinTeam(@QueryMap Map<String, String> map);

    /**
     * Relative path. The Map<String, Object> body lets values of mixed types go into one
     * serialized object.
     */
    @POST("catalog/matchTeacher/apply")
    Observable<BaseResp> applyMatchTeacher(@Body Map<String, Object> body);

    /**
     * Companion of applyActivity: same body type, same response type, different path.
     */
    @POST("/catalog/matchGroup/applyUpdate")
    Observable<ApplyActivityResp> applyUpdate(@Body MatchSignUpReqBean body);

    /**
     * Relative path with plain paging: auditList(2, 20) requests
     * catalog/matchTeacher/auditList?pageNum=2&pageSize=20 relative to the base URL.
     */
    @GET("catalog/matchTeacher/auditList")
    Observable<TeacherManagerReviewListResp> auditList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Sends the whole List<DataCollectBean> as one converted body, so a batch of records goes in a
     * single request rather than one call per record.
     */
    @POST("catalog/userBrowseRecord/bathSave")
    Observable<BaseResp> bathSave(@Body List<DataCollectBean> body);

    /**
     * Paged GET that returns ChooseTopicResp, with no filter beyond pageNum and pageSize.
     */
    @GET("/catalog/topic/chooseTopic")
    Observable<ChooseTopicResp> chooseTopic(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * GET with a single int query parameter, matchVideoScoreId. The reply is a plain BaseResp with
     * no typed payload.
     */
    @GET("/catalog/productGrade/clickGrade")
    Observable<BaseResp> clickGrade(@Query("matchVideoScoreId") int matchVideoScoreId);

    /**
     * Shares the getCommentToastTips path with commentToastTips but sends course identifiers
     * (courseContentId, courseCommentId, type) instead of video ones. All three are ints and
     * always present in the URL.
     */
    @GET("/catalog/video_comment/getCommentToastTips")
    Observable<BaseResp> commentCourseToastTips(@Query("courseContentId") int courseContentId,
            @Query("courseCommentId") int courseCommentId, @Query("type") int type);

    /**
     * Video form of the toast tips query: videoCommentId, videoId and type. It reads the same
     * BaseResp as the course form.
     */
    @GET("/catalog/video_comment/getCommentToastTips")
    Observable<BaseResp> commentToastTips(@Query("videoCommentId") int videoCommentId, @Query("videoId") int videoId,
            @Query("type") int type);

    /**
     * GET with no arguments, relative path. The answer comes back in DataResp.
     */
    @GET("catalog/team/createTeamable")
    Observable<DataResp> createTeamable();

    /**
     * Posts a HashMap body. The parameter type is the concrete HashMap, so callers must pass a
     * HashMap, not just any Map. getWeather posts its map to /catalog/access/weather instead and
     * reads BaseHR<WeatherDomain>.
     */
    @POST("catalog/weather/currentWeather")
    Observable<WeatherResp> currentWeather(@Body HashMap<String, String> body);

    /**
     * A POST that carries courseCommentId as a query parameter and no body. deleteCourseComment
     * uses the same path with a query map and reads BaseHR<Integer>.
     */
    @POST("/course/courseComment/delCourseComment")
    Observable<BaseResp> delCourseComment(@Query("courseCommentId") int courseCommentId);

    /**
     * Same path and fields as removeCollect: deleteCollectMoment(9, 1) and removeCollect(9, 1)
     * send identical requests.
     */
    @FormUrlEncoded
    @POST("/catalog/product/removeCollect")
    Observable<BaseResp> deleteCollectMoment(@Field("productId") int productId, @Field("type") int type);

    /**
     * Map form of the course comment delete. The map's entries become URL query parameters, and
     * the reply is read as BaseHR<Integer>.
     */
    @POST("/course/courseComment/delCourseComment")
    Observable<BaseHR<Integer>> deleteCourseComment(@QueryMap Map<String, String> map);

    /**
     * Form-encoded POST with the single field momentId.
     */
    @FormUrlEncoded
    @POST("/catalog/moment/delete")
    Observable<BaseResp> deleteMoment(@Field("momentId") int momentId);

    /**
     * Same path as delVideoComment, but the values travel as URL query parameters from a map
     * instead of as form fields. The reply is read as BaseHR<Integer>.
     */
    @POST("/catalog/video_comment/delVideoComment")
    Observable<BaseHR<Integer>> deleteVideoComment(@QueryMap Map<String, String> map);

    /**
     * GET carrying two String query parameters, each dropped when null.
     */
    @GET("/catalog/team_member/dissolution")
    Observable<BaseResp> dissolution(@Query("teamMemberId") String teamMemberId, @Query("teamId") String teamId);

    /**
     * Paged moment list for one member. memberId is an int, so it is always sent; a caller cannot
     * leave it out.
     */
    @GET("/catalog/product/dynamicPage")
    Observable<MomentListResp> dynamicPage(@Query("memberId") int memberId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Edits a team using the ReqCreateTeam body type that addTeam uses for creation.
     */
    @POST("/catalog/team/editTeam")
    Observable<BaseResp> editTeam(@Body ReqCreateTeam body);

    /**
     * Relative-path POST with two int query parameters and an empty body.
     */
    @POST("catalog/user_message/editUnreadedByUserId")
    Observable<BaseResp> editUnreadedByUserId(@Query("sumId") int sumId, @Query("sysMessageId") int sysMessageId);

    /**
     * GET with teamMemberId and an int status. Both the accept and the reject choice go through
     * this one call, told apart only by the status value.
     */
    @GET("/catalog/team_member/examine")
    Observable<BaseResp> examine(@Query("teamMemberId") String teamMemberId, @Query("status") int status);

    /**
     * Same path as getLuckDrawChance, but takes no query map and reads a bare BaseResp instead of
     * BaseHR<DrawChanceDomain>.
     */
    @GET("/catalog/draw_ac/findDrawChance")
    Observable<BaseResp> findDrawChance();

    /**
     * No parameters. The list comes inside BaseHR, unwrapped to List<TabActivityDomain>.
     */
    @GET("/catalog/activity/list")
    Observable<BaseHR<List<TabActivityDomain>>> getActivityAll();

    /**
     * Absolute path at the host root, with every argument from the map sent as a query parameter.
     * The reply is bound directly to AddressGeocoderDomain, with no BaseHR wrapper.
     */
    @GET("/geocoder")
    Observable<AddressGeocoderDomain> getAddressGeocoder(@QueryMap Map<String, String> map);

    /**
     * A POST with no arguments and an empty body. The raw BaseHR type is used, so the payload is
     * not bound to a typed field.
     */
    @POST("/catalog/user_message/editComUnreadedByUserId")
    Observable<BaseHR> getAllMsgReadCom();

    /**
     * Same endpoint as getAllMsgReadFocus2, read as raw BaseHR instead of BaseResp.
     */
    @POST("/catalog/user_message/editFocusUnreadedById")
    Observable<BaseHR> getAllMsgReadFocus();

    /**
     * Second binding of editFocusUnreadedById, with the reply parsed as BaseResp.
     */
    @POST("/catalog/user_message/editFocusUnreadedById")
    Observable<BaseResp> getAllMsgReadFocus2();

    /**
     * Empty-body POST. Together with the comment and focus variants above, each message category
     * has its own mark-all-read endpoint.
     */
    @POST("/catalog/user_message/editLikeUnreadedById")
    Observable<BaseHR> getAllMsgReadLike();

    /**
     * The total arrives as BaseHR<Long>, so counts above the int range still parse.
     */
    @GET("/catalog/video/allVideoSum")
    Observable<BaseHR<Long>> getAllVideoCount();

    /**
     * GET with a query map. The reply is a single CarefullyChosenDomain in BaseHR.
     */
    @GET("/catalog/boutique/getBoutiqueById")
    Observable<BaseHR<CarefullyChosenDomain>> getCarefullyChosenDetail(@QueryMap Map<String, String> map);

    /**
     * Paged video list for one item of this group, returned as BaseDataList<VideoDomain>, the same
     * element type the home video list uses.
     */
    @GET("/catalog/boutique/getBoutiqueVideo")
    Observable<BaseHR<BaseDataList<VideoDomain>>> getCarefullyChosenDetailVideoList(@QueryMap Map<String, String> map);

    /**
     * Like request sent as a Map<String, Object> body through the converter. The reply is a raw
     * BaseHR.
     */
    @POST("/catalog/boutique/addBoutiqueLike")
    Observable<BaseHR> getCarefullyChosenLike(@Body Map<String, Object> body);

    /**
     * The list is a plain List inside BaseHR, not a BaseDataList, so no paging wrapper comes back.
     */
    @GET("/catalog/boutique/getBoutiqueList")
    Observable<BaseHR<List<HomeCarefullyChosenDomain>>> getCarefullyChosenList(@QueryMap Map<String, String> map);

    /**
     * Fetches a static JSON file by path and binds it straight to CashOutGuidDomain, with no
     * BaseHR wrapper. The leading slash resolves the file from the host root of the base URL.
     */
    @GET("/images/app_json/moneyGuide.json")
    Observable<CashOutGuidDomain> getCashOutJson();

    /**
     * provinceId travels as a String query parameter, so a null id removes the parameter rather
     * than sending a value.
     */
    @GET("/catalog/address/getCityListByProvinceId")
    Observable<CityListResp> getCityListByProvinceId(@Query("provinceId") String provinceId);

    /**
     * Plain paged GET, returned as CollectMomentListResp.
     */
    @GET("/catalog/product/collectList")
    Observable<CollectMomentListResp> getCollectMomentList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * GET on /catalog/matchGroup/personalJoin with teamId as a query parameter. personalJoin sends
     * a form-encoded POST to the same path with only paging fields.
     */
    @GET("/catalog/matchGroup/personalJoin")
    Observable<MySignedUpProductListResp> getCompetitionWorks(@Query("teamId") String teamId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * No arguments. The reply is unwrapped from BaseHR to CourseAllNoteDomain.
     */
    @GET("/course/record/getMemberCourse")
    Observable<BaseHR<CourseAllNoteDomain>> getCourseAllNote();

    /**
     * No arguments. The reply is a BaseHR holding a plain List of course types.
     */
    @GET("/course/course/getCourseClassList")
    Observable<BaseHR<List<CourseTypeDomain>>> getCourseAllSort();

    /**
     * Form-encoded POST from a HashMap<String, Object>. Retrofit turns each value into its string
     * form, and a null key or value makes the call fail with IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("/course/courseMemberLike/applyCourse")
    Observable<BaseHR> getCourseApply(@FieldMap HashMap<String, Object> fieldMap);

    /**
     * Top-level course comments, paged via BaseDataList. Their replies are fetched separately with
     * getCourseCommentsReply.
     */
    @GET("/course/courseComment/getVideoCommentParent")
    Observable<BaseHR<BaseDataList<VideoCommentsDomain>>> getCourseComments(@QueryMap Map<String, String> map);

    /**
     * Child comments under one course comment. They come back as a plain List, not a paged
     * BaseDataList.
     */
    @GET("/course/courseComment/getCourseCommentSon")
    Observable<BaseHR<List<VideoCommentsDomain>>> getCourseCommentsReply(@QueryMap Map<String, String> map);

    /**
     * Episode list for a course, selected through the query map and returned as
     * List<CourseEpisodeDomain>.
     */
    @GET("/course/courseContent/courseContentList")
    Observable<BaseHR<List<CourseEpisodeDomain>>> getCourseDetailCatalogue(@QueryMap Map<String, String> map);

    /**
     * Detail payload for one course content item, chosen by the query map.
     */
    @GET("/course/courseContent/getCourseInfo")
    Observable<BaseHR<CourseInfoDomain>> getCourseDetailInfo(@QueryMap Map<String, String> map);

    /**
     * Course detail initial data, read as BaseHR<CourseInitDomain>.
     */
    @GET("/course/courseContent/courseContentInit")
    Observable<BaseHR<CourseInitDomain>> getCourseDetailInit(@QueryMap Map<String, String> map);

    /**
     * Stream entries for a course video, returned as a List of AliYunVideoStreams.
     */
    @GET("/course/courseContent/getCourseStream")
    Observable<BaseHR<List<AliYunVideoStreams>>> getCourseDetailVideo(@QueryMap Map<String, String> map);

    /**
     * No arguments. The reply is read as BaseHR<CourseFirstDomain>.
     */
    @GET("/course/course/courseInit")
    Observable<BaseHR<CourseFirstDomain>> getCourseFirstEnter();

    /**
     * No arguments. The course home list comes back as a plain List in BaseHR.
     */
    @GET("/course/course/getMemberCourseList")
    Observable<BaseHR<List<CourseHomeDomain>>> getCourseHomeData();

    /**
     * The reply payload is a single String in BaseHR, not a list type, so callers must split or
     * parse it themselves.
     */
    @GET("/course/course/getSearchList")
    Observable<BaseHR<String>> getCourseHotSearch();

    /**
     * Keyword search through a query map. searchCourse hits the same path with a param query and
     * reads CourseListResp instead.
     */
    @GET("/course/course/getCourseListByString")
    Observable<BaseHR<BaseDataList<CourseDomain>>> getCourseListFromKeyWord(@QueryMap Map<String, String> map);

    /**
     * Course list by category. Which query keys apply is up to the map the caller builds.
     */
    @GET("/course/course/getCourseList")
    Observable<BaseHR<BaseDataList<CourseDomain>>> getCourseListFromSort(@QueryMap Map<String, String> map);

    /**
     * Learned courses, paged by BaseDataList. getCourseListLearning uses the same shape for
     * courses in progress.
     */
    @GET("/course/record/getLearnedCourse")
    Observable<BaseHR<BaseDataList<CourseDomain>>> getCourseListLearned(@QueryMap Map<String, String> map);

    /**
     * Courses in progress, with the same query map and response shape as the learned list.
     */
    @GET("/course/record/getLearningCourse")
    Observable<BaseHR<BaseDataList<CourseDomain>>> getCourseListLearning(@QueryMap Map<String, String> map);

    /**
     * Form-encoded POST from a HashMap<String, Object>, read as raw BaseHR. getCoursePlayRecord2
     * sends the same request and reads BaseResp.
     */
    @FormUrlEncoded
    @POST("/course/courseContent/addWatchRecord")
    Observable<BaseHR> getCoursePlayRecord(@FieldMap HashMap<String, Object> fieldMap);

    /**
     * Same request as getCoursePlayRecord, with the reply parsed as BaseResp.
     */
    @FormUrlEncoded
    @POST("/course/courseContent/addWatchRecord")
    Observable<BaseResp> getCoursePlayRecord2(@FieldMap HashMap<String, Object> fieldMap);

    /**
     * No arguments. The reply is read as BaseHR<CourseRecordDomain>.
     */
    @GET("/course/record/initRecode")
    Observable<BaseHR<CourseRecordDomain>> getCourseRecord();

    /**
     * Form-encoded POST built from a String map. The raw BaseHR reply carries no typed payload.
     */
    @FormUrlEncoded
    @POST("/course/course/chooseTags")
    Observable<BaseHR> getCourseSelect(@FieldMap Map<String, String> fieldMap);

    /**
     * Same path as getIntegralShopAllScore, bound to MoLuoDanCoinsResp instead of BaseHR<Integer>.
     */
    @GET("/thirdMall/mldIntegral/getCurrMldGal")
    Observable<MoLuoDanCoinsResp> getCurrMldGal();

    /**
     * Relative path. pageName chooses the window, and a null pageName drops the parameter.
     */
    @GET("catalog/floatWindow/getDynamicFloatWindow")
    Observable<PageFloatWindowResp> getDynamicFloatWindow(@Query("pageName") String pageName);

    /**
     * Empty-body POST with a query map. Retrofit rejects a null key or value in the map before
     * sending.
     */
    @POST("/catalog/user_message/editUnreadedByUserId")
    Observable<BaseHR<String>> getEditMsgReadList(@QueryMap Map<String, String> map);

    /**
     * Focus-message list in BaseHR<BaseDataList<FansInfoDomain>>. getUserFocusMessListsByMemberId
     * reads a similar path through typed paging parameters and UserFansListResp.
     */
    @GET("/catalog/user_message/getUserFocusMessListsByMemberId")
    Observable<BaseHR<BaseDataList<FansInfoDomain>>> getFansList(@QueryMap Map<String, String> map);

    /**
     * Form-encoded POST with three ints. getPastActivityInfo posts the same path with the same
     * field names, so the two requests differ only by the values passed, with type being the one
     * meant to tell them apart.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/hotActivityInfo")
    Observable<MatchListResp> getHotActivityInfo(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize,
            @Field("type") int type);

    /**
     * No parameters. The reply is read directly as ImNewbieGuideResp.
     */
    @GET("catalog//imMessage/getImGuideMsg")
    Observable<ImNewbieGuideResp> getImGuideMsg();

    /**
     * Posts ReqGetImageFrameBean as the body. The matching category list comes from
     * getImageFrameTabList.
     */
    @POST("catalog/photoFrame/getImageList")
    Observable<ImageFrameResp> getImageFrameList(@Body ReqGetImageFrameBean body);

    /**
     * No parameters. Returns the frame categories whose ids go into the getImageFrameList request.
     */
    @GET("catalog/photoFrame/getFrameCategoryList")
    Observable<ImageFrameTabResp> getImageFrameTabList();

    /**
     * The payload is a Map from String keys to lists of IntegralShopDomain, so the reply groups
     * products under named keys instead of one flat list.
     */
    @GET("/thirdMall/homePage/product")
    Observable<BaseHR<Map<String, List<IntegralShopDomain>>>> getIntegralProductList(@QueryMap Map<String, String> map);

    /**
     * Same path as getCurrMldGal, read as a bare Integer inside BaseHR.
     */
    @GET("/thirdMall/mldIntegral/getCurrMldGal")
    Observable<BaseHR<Integer>> getIntegralShopAllScore();

    /**
     * Static JSON from the host root, bound directly to IntegralShopImgDomain, with no BaseHR
     * wrapper.
     */
    @GET("/prod/mMarket/mMarket.json")
    Observable<IntegralShopImgDomain> getIntegralShopImg();

    /**
     * Task data filtered by the query map, unwrapped to TaskDataDomain.
     */
    @GET("/thirdMall/homePage/getCurrentMemberTask")
    Observable<BaseHR<TaskDataDomain>> getIntegralShopTask(@QueryMap Map<String, String> map);

    /**
     * Empty-body POST with a query map. The Integer payload is the amount the server reports for
     * the claim.
     */
    @POST("/thirdMall/mldTask/receiveAward")
    Observable<BaseHR<Integer>> getIntegralShopTaskReceiveCoins(@QueryMap Map<String, String> map);

    /**
     * The invite code comes back as a String inside BaseHR.
     */
    @GET("/catalog/member/getInvitationCode")
    Observable<BaseHR<String>> getInviteCode(@QueryMap Map<String, String> map);

    /**
     * Paged list for one team. teamId is a String, so a null id is left off the URL.
     */
    @GET("/catalog/team_member/getLeaderReviewList")
    Observable<JoinTeamListResp> getLeaderReviewList(@Query("teamId") String teamId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Like messages, paged, for the query map the caller builds.
     */
    @GET("/catalog/user_message/getVideoLikeListsByMemberId")
    Observable<BaseHR<BaseDataList<LikeInfoDomain>>> getLikeList(@QueryMap Map<String, String> map);

    /**
     * Live course list filtered by courseType. getPlaybackCourseList takes the same three
     * parameters and also returns LiveListResp, only from a different path.
     */
    @GET("/course/courseContent/getLiveCourseList")
    Observable<LiveListResp> getLiveCourseList(@Query("courseType") String courseType, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * location is sent as one String query parameter. Retrofit URL-encodes it, so characters such
     * as commas go through encoded.
     */
    @GET("/catalog/moment/geolocation")
    Observable<LocationListResp> getLocationList(@Query("location") String location);

    /**
     * Viewing history, paged with BaseDataList of HistoryVideoDomain.
     */
    @GET("/catalog/look_video_history/getLookVideoHistoryList")
    Observable<BaseHR<BaseDataList<HistoryVideoDomain>>> getLookVideoHistoryList(@QueryMap Map<String, String> map);

    /**
     * A GET with a query map that returns the draw outcome as LuckDrawResultDomain.
     */
    @GET("/catalog/draw_ac/drawStart")
    Observable<BaseHR<LuckDrawResultDomain>> getLuckDraw(@QueryMap Map<String, String> map);

    /**
     * Typed form of the findDrawChance endpoint: it takes a query map and unwraps
     * DrawChanceDomain.
     */
    @GET("/catalog/draw_ac/findDrawChance")
    Observable<BaseHR<DrawChanceDomain>> getLuckDrawChance(@QueryMap Map<String, String> map);

    /**
     * Posts a Map<String, Object> body, so mixed value types share one request. The reply is a raw
     * BaseHR.
     */
    @POST("/catalog/shareData/addMemShareMem")
    Observable<BaseHR> getMemberBinding(@Body Map<String, Object> body);

    /**
     * Paged blacklist, returned as BlacklistResp.
     */
    @GET("/catalog/member/getMemberBlacklist")
    Observable<BlacklistResp> getMemberBlacklist(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * No parameters. The reply is read as FriendTabResp.
     */
    @GET("/catalog/member/getMemberLikeFriendById")
    Observable<FriendTabResp> getMemberLikeFriendById();

    /**
     * Same path as getMsgTabList, but with typed paging parameters and NotifyMsgListResp instead
     * of a query map and BaseHR<List<MsgTabDomain>>.
     */
    @GET("/catalog/user_message/getMemberMessageListByMemberId")
    Observable<NotifyMsgListResp> getMemberMessageListByMemberId(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * The point count comes as a String inside BaseHR, not as a number.
     */
    @GET("/catalog/member_point/getMemberPointCount")
    Observable<BaseHR<String>> getMemberPointCount();

    /**
     * No parameters. The reply is read as BaseHR<MemberSignDomain>; addMemberSign is the separate
     * call that records a sign-in.
     */
    @GET("/catalog/member_sign/getMemberSign")
    Observable<BaseHR<MemberSignDomain>> getMemberSign();

    /**
     * Relative path. memberId is a String and is omitted when null, while pageNum and pageSize are
     * always sent.
     */
    @GET("catalog/team/getMemberTeamList")
    Observable<MyTeamListResp> getMemberTeamList(@Query("memberId") String memberId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Posts a HashMap body and reads DanmuResp. The concrete HashMap type is required by the
     * signature.
     */
    @POST("catalog/messageBoard/getMessageList")
    Observable<DanmuResp> getMessageList(@Body HashMap<String, String> body);

    /**
     * Sends a ReqMsgListUserInfoBean body and reads MsgListUserInfoResp, so member details for a
     * message list come back in one request.
     */
    @POST("catalog/member/getMessageListMemberInfo")
    Observable<MsgListUserInfoResp> getMessageListMemberInfo(@Body ReqMsgListUserInfoBean body);

    /**
     * GET with the same productId and type that actProInfo posts as form fields, returning the
     * same MomentDetailsBean type.
     */
    @GET("/catalog/moment/getMomentByProId")
    Observable<MomentDetailsBean> getMomentByProId(@Query("productId") int productId, @Query("type") int type);

    /**
     * Comment messages, paged, using the getUserComMessListsByMemberId path. getUserMsgCommentList
     * reads the similar getUserComMessByMemberId path with the same response type.
     */
    @GET("/catalog/user_message/getUserComMessListsByMemberId")
    Observable<BaseHR<BaseDataList<MsgCommentInfoDomain>>> getMsgCommentList(@QueryMap Map<String, String> map);

    /**
     * Same path as getUserMessagesByMemberId, but with a query map and BaseHR wrapping instead of
     * typed parameters and MsgListResp.
     */
    @GET("/catalog/user_message/getUserMessagesByMemberId")
    Observable<BaseHR<BaseDataList<MyMsgInfoDomain>>> getMsgList(@QueryMap Map<String, String> map);

    @GET("/catalog/user_message/getMemberMessageListByMemberId")
    Observable<BaseHR<List<MsgTabDomain>>> getMsgTabList(@QueryMap Map<String, String> map);

    /**
     * Unread counts unwrapped to UnReadMsgNumDomain. getMsgUnReadNum2 reads the same endpoint as
     * UnReadMassageNumResp.
     */
    @GET("/catalog/user_message/getUnreadedNumById")
    Observable<BaseHR<UnReadMsgNumDomain>> getMsgUnReadNum();

    /**
     * Second binding of getUnreadedNumById with a dedicated response class.
     */
    @GET("/catalog/user_message/getUnreadedNumById")
    Observable<UnReadMassageNumResp> getMsgUnReadNum2();

    /**
     * Relative path, with plain paging, returning PublicChatFriendListResp.
     */
    @GET("catalog/member_focus/getMutualAttentionFriend")
    Observable<PublicChatFriendListResp> getMutualAttentionFriend(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Form-encoded POST with only pageNum and pageSize. The response type MatchListResp is the one
     * the hot activity calls also use.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/takePartInAct")
    Observable<MatchListResp> getMyActivityInfo(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Paged team list for the calling session. No member id is passed, unlike getMemberTeamList.
     */
    @GET("/catalog/team/getMyTeamList")
    Observable<MyTeamListResp> getMyTeamList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Six query parameters, all primitives and so always sent. pageEntryTime is a long and is
     * written as its full decimal value, not truncated to int.
     */
    @GET("/course/courseComment/getFirstLevelCourseComment")
    Observable<CourseCommentResp> getOneCourseCommentList(@Query("courseContentId") int courseContentId,
            @Query("secondLevelCourseCommentId") int secondLevelCourseCommentId, @Query("courseCommentId") int courseCommentId,
            @Query("pageEntryTime") long pageEntryTime, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same path and query-map style as createUploadVideoResponse, with the reply bound to
     * OssAuthResp instead of BaseHR<UploadAliAuthDomain>.
     */
    @POST("/catalog/video/createUploadVideoResponse")
    Observable<OssAuthResp> getOssUpdateAuth(@QueryMap Map<String, String> map);

    /**
     * POST that sends type as a URL query parameter with an empty body. It shares the path with
     * the form-encoded overload below.
     */
    @POST("/catalog/team/getOwnTeamList")
    Observable<TeamListResp> getOwnTeamList(@Query("type") int type);

    /**
     * Form-encoded overload: the map entries go into the body instead of the URL, and the reply is
     * paged HomeApplyDomain items in BaseHR.
     */
    @FormUrlEncoded
    @POST("/catalog/team/getOwnTeamList")
    Observable<BaseHR<BaseDataList<HomeApplyDomain>>> getOwnTeamList(@FieldMap Map<String, String> fieldMap);

    /**
     * Identical request shape to getHotActivityInfo (same path and fields). Only the type value
     * the caller passes separates past from hot results.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/hotActivityInfo")
    Observable<MatchListResp> getPastActivityInfo(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize,
            @Field("type") int type);

    /**
     * Playback counterpart of getLiveCourseList, with identical parameters and response type.
     */
    @GET("/course/courseContent/getPlaybackCourseList")
    Observable<LiveListResp> getPlaybackCourseList(@Query("courseType") String courseType, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * No parameters. It returns DictListResp, the same type as getRecentLiveCourseTypeList and
     * getVideoLabelByDictType.
     */
    @GET("/course/courseContent/getPlaybackCourseTypeList")
    Observable<DictListResp> getPlaybackCourseTypeList();

    /**
     * Relative path, no parameters. The reply is read as ShowH5PopResp; addHtmlPopupsRecord posts
     * to the same htmlPopups group.
     */
    @GET("catalog/htmlPopups/getPopupStatus")
    Observable<ShowH5PopResp> getPopupStatus();

    /**
     * A POST with no arguments and an empty body. The reply is read as UserPrizeResp.
     */
    @POST("/thirdMall/prize/getPrizeByMemberId")
    Observable<UserPrizeResp> getPrizeByMemberId();

    /**
     * No parameters. The ids it returns are what getCityListByProvinceId takes as provinceId.
     */
    @GET("/catalog/address/getProvinceList")
    Observable<ProvinceListResp> getProvinceList();

    /**
     * Relative path with plain paging, returning QuickInputResp.
     */
    @GET("catalog/imMessage/getQuickMessageList")
    Observable<QuickInputResp> getQuickMessageList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Paged recent live list with no course type filter, unlike getLiveCourseList.
     */
    @GET("/course/courseContent/getRecentLiveCourseList")
    Observable<LiveListLatelyResp> getRecentLiveCourseList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * No parameters. The reply is a DictListResp of types.
     */
    @GET("/course/courseContent/getRecentLiveCourseTypeList")
    Observable<DictListResp> getRecentLiveCourseTypeList();

    /**
     * Relative path with paging. getTeacherList uses the same parameters and MyTeacherListResp for
     * the opposite side of the relation.
     */
    @GET("catalog/matchTeacher/getStudentList")
    Observable<MyTeacherListResp> getStudentList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Same parameters and response type as getStudentList, from its own path.
     */
    @GET("catalog/matchTeacher/getTeacherList")
    Observable<MyTeacherListResp> getTeacherList(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Paged list with no team id. getTeamFocusByTeamId adds teamId and hits
     * getMemberFocusByObjectId.
     */
    @GET("catalog/member_focus/getMemberFocusByMember")
    Observable<TeamFansListResp> getTeamFocusByMember(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * teamId is a String, so a null id removes it from the URL while paging stays.
     */
    @GET("catalog/member_focus/getMemberFocusByObjectId")
    Observable<TeamFansListResp> getTeamFocusByTeamId(@Query("teamId") String teamId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Team info chosen by the query map, unwrapped to TeamInfoDomain. getTeamDetail and
     * selectTeamInfo return TeamDetailsResp instead.
     */
    @GET("/catalog/team/getTeamInfo")
    Observable<BaseHR<TeamInfoDomain>> getTeamInfo(@QueryMap Map<String, String> map);

    /**
     * A single String teamId query parameter. The reply is read as DataResp.
     */
    @GET("/catalog/team_member/getTeamIsLeader")
    Observable<DataResp> getTeamIsLeader(@Query("teamId") String teamId);

    /**
     * Paged member list for one team, with teamId omitted from the URL when null.
     */
    @GET("/catalog/team_member/getTeamMemberList")
    Observable<TeamMemberListResp> getTeamMemberList(@Query("teamId") String teamId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Team video list, paged, using the same VideoMngDomain items as the personal and own video
     * lists.
     */
    @GET("/catalog/video/getTeamVideoList")
    Observable<BaseHR<BaseDataList<VideoMngDomain>>> getTeamVideoList(@QueryMap Map<String, String> map);

    /**
     * topicId is an int query parameter, so it is always sent.
     */
    @GET("/catalog/topic/getTopicById")
    Observable<TopicDetailsResp> getTopicById(@Query("topicId") int topicId);

    /**
     * Relative path with paging, returning TopicListResp.
     */
    @GET("catalog/topic/getTopicListPage")
    Observable<TopicListResp> getTopicListPage(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Child comment page for one video comment. Here secondLevelCommentId is a String and is left
     * out when null, whereas getVideoCommentsAndReplyCount2 always sends its own
     * secondLevelCommentId as an int.
     */
    @GET("/catalog/video_comment/getNewVideoCommentSon")
    Observable<CommentSonListResp> getTwoComment(@Query("videoCommentId") int videoCommentId, @Query("pageEntryTime") long pageEntryTime,
            @Query("secondLevelCommentId") String secondLevelCommentId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Course reply page. All five parameters are primitives, so each always appears in the URL,
     * and pageEntryTime is sent as a long.
     */
    @GET("/course/courseComment/getNewCourseCommentSon")
    Observable<CourseCommentSonListResp> getTwoCourseComment(@Query("secondLevelCourseCommentId") int secondLevelCourseCommentId,
            @Query("courseCommentId") int courseCommentId, @Query("pageEntryTime") long pageEntryTime, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Relative path. It shares the endpoint name with getFansList, which uses a leading-slash path
     * and a query map, and is bound to UserFansListResp.
     */
    @GET("catalog/user_message/getUserFocusMessListsByMemberId")
    Observable<UserFansListResp> getUserFocusMessListsByMemberId(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * messageType is a String, omitted when null. The reply is read as MsgListResp.
     */
    @GET("catalog/user_message/getUserMessagesByMemberId")
    Observable<MsgListResp> getUserMessagesByMemberId(@Query("messageType") String messageType, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Comment messages read from the getUserComMessByMemberId path, sharing the response type with
     * getMsgCommentList.
     */
    @GET("/catalog/user_message/getUserComMessByMemberId")
    Observable<BaseHR<BaseDataList<MsgCommentInfoDomain>>> getUserMsgCommentList(@QueryMap Map<String, String> map);

    /**
     * Like messages from the getVideoLikeByMemberId path, with the same response type as
     * getLikeList.
     */
    @GET("/catalog/user_message/getVideoLikeByMemberId")
    Observable<BaseHR<BaseDataList<LikeInfoDomain>>> getUserMsgLikeList(@QueryMap Map<String, String> map);

    /**
     * Reads /catalog/video/getVideoById into the same VoteDetVideoDomain that getVideoById fills
     * from getVideoByIdVersionTwo.
     */
    @GET("/catalog/video/getVideoById")
    Observable<BaseHR<VoteDetVideoDomain>> getVideoByIdOld(@QueryMap Map<String, String> map);

    /**
     * No parameters. Categories come back paged inside BaseDataList.
     */
    @GET("/catalog/video_category/getVideoCategoryList")
    Observable<BaseHR<BaseDataList<VideoCategoryDomain>>> getVideoCategoryList();

    /**
     * Deprecated single-parameter child comment query. getVideoCommentsReply hits the same path
     * through a query map and reads BaseHR<List<VideoCommentsDomain>>.
     */
    @Deprecated
    @GET("/catalog/video_comment/getVideoCommentSon")
    Observable<CommentSonListResp> getVideoCommentSon(@Query("videoCommentId") int videoCommentId);

    /**
     * videoId is the only filter, with no paging parameters sent. The reply is read as
     * CommentListResp.
     */
    @GET("/catalog/video_comment/getVideoComments")
    Observable<CommentListResp> getVideoComments(@Query("videoId") int videoId);

    /**
     * Typed and paged form of the getVideoCommentsAndReplyCount path that getVideoComments(Map)
     * also reads. For example (1, 42, 1, 20) builds ?type=1&videoId=42&pageNum=1&pageSize=20.
     */
    @GET("/catalog/video_comment/getVideoCommentsAndReplyCount")
    Observable<CommentListResp> getVideoCommentsAndReplyCount(@Query("type") int type, @Query("videoId") int videoId,
            @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Newer comment page query with eight parameters, all primitive and so always present. Because
     * nothing can be omitted, callers must pass a value for each, including the two comment ids.
     */
    @GET("/catalog/video_comment/getNewVideoCommentsAndReplyCount")
    Observable<CommentListResp> getVideoCommentsAndReplyCount2(@Query("type") int type, @Query("videoId") int videoId,
            @Query("memberId") int memberId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize,
            @Query("pageEntryTime") long pageEntryTime, @Query("videoCommentId") int videoCommentId,
            @Query("secondLevelCommentId") int secondLevelCommentId);

    /**
     * Map-based child comment query. The replies come back as a plain List with no paging wrapper.
     */
    @GET("/catalog/video_comment/getVideoCommentSon")
    Observable<BaseHR<List<VideoCommentsDomain>>> getVideoCommentsReply(@QueryMap Map<String, String> map);

    /**
     * dictType selects the label set, and a null dictType drops the parameter. The reply is read
     * as DictListResp.
     */
    @GET("/catalog/video_category/getVideoLabelByDictType")
    Observable<DictListResp> getVideoLabelByDictType(@Query("dictType") String dictType);

    /**
     * Same path as getVideoLabelByDictType, with a query map, and the reply bound to a
     * List<HomeVideoTabDomain> in BaseHR.
     */
    @GET("/catalog/video_category/getVideoLabelByDictType")
    Observable<BaseHR<List<HomeVideoTabDomain>>> getVideoListLabelActivity(@QueryMap Map<String, String> map);

    /**
     * Posts a String map as the converted body. The reply is a raw BaseHR with no typed payload.
     */
    @POST("/catalog/video/update")
    Observable<BaseHR> getVideoUpdateById(@Body Map<String, String> body);

    /**
     * Relative path with two String ids, either of which is dropped from the URL when null.
     */
    @GET("catalog/vote/getVoteProductDetail")
    Observable<VoteProductDetailsResp> getVoteProductDetail(@Query("voteId") String voteId, @Query("voteVideoId") String voteVideoId);

    /**
     * voteId and searchValue are Strings that are dropped when null. sort, pageNum and pageSize
     * are ints and always sent.
     */
    @GET("catalog/vote/getVoteProductListByVoteId")
    Observable<VoteProductListResp> getVoteProductListByVoteId(@Query("voteId") String voteId,
            @Query("searchValue") String searchValue, @Query("sort") int sort, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Relative path. matchId and voteVideoId are both optional Strings in the URL.
     */
    @GET("catalog/vote/getVoteRecommendedProduct")
    Observable<VoteRecommendProductResp> getVoteRecommendedProduct(@Query("matchId") String matchId,
            @Query("voteVideoId") String voteVideoId);

    /**
     * Weather by posted String map, unwrapped to WeatherDomain. currentWeather posts a HashMap to
     * another path and reads WeatherResp.
     */
    @POST("/catalog/access/weather")
    Observable<BaseHR<WeatherDomain>> getWeather(@Body Map<String, String> body);

    /**
     * Form-encoded POST of four ints. redeemGivePrize sends the same four field names to
     * /thirdMall/prize/redeemGivePrize and reads the same GivePrizeResp.
     */
    @FormUrlEncoded
    @POST("/thirdMall/prize/givePrize")
    Observable<GivePrizeResp> givePrize(@Field("prizeId") int prizeId, @Field("prizeNum") int prizeNum,
            @Field("productId") int productId, @Field("type") int type);

    /**
     * Paged child list for one matchId, which is a String and omitted when null.
     */
    @GET("/catalog/matchGroup/hotActivityChildInfo")
    Observable<MatchListResp> hotActivityChildInfo(@Query("matchId") String matchId, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Relative path with an int memberId, which is always sent.
     */
    @GET("catalog/team/improveTeamData")
    Observable<TeamImproveManagerResp> improveTeamData(@Query("memberId") int memberId);

    /**
     * Relative path. memberId is a String here, unlike the int in improveTeamData, so it can be
     * left out by passing null.
     */
    @GET("catalog/matchGroup/isProductTeacher")
    Observable<DataResp> isProductTeacher(@Query("memberId") String memberId);

    /**
     * Form-encoded POST with the single int field matchId. The reply is read as
     * SignUpProductCategoriesListResp.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/judgeJoin")
    Observable<SignUpProductCategoriesListResp> judgeJoin(@Field("matchId") int matchId);

    /**
     * kickOut overload taking an int mode and no teamId. It reads DataResp.
     */
    @GET("/catalog/team_member/kickOut")
    Observable<DataResp> kickOut(@Query("teamMemberId") String teamMemberId, @Query("mode") int mode);

    /**
     * kickOut overload with mode as a String and an added teamId, read as BaseResp. A null mode or
     * teamId is omitted from the URL, which the int overload cannot do for mode.
     */
    @GET("/catalog/team_member/kickOut")
    Observable<BaseResp> kickOut(@Query("teamMemberId") String teamMemberId, @Query("mode") String mode,
            @Query("teamId") String teamId);

    /**
     * Topic-scoped momentList: topicId is an int and always sent. The String parameters are
     * dropped when null.
     */
    @GET("/catalog/moment/momentList")
    Observable<MomentListResp> momentList(@Query("topicId") int topicId, @Query("createTime") String createTime,
            @Query("pageType") String pageType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Unscoped momentList overload. It builds the same URL as the team overload called with a null
     * teamId, since Retrofit omits null query values.
     */
    @GET("/catalog/moment/momentList")
    Observable<MomentListResp> momentList(@Query("createTime") String createTime, @Query("pageType") String pageType,
            @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Team-scoped momentList overload. momentList("5", "t", "p", 1, 20) requests
     * ?teamId=5&createTime=t&pageType=p&pageNum=1&pageSize=20.
     */
    @GET("/catalog/moment/momentList")
    Observable<MomentListResp> momentList(@Query("teamId") String teamId, @Query("createTime") String createTime,
            @Query("pageType") String pageType, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Relative-path form POST with three int fields, always sent.
     */
    @FormUrlEncoded
    @POST("catalog/matchGroup/myGuideProductList")
    Observable<MySignedUpProductListResp> myGuideProductList(@Field("memberId") int memberId, @Field("pageNum") int pageNum,
            @Field("pageSize") int pageSize);

    /**
     * Same createTime, pageType and paging parameters as the unscoped momentList, but read as
     * MomentUpdateResp from the newMessage path.
     */
    @GET("/catalog/moment/newMessage")
    Observable<MomentUpdateResp> newMessage(@Query("createTime") String createTime, @Query("pageType") String pageType,
            @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Form-encoded POST with paging only. The GET getCompetitionWorks reaches the same path with a
     * teamId query parameter.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/personalJoin")
    Observable<MySignedUpProductListResp> personalJoin(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize);

    /**
     * Form body of four ints. It pages the list for one product, identified by productId together
     * with type.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/productReceiveGifts")
    Observable<ProductReceiveGiftsListResp> productReceiveGifts(@Field("pageNum") int pageNum, @Field("pageSize") int pageSize,
            @Field("productId") int productId, @Field("type") int type);

    /**
     * Posts ReleaseReqBean as the converted body and reads ReleaseMomentResp.
     */
    @POST("/catalog/moment/publishMoment")
    Observable<ReleaseMomentResp> publishMoment(@Body ReleaseReqBean body);

    /**
     * Relative path, no arguments. It is a GET that marks all messages read and returns DataResp.
     */
    @GET("catalog/user_message/readOneClick")
    Observable<DataResp> readOneClick();

    /**
     * Paged recommendation list with no other filter.
     */
    @GET("/catalog/moment/recommendFriend")
    Observable<FriendRecommendResp> recommendFriend(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * tags is one String query parameter, URL-encoded by Retrofit and dropped when null.
     */
    @GET("/catalog/video/recommendVideoList")
    Observable<RecommendVideoResp> recommendVideoList(@Query("tags") String tags, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Same four form fields and response type as givePrize, sent to the redeem path.
     */
    @FormUrlEncoded
    @POST("/thirdMall/prize/redeemGivePrize")
    Observable<GivePrizeResp> redeemGivePrize(@Field("prizeId") int prizeId, @Field("prizeNum") int prizeNum,
            @Field("productId") int productId, @Field("type") int type);

    /**
     * Form-encoded POST of three ints, always present in the body. The reply is read as
     * MatchSignUpDetailsResp.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/registered")
    Observable<MatchSignUpDetailsResp> registered(@Field("matchId") int matchId, @Field("matchTurnsId") int matchTurnsId,
            @Field("videoCategoryId") int videoCategoryId);

    /**
     * Identical request to deleteCollectMoment, and the reverse of addCollect for the same
     * productId and type pair.
     */
    @FormUrlEncoded
    @POST("/catalog/product/removeCollect")
    Observable<BaseResp> removeCollect(@Field("productId") int productId, @Field("type") int type);

    /**
     * Empty-body POST with a query map. Null keys or values are rejected by Retrofit.
     */
    @POST("/catalog/team_member/removeTeamMember")
    Observable<BaseHR<String>> removeTeamMember(@QueryMap Map<String, String> map);

    /**
     * GET with teamId as a String and momentId as an int. Only teamId can be left out by passing
     * null.
     */
    @GET("catalog/team_member/removeWork")
    Observable<BaseResp> removeWork(@Query("teamId") String teamId, @Query("momentId") int momentId);

    /**
     * Single int query parameter liveRoomId on the chat path group.
     */
    @GET("/chat/liveRoom/reserveLive")
    Observable<BaseResp> reserveLive(@Query("liveRoomId") int liveRoomId);

    /**
     * Relative path. The Map<String, Object> body lets mixed value types share one request.
     */
    @POST("catalog/imMessage/saveMemberFirstSendMsg")
    Observable<BaseResp> saveMemberFirstSendMsg(@Body Map<String, Object> body);

    /**
     * Same path as getCourseListFromKeyWord, with the keyword as param and typed paging, read as
     * CourseListResp.
     */
    @GET("/course/course/getCourseListByString")
    Observable<CourseListResp> searchCourse(@Query("param") String param, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Same path and query names as searchCourse. The reply JSON is bound to MatchListResp instead
     * of CourseListResp.
     */
    @GET("/course/course/getCourseListByString")
    Observable<MatchListResp> searchMatch(@Query("param") String param, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * searchWord is URL-encoded into the query and left out when null.
     */
    @GET("/catalog/moment/searchMoment")
    Observable<MomentListResp> searchMoment(@Query("searchWord") String searchWord, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Searches teams by teamName on getTeamListByName and returns TeamListResp, the same type as
     * the int-typed getOwnTeamList overload.
     */
    @GET("/catalog/team/getTeamListByName")
    Observable<TeamListResp> searchTeam(@Query("teamName") String teamName, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Another team search, on searchTeamList with searchTerm, returning SearchTeamListResp.
     */
    @GET("/catalog/team/searchTeamList")
    Observable<SearchTeamListResp> searchTeamList(@Query("searchTerm") String searchTerm, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Reaches /catalog/video/getVideoList with typed parameters. getVideoList sends a query map to
     * the same path and reads BaseHR<BaseDataList<VideoDomain>>.
     */
    @GET("/catalog/video/getVideoList")
    Observable<VideoListResp> searchVideo(@Query("videoTitle") String videoTitle, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize);

    /**
     * Relative path with paging, returning LastChatListResp.
     */
    @GET("catalog/member/selectRecentChatFriend")
    Observable<LastChatListResp> selectRecentChatFriend(@Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Takes the same teamId and returns the same TeamDetailsResp as getTeamDetail, but reads them
     * from selectTeamInfo.
     */
    @GET("/catalog/team/selectTeamInfo")
    Observable<TeamDetailsResp> selectTeamInfo(@Query("teamId") String teamId);

    /**
     * Relative path. from and to are Strings, and either is omitted when null.
     */
    @GET("catalog/imMessage/sendMsgFailCallback")
    Observable<BaseResp> sendMsgFailCallback(@Query("from") String from, @Query("to") String to);

    /**
     * Empty-body POST with a query map, read as BaseHR<String>.
     */
    @POST("/catalog/team_member/setTeamLeader")
    Observable<BaseHR<String>> setTeamLeader(@QueryMap Map<String, String> map);

    /**
     * Form-encoded POST with one int field, matchId. The reply is read as MatchFilterResp.
     */
    @FormUrlEncoded
    @POST("/catalog/matchGroup/soleActPageParam")
    Observable<MatchFilterResp> soleActPageParam(@Field("matchId") int matchId);

    /**
     * Relative-path GET with three int query parameters, all always sent.
     */
    @GET("catalog/matchTeacher/updateMatchTeacherRecord")
    Observable<DataResp> updateMatchTeacherRecord(@Query("matchVideoId") int matchVideoId, @Query("status") int status,
            @Query("matchTeacherRecordId") int matchTeacherRecordId);

    /**
     * Same memberId-as-String shape as addMemberBlacklist, but on updateMemberBlacklist.
     */
    @GET("/catalog/member/updateMemberBlacklist")
    Observable<DataResp> updateMemberBlacklist(@Query("memberId") String memberId);

    /**
     * Relative path. The String map is posted as the converted body and the reply is read as
     * DataResp.
     */
    @POST("catalog/member/updateMemberRemark")
    Observable<DataResp> updateMemberRemark(@Body Map<String, String> body);

    /**
     * Form-encoded POST with productId and type, like addCollect.
     */
    @FormUrlEncoded
    @POST("/catalog/product/updateShareCount")
    Observable<BaseResp> updateShareCount(@Field("productId") int productId, @Field("type") int type);

    /**
     * Same path and body as updateUserInfo, with the reply bound to BaseResp instead of
     * BaseHR<UserDomain>.
     */
    @POST("/auth/upGradeUpdateMember")
    Observable<BaseResp> updateUserInfo2(@Body Map<String, String> body);

    /**
     * Body declared as Object, so any argument type compiles and its serialization is left to the
     * converter. updateVideoPlayTimesVtpt posts to the same path with a typed
     * ReqUpdateVideoPlayCountBean.
     */
    @POST("/catalog/video/updateVideoPlayTimesVtpt")
    Observable<BaseHR<String>> updateVideoPlayTimes(@Body Object body);

    /**
     * Typed form of the updateVideoPlayTimesVtpt request, read as BaseResp instead of
     * BaseHR<String>.
     */
    @POST("/catalog/video/updateVideoPlayTimesVtpt")
    Observable<BaseResp> updateVideoPlayTimesVtpt(@Body ReqUpdateVideoPlayCountBean body);
}
