package com.pridetro.dance.comm.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.aldelin.framework.utils.Logger;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.MyViewTool;
import com.pridetro.dance.course.activity.ClassRoomActivity;
import com.pridetro.dance.domain.eventbus.EventMessage;
import com.pridetro.dance.im.activity.ActivitiesMsgListActivity;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.SystemNotifyMsgListActivity;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.index.activity.TopicDetailsActivity;
import com.pridetro.dance.index.activity.TopicListActivity;
import com.pridetro.dance.index.activity.VideoPlayNewActivity;
import com.pridetro.dance.index.activity.WeatherWebViewActivity;
import com.pridetro.dance.live.activity.LiveListActivity;
import com.pridetro.dance.live.activity.LiveMsgListActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchWelfareWebViewActivity;
import com.pridetro.dance.match.matchcenter.activity.MySignedUpProductActivity;
import com.pridetro.dance.match.matchcenter.activity.TeacherManagerReviewListActivity;
import com.pridetro.dance.match.matchcenter.activity.TeacherStudentRelationalActivity;
import com.pridetro.dance.match.vote.activity.VoteMatchDetailsActivity;
import com.pridetro.dance.match.vote.activity.VoteMatchListActivity;
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity;
import com.pridetro.dance.mine.activity.BlacklistActivity;
import com.pridetro.dance.mine.activity.JudgesAppraisalScoringActivity;
import com.pridetro.dance.mine.activity.MyFansListActivity;
import com.pridetro.dance.mine.activity.MyFocusActivity;
import com.pridetro.dance.mine.activity.ServiceCollectActivity;
import com.pridetro.dance.mine.activity.SettingActivity;
import com.pridetro.dance.mine.activity.TesterActivity;
import com.pridetro.dance.mine.activity.UserDetailsActivity;
import com.pridetro.dance.mine.team.activity.MyTeamListActivity;
import com.pridetro.dance.mine.team.activity.ReqJoinTeamListActivity;
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity;
import com.pridetro.dance.mine.team.activity.TeamFansListActivity;
import com.pridetro.dance.mine.team.activity.TeamHonorActivity;
import com.pridetro.dance.mine.team.activity.TeamMatchProductActivity;
import com.pridetro.dance.mine.team.activity.TeamMemberListActivity;
import com.pridetro.dance.mine.team.activity.TeamMsgListActivity;
import com.pridetro.dance.mine.team.activity.TeamZoneActivity;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.competition.CompetitionDetailActivity;
import com.pridetro.dance.ui.activity.frame.competition.MatchVideoListActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseListActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseListStudyActivity;
import com.pridetro.dance.ui.activity.frame.home.CarefullyChosenDetailActivity;
import com.pridetro.dance.ui.activity.frame.home.IntegralShopActivity;
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity;
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.LikeListActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.MsgCommentListActivity;
import com.pridetro.dance.ui.activity.setting.SettingActivityAccount;
import com.pridetro.dance.ui.activity.setting.list.MsgListActivity;
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListMsg;
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListScore;
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity;
import com.pridetro.dance.ui.activity.web.WebBaseActivity;
import com.pridetro.dance.ui.base.BaseFragmentActivity;
import com.pridetro.dance.ui.base.UiUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义路由的集成类
 */

public class UrlScheme {
    /**
     * 上传视频
     */
    public static final String UPLOAD_VIDEO = "lafengdance://UploadVideo";
    /**
     * 钱包
     */
    public static final String Wallet = "lafengdance://Wallet";
    /**
     * 通用自定义内置webview
     */
    public static final String SELF_WEB = "lafengdance://selfWebCommon";
    /**
     * 首页tab选择参数
     */
    public static final String HOME_TAB_SELECT = "homeTabChoice";
    /**
     * 我的消息
     */
    public static final String MSG = "lafengdance://Msg";
    /**
     * 我的
     */
    public static final String MINE = "lafengdance://Mine";

    /**
     * 首页
     */
    public static final String HOME = "lafengdance://Home";

    /**
     * 赛事
     */
    public static final String MATCH = "lafengdance://Match";


    /**
     * 课程
     */
    public static final String Course = "lafengdance://MyEnrollCourseList";
    /**
     * 精选详情
     */
    public static final String CAREFULLY_CHOSEN_DETAIL = "lafengdance://AlbumDetails";

    /**
     * 优力课
     */
    public static final String EXCELLENT_CLASS = "lafengdance://coursesHome";
    /**
     * 优力课列表查看
     */
    public static final String EXCELLENT_CLASS_LIST = "lafengdance://CourseList";
    /**
     * 优力课详情
     */
    public static final String EXCELLENT_CLASS_DETAIL = "lafengdance://CourseDetail";
    /**
     * 我的报名课程
     */
    public static final String EXCELLENT_CLASS_MY_ENROLL = "lafengdance://MyEnrollCourseList";
    /**
     * 我的已结束课程
     */
    public static final String EXCELLENT_CLASS_MY_FINISH = "lafengdance://MyFinishCourseList";
    /**
     * 评委评分
     */
    public static final String JudgesAuth = "lafengdance://JudgesAuth";
    /**
     * 天气详情
     */
    public static final String WeatherDetails = "lafengdance://WeatherDetails";

    /**
     * 积分
     */
    public static final String AccumulatePoints = "lafengdance://AccumulatePoints";
    /**
     * 设置中心
     */
    public static final String Setting = "lafengdance://MySetter";

    /**
     * M币商城
     */
    public static final String MSCORE_MARKET = "lafengdance://MscoreMarket";
    /**
     * 编辑个人信息
     */
    public static final String EditUserInfo = "lafengdance://EditUserInfo";
    /**
     * 测试人员视图
     */
    public static final String Tester = "lafengdance://Tester";
    /**
     * 赛事详情
     */
    public static final String Match = "lafengdance://ActivitionDetails";
    /**
     * 赛事列表
     */
    public static final String ACTIVITY_LIST = "lafengdance://ActivitionList";
    /**
     * 话题详情
     */
    public static final String TopicDetails = "lafengdance://TopicDetails";
    /**
     * 话题列表
     */
    public static final String TopicList = "lafengdance://TopicList";
    /**
     * 我报名的赛事
     */
    public static final String MY_SIGN_UP_MATCH = "lafengdance://MySignUpProduct";
    /**
     * 动态详情
     */
    public static final String Moment_Details = "lafengdance://momentDetails";
    /**
     * 赛事详情
     */
    public static final String Match_Details = "lafengdance://matchDetails";
    /**
     * 视频详情
     */
    public static final String Video_Details = "lafengdance://videoDetails";
    /**
     * 团队消息列表
     */
    public static final String Team_Msg_List = "lafengdance://teamMessageList";
    /**
     * 团队等待审核列表
     */
    public static final String Team_Manager_Review_List = "lafengdance://teamManagerReviewList";
    /**
     * 团队动态
     */
    public static final String Team_Dynamic = "lafengdance://teamDynamic";
    /**
     * 团队详情
     */
    public static final String TeamDetails = "lafengdance://TeamDetails";
    /**
     * 我的粉丝列表
     */
    public static final String MyFansList = "lafengdance://MyFansList";

    /**
     * 我的评论列表
     */
    public static final String CommentMyList = "lafengdance://CommentMyList";

    /**
     * 赞我的列表
     */
    public static final String LikeMyList = "lafengdance://LikeMyList";
    /**
     * 个人详情
     */
    public static final String UserDetails = "lafengdance://UserDetails";
    /**
     * 我的团队列表
     */
    public static final String MyTeamList = "lafengdance://MyTeamList";
    /**
     * 团队荣誉
     */
    public static final String TeamHonorList = "lafengdance://TeamHonorList";
    /**
     * 团队成员列表
     */
    public static final String TeamMemberList = "lafengdance://TeamMemberList";
    /**
     * 老师管理团队审核列表
     */
    public static final String TeacherManagerReviewList = "lafengdance://TeacherManagerReviewList";

    /**
     * 师生关系
     */
    public static final String TeacherStudentShip = "lafengdance://TeacherStudentShip";
    /**
     * 团队参赛作品
     */
    public static final String TeamMatchProductList = "lafengdance://TeamMatchProductList";
    /**
     * 我的收藏
     */
    public static final String Collection = "lafengdance://Collection";
    /**
     * 团队粉丝列表
     */
    public static final String TeamFansList = "lafengdance://TeamFansList";

    /**
     * 我的收藏
     */
    public static final String MyCollect = "lafengdance://MyCollect";

    /**
     * 我的关注
     */
    public static final String MyFocus = "lafengdance://MyFocus";

    /**
     * 聊天
     */
    public static final String Chat = "lafengdance://Chat";
    /**
     * 系统消息通知
     */
    public static final String SystemMessageNotification = "lafengdance://SystemMessageNotification";
    /**
     * 黑名单
     */
    public static final String Blacklist = "lafengdance://Blacklist";
    /**
     * 直播列表界面
     */
    public static final String LiveList = "lafengdance://LiveList";
    /**
     * 在线客服
     */
    public static final String ONLINE_SERVICE = "lafengdance://OnlineService";
    /**
     * 直播消息列表
     */
    public static final String LiveMsgList = "lafengdance://LiveMsgList";
    /**
     * 投票列表
     */
    public static final String VOTE_LIST = "lafengdance://VoteList";
    /**
     * 投票赛事列表
     */
    public static final String VoteMatchList = "lafengdance://VoteMatchList";
    /**
     * 投票视频列表
     */
    public static final String VOTE_VIDEO_LIST = "lafengdance://VoteVideoList";
    /**
     * 投票视频详情
     */
    public static final String VOTE_VIDEO_DETAIL_LIST = "lafengdance://VoteVideoDetail";
    /**
     * 赛事详情
     */
    public static final String MATCH_DETAIL = "lafengdance://MatchDetail";
    /**
     * 赛事详情（旧版）
     */
    public static final String COMPETITION_DETAIL = "lafengdance://CompetitionDetail";
    /**
     * 赛事列表
     */
    public static final String MATCH_LIST = "lafengdance://MatchList";
    /**
     * 练习厅
     */
    public static final String ClassRoom = "lafengdance://ClassRoom";
    /**
     * 积分商城
     */
    public static final String IntegralShop = "lafengdance://IntegralShop";
    /**
     * 首页视频（精选、好友、活动）
     */
    public static final String VideoHome = "lafengdance://VideoHome";
    /**
     * 活动通知列表
     */
    public static final String ActivitiesMsgList = "lafengdance://ActivitiesMsgList";
    /**
     * 我的消息
     */
    public static final String ProfileListMsg = "lafengdance://ProfileListMsg";

    /**
     * Route table keyed by scheme-plus-host strings, static and shared by every caller. It is
     * filled by initUrlSchemeMap and also written by several createIntent cases, which replace the
     * stored entry with a fresh Intent for the same target. Each key holds one Intent object, so a
     * later put for the same key discards the earlier object.
     */
    static HashMap<String, Intent> hashMap = new HashMap<>();
    /**
     * Log tag used only by the two catch blocks that swallow routing failures.
     */
    private static final String TAG = "UrlScheme";

    /**
     * Fills hashMap with one Intent per known route, each built on the application Context from
     * MyApplication.getInstance(). actionUrl calls it only when the map is empty, so it normally
     * runs once per process; calling it again replaces each key with a new Intent. Because
     * createIntent is public and puts entries itself, a createIntent call before the first
     * actionUrl leaves the map non-empty, and this method is then skipped. Screens hosted by
     * CommonFrameActivity get an EXTRA_TYPE int, the ordinal of a CommonFrameActivity.TYPE
     * constant, so these entries depend on that enum's declaration order.
     */
    public static void initUrlSchemeMap() {

        // The upload-video route opens the shared frame activity in its VIDEO_CREATE mode rather
        // than a screen of its own, with the mode passed as the enum ordinal under EXTRA_TYPE.
        Intent videoIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        videoIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.VIDEO_CREATE.ordinal());
        hashMap.put(UPLOAD_VIDEO, videoIntent);

        // Plain routes map straight to an activity class, with no extras until actionUrl copies
        // the query parameters on.
        hashMap.put(Wallet, new Intent(MyApplication.getInstance(), WalletListActivity.class));
        // myInfo here and EditUserInfo further down both lead to SettingActivityAccount, and
        // WebCommon and selfWebCommon both lead to WebBaseActivity; the keys differ, so each keeps
        // its own entry.
        hashMap.put("lafengdance://myInfo", new Intent(MyApplication.getInstance(), SettingActivityAccount.class));
        hashMap.put("lafengdance://WebCommon", new Intent(MyApplication.getInstance(), WebBaseActivity.class));
        hashMap.put("lafengdance://selfWebCommon", new Intent(MyApplication.getInstance(), WebBaseActivity.class));
        hashMap.put("lafengdance://VideoDetail", new Intent(MyApplication.getInstance(), VideoDetailActivity.class));
        hashMap.put("lafengdance://MyMessageView", new Intent(MyApplication.getInstance(), MsgListActivity.class));
        hashMap.put("lafengdance://AllMatchVideo", new Intent(MyApplication.getInstance(), MatchVideoListActivity.class));
        hashMap.put(COMPETITION_DETAIL, new Intent(MyApplication.getInstance(), CompetitionDetailActivity.class));
        // The M-coin market route opens MatchWelfareWebViewActivity, the same class createIntent
        // picks for MSCORE_MARKET.
        hashMap.put(MSCORE_MARKET, new Intent(MyApplication.getInstance(), MatchWelfareWebViewActivity.class));
        hashMap.put(ONLINE_SERVICE, new Intent(MyApplication.getInstance(), OnlineServiceActivity.class));

        // Course routes: the enrolled and finished lists both use CourseListStudyActivity and
        // differ only in the courseType extra, taken from its getTYPE_LEARNING or getTYPE_LEARNED
        // getter.
        hashMap.put("lafengdance://CourseList", new Intent(MyApplication.getInstance(), CourseListActivity.class));
        hashMap.put("lafengdance://CourseDetail", new Intent(MyApplication.getInstance(), CourseDetailActivity.class));
        hashMap.put("lafengdance://MyEnrollCourseList", new Intent(MyApplication.getInstance(), CourseListStudyActivity.class).putExtra("courseType", CourseListStudyActivity.getTYPE_LEARNING()));
        hashMap.put("lafengdance://MyFinishCourseList", new Intent(MyApplication.getInstance(), CourseListStudyActivity.class).putExtra("courseType", CourseListStudyActivity.getTYPE_LEARNED()));
        hashMap.put("lafengdance://AlbumDetails", new Intent(MyApplication.getInstance(), CarefullyChosenDetailActivity.class));
        hashMap.put("lafengdance://ActivitionDetails", new Intent(MyApplication.getInstance(), MatchSignUpDetailsActivity.class));
        hashMap.put("lafengdance://TopicDetails", new Intent(MyApplication.getInstance(), TopicDetailsActivity.class));
        hashMap.put(MY_SIGN_UP_MATCH, new Intent(MyApplication.getInstance(), MySignedUpProductActivity.class));
        // momentDetails and matchDetails are two keys that open the same MomentDetailsActivity.
        hashMap.put("lafengdance://momentDetails", new Intent(MyApplication.getInstance(), MomentDetailsActivity.class));
        hashMap.put("lafengdance://matchDetails", new Intent(MyApplication.getInstance(), MomentDetailsActivity.class));
        hashMap.put("lafengdance://videoDetails", new Intent(MyApplication.getInstance(), VideoPlayNewActivity.class));
        hashMap.put("lafengdance://teamMessageList", new Intent(MyApplication.getInstance(), TeamMsgListActivity.class));
        hashMap.put("lafengdance://teamManagerReviewList", new Intent(MyApplication.getInstance(), ReqJoinTeamListActivity.class));
        hashMap.put("lafengdance://teamDynamic", new Intent(MyApplication.getInstance(), TeamZoneActivity.class));
        hashMap.put("lafengdance://TeamDetails", new Intent(MyApplication.getInstance(), TeamDetailsActivity.class));
        hashMap.put("lafengdance://MyFansList", new Intent(MyApplication.getInstance(), MyFansListActivity.class));
        hashMap.put("lafengdance://CommentMyList", new Intent(MyApplication.getInstance(), MsgCommentListActivity.class));
        hashMap.put("lafengdance://LikeMyList", new Intent(MyApplication.getInstance(), LikeListActivity.class));
        hashMap.put("lafengdance://UserDetails", new Intent(MyApplication.getInstance(), UserDetailsActivity.class));
        hashMap.put("lafengdance://EditUserInfo", new Intent(MyApplication.getInstance(), SettingActivityAccount.class));
        hashMap.put("lafengdance://MyTeamList", new Intent(MyApplication.getInstance(), MyTeamListActivity.class));
        hashMap.put("lafengdance://TeamHonorList", new Intent(MyApplication.getInstance(), TeamHonorActivity.class));
        hashMap.put("lafengdance://TeamMemberList", new Intent(MyApplication.getInstance(), TeamMemberListActivity.class));
        hashMap.put("lafengdance://TeacherManagerReviewList", new Intent(MyApplication.getInstance(), TeacherManagerReviewListActivity.class));
        hashMap.put("lafengdance://TeacherStudentShip", new Intent(MyApplication.getInstance(), TeacherStudentRelationalActivity.class));
        hashMap.put("lafengdance://TeamMatchProductList", new Intent(MyApplication.getInstance(), TeamMatchProductActivity.class));
        hashMap.put("lafengdance://TeamFansList", new Intent(MyApplication.getInstance(), TeamFansListActivity.class));
        hashMap.put("lafengdance://AccumulatePoints", new Intent(MyApplication.getInstance(), ProfileActivityListScore.class));
        hashMap.put("lafengdance://Collection", new Intent(MyApplication.getInstance(), ServiceCollectActivity.class));
        hashMap.put("lafengdance://MySetter", new Intent(MyApplication.getInstance(), SettingActivity.class));
        hashMap.put("lafengdance://JudgesAuth", new Intent(MyApplication.getInstance(), JudgesAppraisalScoringActivity.class));
        // Same key and same Intent contents as the MyEnrollCourseList entry above; HashMap.put
        // replaces that earlier entry, so the map keeps one entry for this key.
        hashMap.put("lafengdance://MyEnrollCourseList", new Intent(MyApplication.getInstance(), CourseListStudyActivity.class).putExtra("courseType", CourseListStudyActivity.getTYPE_LEARNING()));
        hashMap.put("lafengdance://Tester", new Intent(MyApplication.getInstance(), TesterActivity.class));
        hashMap.put(MyFocus, new Intent(MyApplication.getInstance(), MyFocusActivity.class));
        hashMap.put(Chat, new Intent(MyApplication.getInstance(), ChatActivity.class));
        hashMap.put(SystemMessageNotification, new Intent(MyApplication.getInstance(), SystemNotifyMsgListActivity.class));
        hashMap.put(Blacklist, new Intent(MyApplication.getInstance(), BlacklistActivity.class));
        // Weather details opens WeatherWebViewActivity; like the other plain entries, any
        // parameters it needs come only from the route's query.
        hashMap.put(WeatherDetails, new Intent(MyApplication.getInstance(), WeatherWebViewActivity.class));
        hashMap.put(LiveList, new Intent(MyApplication.getInstance(), LiveListActivity.class));
        hashMap.put(LiveMsgList, new Intent(MyApplication.getInstance(), LiveMsgListActivity.class));
        hashMap.put(VoteMatchList, new Intent(MyApplication.getInstance(), VoteMatchListActivity.class));
        hashMap.put(IntegralShop, new Intent(MyApplication.getInstance(), IntegralShopActivity.class));
        hashMap.put(ActivitiesMsgList, new Intent(MyApplication.getInstance(), ActivitiesMsgListActivity.class));
        hashMap.put(ProfileListMsg, new Intent(MyApplication.getInstance(), ProfileActivityListMsg.class));
        // The vote list, match detail and activity list routes also go through
        // CommonFrameActivity, each selecting its mode with a TYPE ordinal under EXTRA_TYPE.
        Intent voteIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        voteIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.VOTE.ordinal());
        hashMap.put(VOTE_LIST, voteIntent);
        hashMap.put(VOTE_VIDEO_LIST, new Intent(MyApplication.getInstance(), VoteMatchDetailsActivity.class));
        hashMap.put(VOTE_VIDEO_DETAIL_LIST, new Intent(MyApplication.getInstance(), VoteProductDetailsActivity.class));
        Intent matchIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        matchIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MATCH_DETAIL.ordinal());
        hashMap.put(MATCH_DETAIL, matchIntent);
        Intent matchListIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        matchListIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.ACTIVITY_LIST.ordinal());
        hashMap.put(ACTIVITY_LIST, matchListIntent);


        // Home opens FrameActivityMain with FLAG_ACTIVITY_CLEAR_TOP. If an instance is already in
        // the task, the activities above it are closed instead of a second copy being stacked.
        // setFlags replaces any flags already on the Intent rather than adding to them.
        Intent homeIntent = new Intent(MyApplication.getInstance(), FrameActivityMain.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        hashMap.put(HOME, homeIntent);

        // The Mine, video home, message and course tabs each open CommonFrameActivity in a
        // different tab mode, chosen through EXTRA_TYPE.
        Intent mineIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        mineIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MINE_TAB.ordinal());
        hashMap.put(MINE, mineIntent);

        Intent videoHomeIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        videoHomeIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.HOME_TAB.ordinal());
        hashMap.put(VideoHome, videoHomeIntent);

        Intent msgIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        msgIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MSG_TAB.ordinal());
        hashMap.put(MSG, msgIntent);

        Intent excellentClassIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
        excellentClassIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal());
        hashMap.put(EXCELLENT_CLASS, excellentClassIntent);
    }


    /**
     * 解析路由并跳转对应页面，isNew 为 true 时在新任务中启动
     */
    public static void actionUrl(String urlStr, boolean isNew) {
        // The raw route is logged before decoding and again after, which shows which characters
        // the decode changed.
        Logger.e("LHF", "路由地址encode前 = " + urlStr);
        // Percent-decodes the whole route before it is parsed, so encoded characters inside a
        // value, such as %26 or %3D, reach splitStringQuery and Uri.parse as plain & and =.
        urlStr = Uri.decode(urlStr);
        Logger.e("LHF", "路由地址encode后 = " + urlStr);
        try {
            // An empty or null route ends here after a log line, before the table or any Intent is
            // touched.
            if (TextUtils.isEmpty(urlStr)) {
                Logger.e("YiBai", "======路由为空");
                return;
            }
            // The route table is filled lazily, on the first call that finds it empty.
            if (hashMap.size() == 0) {
                initUrlSchemeMap();
            }
            // Query parameters keyed by name; the same map later gets routerPath and is copied in
            // full onto the Intent.
            Map<String, String> paramMap = UrlSchemeParams.splitStringQuery(urlStr);
            // A route carrying isNeedLogin=1 goes on only when MyViewTool.checkLogin() returns
            // true; otherwise the method returns without starting anything or logging. Any other
            // value, or no such parameter, skips the check, since "1".equals(null) is false.
            if ("1".equals(paramMap.get("isNeedLogin"))) {
                if (MyViewTool.checkLogin()) {
                    Config.getTOKEN_CIPHERTEXT();
                } else {
                    return;
                }
            }
            Uri uri = Uri.parse(urlStr);
            String schemeAndHost = uri.getScheme() + "://" + uri.getHost();
            Logger.e("LHF", "拼接路由 urlStr1 = " + uri.getPath());
            // routerPath is added before the copy so the target activity also receives the path
            // part. A query parameter named routerPath is overwritten by it.
            paramMap.put("routerPath", uri.getPath());
            // createIntent never returns null: unknown keys get the default FrameActivityMain
            // Intent, so the steps below need no null check.
            Intent intent = createIntent(schemeAndHost);
            // Each parameter becomes a String extra. A parameter with the same name as an extra
            // set by createIntent, such as EXTRA_TYPE or courseType, replaces that extra with a
            // String value.
            intent = getIntentFromParams(intent, paramMap);
            // FLAG_ACTIVITY_NEW_TASK is added rather than set, so flags such as CLEAR_TOP on the
            // home Intent stay. Android requires this flag when an activity is started from a
            // non-Activity Context.
            if (isNew) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (urlStr.startsWith(SELF_WEB) && !TextUtils.isEmpty(paramMap.get("urlparams"))) {
                String url = paramMap.get("urlStr");
                String urlParam = paramMap.get("urlparams");
                Map<String, Object> map = new HashMap<String, Object>();
                // The text is parsed into temp and, when that gives a non-null map, parsed again
                // into map. When temp is null, map stays the empty HashMap and the address is left
                // unchanged.
                Map<String, Object> temp = GsonUtil.toMap(urlParam, Object.class);
                if (temp != null) {
                    map = GsonUtil.toMap(urlParam, Object.class);
                }
                // Query text is added only when the parsed map has at least one key. Example:
                // address P and urlparams {"id":"7","t":"a"} give P?id=7&t=a, with the pairs in
                // the map's iteration order.
                boolean urlParams = (map != null) && (map.keySet().size() > 0);
                if (urlParams) {
                    url += "?" + getUrlParamsByMap(map);
                }
                // Replaces the urlStr extra copied from the parameters with the address that now
                // carries the query; when no query was added, the same value is written back.
                intent.putExtra("urlStr", urlParams ? url : url);
            }
            if (urlStr.startsWith(HOME)) {
                if (BaseFragmentActivity.activity != null) {
                    BaseFragmentActivity.activity.sendEventBus(new EventMessage<>(FrameActivityMain.class, "EVENT_FINISH", "EVENT_FINISH"));
                }
            }
            // Launch is handed to UiUtil; the early-return paths above never reach this call.
            UiUtil.INSTANCE.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

    }

    /**
     * 解析路由并跳转对应页面
     */
    public static void actionUrl(String urlStr) {
        // Follows the same steps as actionUrl(String, boolean), except that it never adds
        // FLAG_ACTIVITY_NEW_TASK and logs only the undecoded string. The steps are duplicated
        // rather than shared, so a change to one overload needs the same change in the other.
        Logger.e("LHF", "路由地址 = " + urlStr);
        urlStr = Uri.decode(urlStr);
        try {
            if (TextUtils.isEmpty(urlStr)) {
                Logger.e("YiBai", "======路由为空");
                return;
            }
            // Lazy table fill, as in the other overload.
            if (hashMap.size() == 0) {
                initUrlSchemeMap();
            }
            Map<String, String> paramMap = UrlSchemeParams.splitStringQuery(urlStr);
            // Same login gate: when isNeedLogin is 1 and no user is logged in, the route is
            // dropped silently.
            if ("1".equals(paramMap.get("isNeedLogin"))) {
                if (MyViewTool.checkLogin()) {
                    Config.getTOKEN_CIPHERTEXT();
                } else {
                    return;
                }
            }
            Uri uri = Uri.parse(urlStr);
            String schemeAndHost = uri.getScheme() + "://" + uri.getHost();
            Logger.e("LHF", "拼接路由 urlStr1 = " + uri.getPath());
            // The path part travels as the routerPath extra, while scheme plus host alone choose
            // the target.
            paramMap.put("routerPath", uri.getPath());
            Intent intent = createIntent(schemeAndHost);
            intent = getIntentFromParams(intent, paramMap);

            // Web branch as in the two-argument overload: the entries of urlparams are appended to
            // urlStr as query text, and the result replaces the urlStr extra.
            if (urlStr.startsWith(SELF_WEB) && !TextUtils.isEmpty(paramMap.get("urlparams"))) {
                String url = paramMap.get("urlStr");
                String urlParam = paramMap.get("urlparams");
                Map<String, Object> map = new HashMap<String, Object>();
                Map<String, Object> temp = GsonUtil.toMap(urlParam, Object.class);
                if (temp != null) {
                    map = GsonUtil.toMap(urlParam, Object.class);
                }
                boolean urlParams = (map != null) && (map.keySet().size() > 0);
                if (urlParams) {
                    url += "?" + getUrlParamsByMap(map);
                }
                intent.putExtra("urlStr", urlParams ? url : url);
            }
            // Home routes send the EVENT_FINISH message before the launch, as in the other
            // overload.
            if (urlStr.startsWith(HOME)) {
                if (BaseFragmentActivity.activity != null) {
                    BaseFragmentActivity.activity.sendEventBus(new EventMessage<>(FrameActivityMain.class, "EVENT_FINISH", "EVENT_FINISH"));
                }
            }
            // No new-task flag is added on this path, whatever Context the caller runs in.
            UiUtil.INSTANCE.startActivity(intent);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }

    }

    public static Intent createIntent(String routerPath) {
        Intent intent = null;
        switch (routerPath) {
            // CommonFrameActivity cases put the TYPE ordinal in EXTRA_TYPE, the same values
            // initUrlSchemeMap uses for these routes.
            case VOTE_LIST:
                Intent voteIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                voteIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.VOTE.ordinal());
                intent = voteIntent;
                break;
            case MY_SIGN_UP_MATCH:
                intent = new Intent(MyApplication.getInstance(), MySignedUpProductActivity.class);
                break;
            case EXCELLENT_CLASS_LIST:
                intent = new Intent(MyApplication.getInstance(), CourseListActivity.class);
                break;
            case EXCELLENT_CLASS_DETAIL:
                intent = new Intent(MyApplication.getInstance(), CourseDetailActivity.class);
                break;
            // EXCELLENT_CLASS_MY_ENROLL has the same string as the Course constant, so a Course
            // route lands here too; a String switch can hold only one label for that value.
            case EXCELLENT_CLASS_MY_ENROLL:
                intent = new Intent(MyApplication.getInstance(), CourseListStudyActivity.class);
                intent.putExtra("courseType", CourseListStudyActivity.getTYPE_LEARNING());
                break;
            case EXCELLENT_CLASS_MY_FINISH:
                intent = new Intent(MyApplication.getInstance(), CourseListStudyActivity.class)
                        .putExtra("courseType", CourseListStudyActivity.getTYPE_LEARNED());
                break;
            // This case only picks the web activity; actionUrl sets the address later from the
            // urlStr and urlparams parameters.
            case SELF_WEB:
                intent = new Intent(MyApplication.getInstance(), WebBaseActivity.class);
                break;
            case MSCORE_MARKET:
                intent = new Intent(MyApplication.getInstance(), MatchWelfareWebViewActivity.class);
                break;
            case MSG:
                Intent msgIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                msgIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MSG_TAB.ordinal());
                intent = msgIntent;
                // The MSG, HOME, ACTIVITY_LIST, MINE and EXCELLENT_CLASS cases also write their
                // new Intent into hashMap under the same key, replacing the one initUrlSchemeMap
                // stored.
                hashMap.put(MSG, intent);
                break;
            case HOME:
                Intent homeIntent = new Intent(MyApplication.getInstance(), FrameActivityMain.class);
                // CLEAR_TOP as in the table, so routing home closes any activities above an
                // existing FrameActivityMain.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent = homeIntent;
                hashMap.put(HOME, intent);
                break;
            case ACTIVITY_LIST:
                Intent activeIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                activeIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.ACTIVITY_LIST.ordinal());
                intent = activeIntent;
                hashMap.put(ACTIVITY_LIST, activeIntent);
                break;
            case MINE:
                Intent mineIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                mineIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MINE_TAB.ordinal());
                intent = mineIntent;
                hashMap.put(MINE, intent);
                break;
            case EXCELLENT_CLASS:
                Intent excellentClassIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                excellentClassIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal());
                intent = excellentClassIntent;
                hashMap.put(EXCELLENT_CLASS, intent);
                break;
            case "lafengdance://myInfo":
                intent = new Intent(MyApplication.getInstance(), SettingActivityAccount.class);
                break;
            case "lafengdance://WebCommon":
                intent = new Intent(MyApplication.getInstance(), WebBaseActivity.class);
                break;

            case "lafengdance://VideoDetail":
                intent = new Intent(MyApplication.getInstance(), VideoDetailActivity.class);
                break;
            case "lafengdance://MyMessageView":
                intent = new Intent(MyApplication.getInstance(), MsgListActivity.class);
                break;
            case "lafengdance://AllMatchVideo":
                intent = new Intent(MyApplication.getInstance(), MatchVideoListActivity.class);
                break;
            case COMPETITION_DETAIL:
                intent = new Intent(MyApplication.getInstance(), CompetitionDetailActivity.class);
                break;
            case UPLOAD_VIDEO:
                Intent videoIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                videoIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.VIDEO_CREATE.ordinal());
                intent = videoIntent;
                break;
            case Wallet:
                intent = new Intent(MyApplication.getInstance(), WalletListActivity.class);
                break;
            case CAREFULLY_CHOSEN_DETAIL:
                intent = new Intent(MyApplication.getInstance(), CarefullyChosenDetailActivity.class);
                break;
            case Match:
                intent = new Intent(MyApplication.getInstance(), MatchSignUpDetailsActivity.class);
                break;

            case AccumulatePoints:
                intent = new Intent(MyApplication.getInstance(), ProfileActivityListScore.class);
                break;
            // Collection and MyCollect are different route strings that both open
            // ServiceCollectActivity.
            case Collection:
                intent = new Intent(MyApplication.getInstance(), ServiceCollectActivity.class);
                break;
            case Setting:
                intent = new Intent(MyApplication.getInstance(), SettingActivity.class);
                break;
            case EditUserInfo:
                intent = new Intent(MyApplication.getInstance(), SettingActivityAccount.class);
                break;
            case JudgesAuth:
                intent = new Intent(MyApplication.getInstance(), JudgesAppraisalScoringActivity.class);
                break;
            case Tester:
                intent = new Intent(MyApplication.getInstance(), TesterActivity.class);
                break;
            // Moment_Details and Match_Details both open MomentDetailsActivity.
            case Moment_Details:
                intent = new Intent(MyApplication.getInstance(), MomentDetailsActivity.class);
                break;
            case Match_Details:
                intent = new Intent(MyApplication.getInstance(), MomentDetailsActivity.class);
                break;
            case Video_Details:
                intent = new Intent(MyApplication.getInstance(), VideoPlayNewActivity.class);
                break;
            case Team_Msg_List:
                intent = new Intent(MyApplication.getInstance(), TeamMsgListActivity.class);
                break;
            case Team_Manager_Review_List:
                intent = new Intent(MyApplication.getInstance(), ReqJoinTeamListActivity.class);
                break;
            case Team_Dynamic:
                intent = new Intent(MyApplication.getInstance(), TeamZoneActivity.class);
                break;
            case TeamDetails:
                intent = new Intent(MyApplication.getInstance(), TeamDetailsActivity.class);
                break;
            case MyFansList:
                intent = new Intent(MyApplication.getInstance(), MyFansListActivity.class);
                break;
            case CommentMyList:
                intent = new Intent(MyApplication.getInstance(), MsgCommentListActivity.class);
                break;
            case LikeMyList:
                intent = new Intent(MyApplication.getInstance(), LikeListActivity.class);
                break;
            case UserDetails:
                intent = new Intent(MyApplication.getInstance(), UserDetailsActivity.class);
                break;
            case MyTeamList:
                intent = new Intent(MyApplication.getInstance(), MyTeamListActivity.class);
                break;
            case TeamHonorList:
                intent = new Intent(MyApplication.getInstance(), TeamHonorActivity.class);
                break;
            case TeamMemberList:
                intent = new Intent(MyApplication.getInstance(), TeamMemberListActivity.class);
                break;
            case TeacherManagerReviewList:
                intent = new Intent(MyApplication.getInstance(), TeacherManagerReviewListActivity.class);
                break;
            case TeacherStudentShip:
                intent = new Intent(MyApplication.getInstance(), TeacherStudentRelationalActivity.class);
                break;
            case TeamMatchProductList:
                intent = new Intent(MyApplication.getInstance(), TeamMatchProductActivity.class);
                break;
            case TeamFansList:
                intent = new Intent(MyApplication.getInstance(), TeamFansListActivity.class);
                break;
            case MyCollect:
                intent = new Intent(MyApplication.getInstance(), ServiceCollectActivity.class);
                break;
            case MyFocus:
                intent = new Intent(MyApplication.getInstance(), MyFocusActivity.class);
                break;
            case Chat:
                intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
                break;
            case SystemMessageNotification:
                intent = new Intent(MyApplication.getInstance(), SystemNotifyMsgListActivity.class);
                break;
            case Blacklist:
                intent = new Intent(MyApplication.getInstance(), BlacklistActivity.class);
                break;
            case WeatherDetails:
                intent = new Intent(MyApplication.getInstance(), WeatherWebViewActivity.class);
                break;
            case TopicDetails:
                intent = new Intent(MyApplication.getInstance(), TopicDetailsActivity.class);
                break;
            case TopicList:
                intent = new Intent(MyApplication.getInstance(), TopicListActivity.class);
                break;
            case LiveList:
                intent = new Intent(MyApplication.getInstance(), LiveListActivity.class);
                break;
            case LiveMsgList:
                intent = new Intent(MyApplication.getInstance(), LiveMsgListActivity.class);
                break;
            case VoteMatchList:
                intent = new Intent(MyApplication.getInstance(), VoteMatchListActivity.class);
                break;
            // VOTE_VIDEO_LIST and VOTE_VIDEO_DETAIL_LIST also store an Intent in hashMap. For the
            // detail route the stored Intent and the returned one are separate objects, because a
            // second Intent is built after the put.
            case VOTE_VIDEO_LIST:
                intent = new Intent(MyApplication.getInstance(), VoteMatchDetailsActivity.class);
                hashMap.put(VOTE_VIDEO_LIST, intent);
                break;
            case VOTE_VIDEO_DETAIL_LIST:
                intent = new Intent(MyApplication.getInstance(), VoteProductDetailsActivity.class);
                hashMap.put(VOTE_VIDEO_DETAIL_LIST, intent);
                intent = new Intent(MyApplication.getInstance(), VoteProductDetailsActivity.class);
                break;
            case MATCH_DETAIL:
                Intent matchIntent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                matchIntent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.MATCH_DETAIL.ordinal());
                intent = matchIntent;
                hashMap.put(MATCH_DETAIL, intent);
                break;
            case ClassRoom:
                intent = new Intent(MyApplication.getInstance(), ClassRoomActivity.class);
                break;
            case ONLINE_SERVICE:
                intent = new Intent(MyApplication.getInstance(), OnlineServiceActivity.class);
                break;
            case IntegralShop:
                intent = new Intent(MyApplication.getInstance(), IntegralShopActivity.class);
                break;
            // VideoHome opens the frame activity in HOME_TAB mode; unlike the tab cases above, it
            // does not write to hashMap.
            case VideoHome:
                intent = new Intent(MyApplication.getInstance(), CommonFrameActivity.class);
                intent.putExtra("EXTRA_TYPE", CommonFrameActivity.TYPE.HOME_TAB.ordinal());
                break;
            case ActivitiesMsgList:
                intent = new Intent(MyApplication.getInstance(), ActivitiesMsgListActivity.class);
                break;
            case ProfileListMsg:
                intent = new Intent(MyApplication.getInstance(), ProfileActivityListMsg.class);
                break;
            // Fallback for every unlisted key, MATCH among them: the main frame screen, without
            // the CLEAR_TOP flag the HOME route adds.
            default:
                intent = new Intent(MyApplication.getInstance(), FrameActivityMain.class);
                break;
        }
        return intent;
    }

    /**
     * Copies every entry of paramMap onto intent as a String extra and returns the same Intent
     * object. A null intent comes back as null, and a null or empty map adds nothing. A key mapped
     * to null gives a null String extra.
     */
    private static Intent getIntentFromParams(Intent intent, Map<String, String> paramMap) {
        if (intent != null) {
            if (paramMap != null && paramMap.size() > 0) {
                for (String key : paramMap.keySet()) {
                    intent.putExtra(key, paramMap.get(key));
                }
            }
        }
        return intent;
    }

    /**
     * 将Map中的参数转换成url拼接形式
     */
    public static String getUrlParamsByMap(Map<String, Object> map) {
        // A null map gives the empty string. An empty map does too, since the loop appends nothing
        // and no trailing & is found.
        if (map == null) {
            return "";
        }
        // Keys and values are joined by string concatenation without URL encoding, so a null value
        // appears as the text null, and & or = inside a value pass through unchanged.
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Example: a map holding a=1 and b=x gives a=1&b=x& here, in the map's iteration
            // order.
            sb.append(entry.getKey() + "=" + entry.getValue());
            sb.append("&");
        }
        String s = sb.toString();
        // Drops the single trailing &, because the last & in the text is the one appended after
        // the final pair; for a=1&b=x& the substring up to it gives a=1&b=x.
        if (s.endsWith("&")) {
            s = s.substring(0, s.lastIndexOf("&"));
        }
        return s;
    }
}
