/*
 * Builds a static lookup from a screen component's simple class name to the page flag string used
 * for data collection, plus a set of fixed flag constants for events that are not looked up by
 * class name. init() fills the shared map and must run before getPageFlag, which otherwise finds
 * nothing and returns "" for every name. Keys cover activities, fragments and dialogs alike, so
 * the lookup depends only on the name the caller passes. Several flags share "/"-separated
 * prefixes to group related tabs, and one flag value can be shared by different classes.
 */
package com.pridetro.dance.collection;

import android.text.TextUtils;

import com.pridetro.dance.create.activity.ChooseLocationActivity;
import com.pridetro.dance.create.activity.ChooseTeamActivity;
import com.pridetro.dance.create.activity.ChooseTopicActivity;
import com.pridetro.dance.create.activity.ImageFrameActivity;
import com.pridetro.dance.create.activity.ImageFrameResultActivity;
import com.pridetro.dance.create.activity.ReleaseImageTextActivity;
import com.pridetro.dance.create.activity.ReleaseTextActivity;
import com.pridetro.dance.create.activity.ReleaseVideoActivity;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.SearchChatFriendActivity;
import com.pridetro.dance.im.activity.SystemNotifyMsgListActivity;
import com.pridetro.dance.im.fragment.ChatMutualFriendListFragment;
import com.pridetro.dance.im.fragment.ChatMyFansListFragment;
import com.pridetro.dance.im.fragment.ChatMyFocusListFragment;
import com.pridetro.dance.im.fragment.ChooseLastChatListFragment;
import com.pridetro.dance.im.fragment.ChooseMyFriendListFragment;
import com.pridetro.dance.im.fragment.MsgListFragment;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.index.activity.TopicDetailsActivity;
import com.pridetro.dance.index.activity.TopicListActivity;
import com.pridetro.dance.index.activity.VideoPlayNewActivity;
import com.pridetro.dance.index.lookaround.fragment.FollowFragment;
import com.pridetro.dance.index.lookaround.fragment.HomeTeamListFragment;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.index.match.HomeMatchFragment;
import com.pridetro.dance.index.recommend.RecommendFragment;
import com.pridetro.dance.match.matchcenter.MatchCenterFragment;
import com.pridetro.dance.match.matchcenter.activity.HotMatchActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchWelfareWebViewActivity;
import com.pridetro.dance.match.matchcenter.activity.MyMatchActivity;
import com.pridetro.dance.match.matchcenter.activity.MySignedUpProductActivity;
import com.pridetro.dance.match.matchcenter.activity.TeacherManagerReviewListActivity;
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog;
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog;
import com.pridetro.dance.match.matchcenter.fragment.MatchSignedUpProductListFragment;
import com.pridetro.dance.match.pastmatch.PastMatchFragment;
import com.pridetro.dance.match.vote.activity.VoteMatchDetailsActivity;
import com.pridetro.dance.match.vote.activity.VoteMatchListActivity;
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity;
import com.pridetro.dance.mine.activity.BlacklistActivity;
import com.pridetro.dance.mine.activity.EditUserInfoActivity;
import com.pridetro.dance.mine.activity.JudgesAppraisalScoringActivity;
import com.pridetro.dance.mine.activity.ServiceCollectActivity;
import com.pridetro.dance.mine.activity.SettingActivity;
import com.pridetro.dance.mine.activity.UserDetailsActivity;
import com.pridetro.dance.mine.fragment.DynamicZoneFragment;
import com.pridetro.dance.mine.fragment.FansListFragment;
import com.pridetro.dance.mine.fragment.FocusPersonFragment;
import com.pridetro.dance.mine.fragment.FocusTeamFragment;
import com.pridetro.dance.mine.fragment.HonorFragment;
import com.pridetro.dance.mine.fragment.ServiceFragment;
import com.pridetro.dance.mine.fragment.TeacherGuidanceProductFragment;
import com.pridetro.dance.mine.fragment.TeamFansListFragment;
import com.pridetro.dance.mine.team.activity.CreateTeamActivity;
import com.pridetro.dance.mine.team.activity.CreateTeamResultActivity;
import com.pridetro.dance.mine.team.activity.ReqJoinTeamListActivity;
import com.pridetro.dance.mine.team.activity.SearchTeamActivity;
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity;
import com.pridetro.dance.mine.team.activity.TeamFansListActivity;
import com.pridetro.dance.mine.team.activity.TeamHonorActivity;
import com.pridetro.dance.mine.team.activity.TeamManagerActivity;
import com.pridetro.dance.mine.team.activity.TeamMatchProductActivity;
import com.pridetro.dance.mine.team.activity.TeamMemberListActivity;
import com.pridetro.dance.mine.team.activity.TeamMsgListActivity;
import com.pridetro.dance.mine.team.activity.TeamZoneActivity;
import com.pridetro.dance.mine.team.fragment.AllTeamListFragment;
import com.pridetro.dance.mine.team.fragment.MyStudentListFragment;
import com.pridetro.dance.mine.team.fragment.MyTeacherListFragment;
import com.pridetro.dance.mine.team.fragment.MyTeamListFragment;
import com.pridetro.dance.mine.team.fragment.UserTeamListFragment;
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseListStudyActivity;
import com.pridetro.dance.ui.activity.frame.home.CourseFragment;
import com.pridetro.dance.ui.activity.frame.home.CourseNoteFragment;
import com.pridetro.dance.ui.activity.frame.home.CourseSortFragment;
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.LikeListActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.MsgCommentListActivity;
import com.pridetro.dance.ui.activity.logo.SplashLoginActivity;
import com.pridetro.dance.ui.activity.setting.CashOutActivity;
import com.pridetro.dance.ui.activity.setting.SettingActivityAccount;
import com.pridetro.dance.ui.activity.setting.list.MsgListActivity;
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListScore;
import com.pridetro.dance.ui.activity.setting.list.WalletListActivity;

import java.util.HashMap;

/**
 * All members are static, so callers use the class directly and the map is shared process-wide
 * once it is filled.
 */
public class DataCollectionConfig {

    /**
     * Keys are simple names with no package, so two classes with the same simple name in different
     * packages would land on one entry, and the later put would win. The map starts empty and only
     * init() adds to it.
     */
    private static final HashMap<String, String> map = new HashMap<>();

    /**
     * Each line calls put, which replaces any existing value for the same key, so calling init()
     * again ends with the same contents rather than adding entries. Nothing here removes keys.
     */
    public static void init() {
        // Keys come from X.class.getSimpleName() at run time, so renaming a class moves its key
        // with it while the flag string stays fixed; a caller looking up that page must then pass
        // the new simple name.
        map.put(UserDetailsActivity.class.getSimpleName(), "otherPeopleCenter");//个人信息页面
        // This flag extends the flag on the line above with "/Team", turning "otherPeopleCenter"
        // into "otherPeopleCenter/Team"; the same parent/child form recurs in the "teaStu/",
        // "mine/", "myTeam/" and "home/" groups below.
        map.put(UserTeamListFragment.class.getSimpleName(), "otherPeopleCenter/Team");//个人信息页面的团点击页面
        map.put(TeamDetailsActivity.class.getSimpleName(), "TeamDetails");//团资料列表
        map.put(CreateTeamActivity.class.getSimpleName(), "CreateTeam");//创建团队页面
        map.put(CreateTeamResultActivity.class.getSimpleName(), "CreateTeamFinish");//创建团的结果成功
        map.put(TeamFansListActivity.class.getSimpleName(), "teamFans");//团的成员粉丝列表
        map.put(TeamMemberListActivity.class.getSimpleName(), "teamPeople");//团的成员列表点击
        map.put(TeamHonorActivity.class.getSimpleName(), "teamHonor");//团的空间所属荣誉界面的点击
        map.put(TeamZoneActivity.class.getSimpleName(), "teamDynamic");//团的动态界面的点击
        map.put(TeamMatchProductActivity.class.getSimpleName(), "teamMatchWork");//团的比赛作品界面的点击
        map.put(ReqJoinTeamListActivity.class.getSimpleName(), "teamApplyMes");//审核团的信息
        map.put(TeamManagerActivity.class.getSimpleName(), "teamContrl");//团的空间管理界面
        map.put(SearchTeamActivity.class.getSimpleName(), "SearchTeam");//搜索团
        map.put(TeamMsgListActivity.class.getSimpleName(), "teamMessageList");//团的消息列表

        map.put(WalletListActivity.class.getSimpleName(), "Wallet");//我的钱包
        map.put(CashOutActivity.class.getSimpleName(), "Withdrawal");//提币
        map.put(ProfileActivityListScore.class.getSimpleName(), "AccumulatePoints");//累计积分
        map.put(ServiceCollectActivity.class.getSimpleName(), "Collection");//收藏
        map.put(SettingActivity.class.getSimpleName(), "MySetter");//我的设置

        map.put(JudgesAppraisalScoringActivity.class.getSimpleName(), "JudgesAuth");//评委身份认证
        //教学管理
        map.put(TeacherManagerReviewListActivity.class.getSimpleName(), "TeacherManagerReviewList");//审核列表admin
        // The two teaching fragments share the "teaStu/" prefix and differ only in the last
        // segment, so the text before "/" groups them.
        map.put(MyTeacherListFragment.class.getSimpleName(), "teaStu/TeacherPage");//联系老师admin
        map.put(MyStudentListFragment.class.getSimpleName(), "teaStu/StudentPage");//联系学生admin


        map.put(TopicDetailsActivity.class.getSimpleName(), "TopicDetails");//话题详情
        map.put(TopicListActivity.class.getSimpleName(), "TopicList");//全部话题

        map.put(MomentDetailsActivity.class.getSimpleName(), "momentDetails");
        map.put(MomentDetailsActivity.class.getSimpleName(), "matchDetails");

        //我的空间
        map.put(DynamicZoneFragment.class.getSimpleName(), "mine/dytmic");
        // These fragments all use the "mine/" prefix; the grouping is carried by their flags, not
        // by their class names.
        map.put(HonorFragment.class.getSimpleName(), "mine/honor");
        map.put(TeacherGuidanceProductFragment.class.getSimpleName(), "mine/directedProduct");
        map.put(ServiceFragment.class.getSimpleName(), "mine/service");

        //我的团队，我的粉丝，我的关注
        map.put(MyTeamListFragment.class.getSimpleName(), "myTeam/Personal");
        // Six fragments fall under three prefixes: "myFans" and "myFocus" each split into
        // "Personal" and "Team", while "myTeam" splits into "Personal" and "AllTeam".
        map.put(AllTeamListFragment.class.getSimpleName(), "myTeam/AllTeam");
        map.put(FansListFragment.class.getSimpleName(), "myFans/Personal");
        map.put(TeamFansListFragment.class.getSimpleName(), "myFans/Team");
        map.put(FocusPersonFragment.class.getSimpleName(), "myFocus/Personal");
        map.put(FocusTeamFragment.class.getSimpleName(), "myFocus/Team");

        //评论，点赞
        map.put(MsgCommentListActivity.class.getSimpleName(), "CommentMyList");//评论列表
        map.put(LikeListActivity.class.getSimpleName(), "LikeMyList");//点赞列表

        map.put(OnlineServiceActivity.class.getSimpleName(), "OnlineService");//在线客服

        //消息列表
        map.put(MsgListActivity.class.getSimpleName(), "MyMessageView");//消息列表

        //我的报名
        map.put(MyMatchActivity.class.getSimpleName(), "myActivity");//我的活动
        map.put(MatchWelfareWebViewActivity.class.getSimpleName(), "activityWelfare");//活动福利
        // A fragment class is keyed the same way as an activity, so this flag is found under
        // "MatchSignedUpProductListFragment" on its own, whatever screen shows the fragment.
        map.put(MatchSignedUpProductListFragment.class.getSimpleName(), "ActivitionDetails");//快速报名
        map.put(MatchSignUpActivity.class.getSimpleName(), "LJBM");//立即报名
        map.put(MySignedUpProductActivity.class.getSimpleName(), "MySignUpProduct");//我的作品
        map.put(HotMatchActivity.class.getSimpleName(), "HotMatch");//热门比赛

        //创建
        map.put(CreateDialog.class.getSimpleName(), "home/release");//创建点击
        // Each release screen gets its own flat flag, while the topic, location and team pickers
        // below share the "createWork/" prefix.
        map.put(ReleaseTextActivity.class.getSimpleName(), "CreateTextDynamic");//发布文字动态
        map.put(ReleaseImageTextActivity.class.getSimpleName(), "CreateImageDynamic");//发布图文动态
        map.put(ReleaseVideoActivity.class.getSimpleName(), "CreateVideoDynamic");//发布视频动态
        map.put(ChooseTopicActivity.class.getSimpleName(), "createWork/AddTopic");
        map.put(ChooseLocationActivity.class.getSimpleName(), "createWork/AddPosition");
        map.put(ChooseTeamActivity.class.getSimpleName(), "createWork/AddTeam");
        map.put(VideoPlayNewActivity.class.getSimpleName(), "videoDetails");//小视频播放界面

        // Two different classes map to the same "myInfo" value, so a flag does not identify one
        // class; only the name-to-flag direction is unique.
        map.put(SettingActivityAccount.class.getSimpleName(), "myInfo");//我的信息
        map.put(EditUserInfoActivity.class.getSimpleName(), "myInfo");//我的信息

        // The four fragments here share "home/guangguang/" and the three classroom fragments share
        // "home/classroom/", while RecommendFragment sits one level up at "home/recommendVideo".
        map.put(HomeTeamListFragment.class.getSimpleName(), "home/guangguang/team");//逛逛-团
        map.put(FollowFragment.class.getSimpleName(), "home/guangguang/focus");//逛逛-关注
        map.put(LatestMomentFragment.class.getSimpleName(), "home/guangguang/latest");//逛逛-热门动态
        map.put(HomeMatchFragment.class.getSimpleName(), "home/guangguang/match");//逛逛-最新活动
        map.put(RecommendFragment.class.getSimpleName(), "home/recommendVideo");
        map.put(CourseFragment.class.getSimpleName(), "home/classroom/course");//教室-课程页面
        map.put(CourseSortFragment.class.getSimpleName(), "home/classroom/classify");//教室-课程二级分类页面
        map.put(CourseNoteFragment.class.getSimpleName(), "home/classroom/note");//教室-课程笔记页面
        // This flag uses "my/" rather than the "mine/" prefix of the space fragments above, so a
        // match on either prefix does not take in the other.
        map.put(CourseListStudyActivity.class.getSimpleName(), "my/course");//我的课程

        //最新比赛、过往比赛-比赛中心
        map.put(MatchCenterFragment.class.getSimpleName(), "match/matchCenter/latest");
        // Both match-center flags share "match/matchCenter/", and the latest and past tabs differ
        // only in their last segment.
        map.put(PastMatchFragment.class.getSimpleName(), "match/matchCenter/pastMatch");
        //我(送出)的礼物列表 MyMuoLuoDanCoinsDialog 、  我(收到)的磨萝蛋 GiftsReceivedDialog
        map.put(MyMuoLuoDanCoinsDialog.class.getSimpleName(), "giveGiftList");
        map.put(GiftsReceivedDialog.class.getSimpleName(), "receiveGiftList");


        map.put(CourseDetailActivity.class.getSimpleName(), "courseDetile");
        map.put(SplashLoginActivity.class.getSimpleName(), "UserLogin");//登录页面

        map.put(ImageFrameActivity.class.getSimpleName(), "PictureFramePreview");//画中画-选择页面
        map.put(ImageFrameResultActivity.class.getSimpleName(), "PictureFrameCreate");//画中画-创建预览

        map.put(BlacklistActivity.class.getSimpleName(), "blackList");//黑名单

        map.put(SystemNotifyMsgListActivity.class.getSimpleName(), "messageNotification");

        // The chat friend-list and forward-target fragments use flat flags with no "/" segments,
        // unlike the grouped flags earlier in this method.
        map.put(ChatMutualFriendListFragment.class.getSimpleName(), "friendFocusEach");
        map.put(ChatMyFocusListFragment.class.getSimpleName(), "friendMyFocus");
        map.put(ChatMyFansListFragment.class.getSimpleName(), "friendMyFans");
        map.put(ChooseMyFriendListFragment.class.getSimpleName(), "reSendMyFriend");
        map.put(ChooseLastChatListFragment.class.getSimpleName(), "reSendNearTalk");
        map.put(MsgListFragment.class.getSimpleName(), "messageTabNew");
        map.put(ChatActivity.class.getSimpleName(), "ConversationSingleChatRoom");
        map.put(SearchChatFriendActivity.class.getSimpleName(), "friendSearch");


        // The vote screens are the last entries; any class added later needs its own put in this
        // method, since getPageFlag sees only what init() stored.
        map.put(VoteMatchListActivity.class.getSimpleName(), "VoteMatchList");//比赛匹配列表
        map.put(VoteMatchDetailsActivity.class.getSimpleName(), "VoteMatchDetails");//比赛报名列表
        map.put(VoteProductDetailsActivity.class.getSimpleName(), "VoteProductDetails");//选手作品列表
    }

    /**
     * Expects the same form as the keys, Class.getSimpleName(), not getName(). A qualified name
     * like "com.pridetro.dance.mine.activity.SettingActivity" never matches. This never returns null.
     * An unknown name, a null name (HashMap accepts a null key and finds nothing) or a stored
     * empty flag all give "". Callers must treat "" as "no page flag".
     */
    public static String getPageFlag(String className) {
        // HashMap.get gives null when the name has no entry, which includes every name when init()
        // has not run yet.
        String value = map.get(className);
        // Every value stored by init() is a non-empty literal, so this branch is taken only for
        // names with no entry; TextUtils.isEmpty is true for both null and a zero-length string.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return value;
    }

    /**
     * These constants are separate from the map: none of their strings is stored by init(), so
     * getPageFlag never returns them and callers pass them directly.
     */
    public static final String AppStartInit = "APPStartInit";//程序启动
    public static final String ActivityLive = "activityLive";//活动直播，直播带货
    public static final String MatchRule = "MatchRule";//赛事规则
    public static final String PSJG = "PSJG";
    public static final String BrandStory = "BrandStory";//产品品牌故事
    /**
     * This flag follows the "home/guangguang/" prefix used by map entries, yet it is a constant
     * and not a map value, so no class name resolves to it through getPageFlag.
     */
    public static final String HomeGuangGuangNotify = "home/guangguang/notify";//系统通知 消息列表（leancloud通知）
    public static final String EnterBackground = "enterBackground";//切换到后台

}
