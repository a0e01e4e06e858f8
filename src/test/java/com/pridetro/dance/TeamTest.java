/*
 * Exercises the team features end to end against the in-process backend and the state held in
 * TeamRoutes. Each test signs in a newly registered member and seeds teams, members, moments and
 * follows directly on the server side. It then drives screens through taps, deep links and
 * captured start intents, and awaits either the server's state or the text shown. signIn sets
 * backend, me and main, which openTab, page and the tests read, so it must run first. The static
 * view and intent helpers are shared with SearchTest.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.TeamRoutes;
import cn.sharesdk.framework.ShareSDK;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.create.activity.ReleaseTextActivity;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.dialog.CommonDialog;
import com.pridetro.dance.dialog.CommonDialog3;
import com.pridetro.dance.dialog.CommonDialog4;
import com.pridetro.dance.dialog.InputRealNameDialog;
import com.pridetro.dance.dialog.SharedTeamDialog;
import com.pridetro.dance.mine.activity.UserDetailsActivity;
import com.pridetro.dance.mine.team.activity.CreateTeamActivity;
import com.pridetro.dance.mine.team.activity.CreateTeamResultActivity;
import com.pridetro.dance.mine.team.activity.MyTeamListActivity;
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
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Teams: creating and editing one, my teams and all teams, searching, joining, a team's page and what it links to. */
@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    /**
     * All three fields are null until signIn sets them. openTab and page need main.
     */
    BackendServer backend;
    BackendServer.Member me;
    FrameActivityMain main;

    /** 我的 → 创建团队, a logo from the gallery, the team on the server; then its page's edit renames it. */
    @Test
    public void createTeamFromMineAndEditIt() throws Exception {
        signIn("13800005001");
        // Tab 4 is the mine page, which holds the create-team icon and the my-teams box.
        View mine = openTab(4);
        AppRun.tap(mine.findViewById(R.id.iv_create_team));
        CreateTeamActivity create = AppRun.start(CreateTeamActivity.class, started(CreateTeamActivity.class));
        // Submitting with nothing filled in must be refused with a toast before any request is
        // sent.
        AppRun.tap(create.findViewById(R.id.tv_action));
        assertEquals("请完整填写创建团队的必填项", AppRun.latestToast());
        ((EditText) create.findViewById(R.id.et_team_name)).setText("追光舞团");
        ((EditText) create.findViewById(R.id.et_user_real_name)).setText("李追光");
        ((EditText) create.findViewById(R.id.et_team_remarks)).setText("每周六一起练舞");
        pickImage(create, create.findViewById(R.id.tv_choose_team_img));
        // The logo's image view only shows once the picked result has been applied to the form.
        AppRun.await("the picked logo", () -> create.findViewById(R.id.iv_team_img).isShown());
        AppRun.tap(create.findViewById(R.id.tv_action));
        // The create request completes asynchronously, so the test waits until the server holds a
        // team with that name.
        AppRun.await("the team", () -> TeamRoutes.byName("追光舞团") != null);
        TeamRoutes.Team team = TeamRoutes.byName("追光舞团");
        assertEquals(me, team.leader);
        assertEquals("李追光", team.leaderName);
        // The icon is the assertion message, so a failure shows the stored path. The path proves
        // the logo went through the team image upload.
        assertTrue(team.icon, team.icon.contains("head_image/team/"));
        Intent result = started(CreateTeamResultActivity.class);
        // The result screen receives the new team's id as a string extra, which must match the id
        // the server assigned.
        assertEquals(String.valueOf(team.teamId), result.getStringExtra("teamId"));
        AppRun.start(CreateTeamResultActivity.class, result);
        // the team's page: 编辑资料 loads the team and sends the change
        CreateTeamActivity edit = editTeam(team);
        ((EditText) edit.findViewById(R.id.et_team_name)).setText("追光街舞团");
        AppRun.tap(edit.findViewById(R.id.tv_action));
        AppRun.await("the new name", () -> "追光街舞团".equals(team.teamName));
        AppRun.await("the page closed", edit::isFinishing);
    }

    /** A team that has no logo yet gets one in its edit, and the change reaches that team. */
    @Test
    public void editingATeamWithoutALogo() throws Exception {
        signIn("13800005003");
        // The team is created directly on the server with me as leader and no icon, so the edit is
        // what gives it one.
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "素颜舞团", "赵素");
        CreateTeamActivity edit = editTeam(team);
        ((EditText) edit.findViewById(R.id.et_team_name)).setText("彩妆舞团");
        ((EditText) edit.findViewById(R.id.et_user_real_name)).setText("赵素");
        ((EditText) edit.findViewById(R.id.et_team_remarks)).setText("周末一起跳");
        pickImage(edit, edit.findViewById(R.id.tv_choose_team_img));
        AppRun.await("the picked logo", () -> edit.findViewById(R.id.iv_team_img).isShown());
        AppRun.tap(edit.findViewById(R.id.tv_action));
        AppRun.await("the new name", () -> "彩妆舞团".equals(team.teamName));
        // The uploaded logo must reach the team edited here, not a newly created one.
        assertTrue(team.icon, team.icon.contains("head_image/team/"));
    }

    /** My teams and all teams from 我的; applying to join one with a real name. */
    @Test
    public void myTeamsAndAllTeamsApplyToJoin() throws Exception {
        signIn("13800005101");
        TeamRoutes.addTeam(backend, me.telephone, "晨光舞团", "林晨");
        TeamRoutes.Team other = TeamRoutes.addTeam(backend, "13800005102", "星河舞社", "张星");
        View mine = openTab(4);
        AppRun.tap(mine.findViewById(R.id.ll_team_box));
        MyTeamListActivity list = AppRun.start(MyTeamListActivity.class, started(MyTeamListActivity.class));
        View root = list.getWindow().getDecorView();
        AppRun.await("my team", () -> shown(root, "晨光舞团") != null);
        // The second tab of the list lists all teams, including ones the member has not joined.
        tapTab(list.findViewById(R.id.tab_layout), 1);
        AppRun.await("all teams", () -> shown(root, "星河舞社") != null && shown(root, "申请入团") != null);
        AppRun.tap(shown(root, "申请入团"));
        enterRealName(list, "王小舞");
        AppRun.await("the application", () -> TeamRoutes.memberOf(other, me) != null);
        // Status 0 is an application still awaiting review. The leader tests use 1 for an accepted
        // member and 2 for a refused one.
        assertEquals(0, TeamRoutes.memberOf(other, me).status);
        AppRun.await("the row's state", () -> shown(root, "审核中") != null);
    }

    /** My teams (lafengdance://MyTeamList) → search: an empty search is refused; a name finds the team, which is applied to. */
    @Test
    public void searchTeamByNameAndApply() throws Exception {
        signIn("13800005201");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800005202", "云端街舞团", "赵云");
        TeamRoutes.addTeam(backend, "13800005203", "古典舞坊", "钱古");
        // The deep link makes the app start the list activity. started then picks up that intent.
        UrlScheme.actionUrl(UrlScheme.MyTeamList);
        MyTeamListActivity list = AppRun.start(MyTeamListActivity.class, started(MyTeamListActivity.class));
        AppRun.tap(list.findViewById(R.id.rl_search));
        SearchTeamActivity search = AppRun.start(SearchTeamActivity.class, started(SearchTeamActivity.class));
        EditText field = search.findViewById(R.id.et_search);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search is refused with a toast before any request.
        assertEquals("请输入团长或团队名称", AppRun.latestToast());
        field.setText("云端");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        AppRun.await("the team found", () -> shown(root, "云端街舞团") != null);
        // Only teams whose name matches are listed, so the other team must not show.
        assertEquals(null, shown(root, "古典舞坊"));
        AppRun.tap(shown(root, "申请入团"));
        enterRealName(search, "周小舞");
        AppRun.await("the application", () -> TeamRoutes.memberOf(team, me) != null);
        AppRun.await("the row's state", () -> shown(root, "审核中") != null);
    }

    /** A team's page from its route: follow, unfollow, share to WeChat, apply with a real name; in one's own team 发布团队动态 posts to its zone. */
    @Test
    public void teamPageFollowApplyAndPost() throws Exception {
        signIn("13800005301");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800005302", "律动舞团", "吴律");
        TeamDetailsActivity page = openTeam(team);
        TextView focus = page.findViewById(R.id.tv_focus);
        AppRun.tap(focus);
        // The test waits for both the server's follow record and the button's new label, since the
        // label changes only when the answer returns.
        AppRun.await("the follow", () -> TeamRoutes.focusOf(me, team) != null && "取消关注".contentEquals(focus.getText()));
        AppRun.tap(focus);
        AppRun.await("the unfollow", () -> TeamRoutes.focusOf(me, team) == null && "+关注".contentEquals(focus.getText()));
        // Registers the team-details share scene on the server before the share is tapped.
        TeamRoutes.addShareScene("team-details", "pages/team/details");
        AppRun.tap(page.findViewById(R.id.framework_iv_right_menu));
        AppRun.await("the share dialog", () -> AppRun.find(page.getSupportFragmentManager(), SharedTeamDialog.class) != null
                && AppRun.find(page.getSupportFragmentManager(), SharedTeamDialog.class).getView() != null);
        AppRun.tap(AppRun.find(page.getSupportFragmentManager(), SharedTeamDialog.class).getView().findViewById(R.id.ll_wx_friend_box));
        // The share is confirmed twice: ShareSDK recorded a share with the invitation title, and
        // the server logged one with this team's id and the type team.
        AppRun.await("the share", () -> shared("邀请你加入律动舞团") && TeamRoutes.shares.stream().anyMatch(
                sent -> String.valueOf(team.teamId).equals(sent.get("shareObjId")) && "team".equals(sent.get("shareType"))));
        TextView action = page.findViewById(R.id.tv_action);
        // Before applying, the action button offers to join; afterwards it shows the pending
        // state.
        assertEquals("申请入团", action.getText().toString());
        AppRun.tap(action);
        enterRealName(page, "冯小舞");
        AppRun.await("the application", () -> "审核中".contentEquals(action.getText()));
        assertEquals(0, TeamRoutes.memberOf(team, me).status);
        // A second team, led by me, is created. On one's own team page the same action button
        // opens the create dialog instead of applying.
        TeamRoutes.Team mine = TeamRoutes.addTeam(backend, me.telephone, "律动二队", "冯舞");
        TeamDetailsActivity own = openTeam(mine);
        AppRun.tap(own.findViewById(R.id.tv_action));
        AppRun.await("the create dialog", () -> AppRun.find(own.getSupportFragmentManager(), CreateDialog.class) != null
                && AppRun.find(own.getSupportFragmentManager(), CreateDialog.class).getView() != null);
        AppRun.tap(AppRun.find(own.getSupportFragmentManager(), CreateDialog.class).getView().findViewById(R.id.ivReleaseText));
        ReleaseTextActivity release = AppRun.start(ReleaseTextActivity.class, started(ReleaseTextActivity.class));
        // The release screen preselects the member's team once its team list has loaded. Posting
        // earlier could go out without the team.
        AppRun.await("the member's teams", () -> "律动二队".contentEquals(((TextView) release.findViewById(R.id.tv_add_team)).getText()));
        ((EditText) release.findViewById(R.id.et_content)).setText("团队第一条动态");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        // zoneMoments maps a moment id to its team, so posting must add an entry that points at
        // this team.
        AppRun.await("the zone's moment", () -> TeamRoutes.zoneMoments.containsValue(mine));
    }

    /** lafengdance://teamDynamic lists the team's moments; deleting one's own, a like and a follow of another member's. */
    @Test
    public void teamZoneLikeFollowAndDelete() throws Exception {
        signIn("13800005401");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800005402", "街角舞团", "陈街");
        // Joining with status 1 makes me an accepted member, who sees the zone and may delete my
        // own moment.
        TeamRoutes.join(team, me, "蒋舞", 1);
        BackendServer.Moment theirs = backend.addMoment("13800005402", "今晚排练新舞");
        BackendServer.Moment mine = backend.addMoment(me.telephone, "我来晚了");
        backend.addMoment("13800005403", "别的团的动态");
        // Only moments entered in zoneMoments belong to the zone. The third moment, by another
        // member, is left out and must not show.
        TeamRoutes.zoneMoments.put(theirs.momentId, team);
        TeamRoutes.zoneMoments.put(mine.momentId, team);
        UrlScheme.actionUrl(UrlScheme.Team_Dynamic + "?teamId=" + team.teamId);
        TeamZoneActivity zone = AppRun.start(TeamZoneActivity.class, started(TeamZoneActivity.class));
        View list = zone.findViewById(R.id.yrv);
        // newest first: one's own moment, then the other member's; another team's is not in the zone
        AppRun.await("the zone", () -> shown(list, "我来晚了") != null);
        // Deleting asks for confirmation first, so the tap only opens the CommonDialog, and its
        // finish button confirms.
        AppRun.tap(row(list, "我来晚了").findViewById(R.id.tv_delete));
        AppRun.await("the question", () -> AppRun.find(zone.getSupportFragmentManager(), CommonDialog.class) != null);
        AppRun.tap(AppRun.find(zone.getSupportFragmentManager(), CommonDialog.class).getView().findViewById(R.id.tv_finish));
        // The test waits for the server to drop the moment and for the other moment to still be
        // listed. The delete must not empty the list.
        AppRun.await("the deletion", () -> !backend.moments.contains(mine) && shown(list, "今晚排练新舞") != null);
        AppRun.await("the row gone", () -> shown(list, "我来晚了") == null);
        assertEquals(null, shown(list, "别的团的动态"));
        AppRun.tap(row(list, "今晚排练新舞").findViewById(R.id.ll_like_box));
        // momentLikes maps a moment id to the set of member ids that liked it. getOrDefault covers
        // the time before any like exists.
        AppRun.await("the like", () -> backend.momentLikes.getOrDefault(theirs.momentId, java.util.Collections.emptySet()).contains(me.memberId));
        AppRun.tap(row(list, "今晚排练新舞").findViewById(R.id.tv_follow));
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, theirs.author.memberId) != null);
    }

    /** The team's page counts the zone's moments the member has not seen and the likes on the team's moments. */
    @Test
    public void teamPageCountsNewZoneMomentsAndLikes() throws Exception {
        signIn("13800005411");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800005412", "晨风舞团", "林风");
        TeamRoutes.join(team, me, "许舞", 1);
        // addZoneMoment places a new moment in the team's zone that the member has not seen yet.
        TeamRoutes.addZoneMoment(backend, team, "13800005412", "周末团练");
        TeamDetailsActivity page = openTeam(team);
        // One unseen zone moment and no likes so far.
        assertEquals("1条新动态", ((TextView) page.findViewById(R.id.tv_dynamic_zone_news)).getText().toString());
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_like_num)).getText().toString());
        AppRun.tap(page.findViewById(R.id.ll_team_zone_box));
        TeamZoneActivity zone = AppRun.start(TeamZoneActivity.class, started(TeamZoneActivity.class));
        View list = zone.findViewById(R.id.yrv);
        AppRun.await("the zone", () -> shown(list, "周末团练") != null);
        AppRun.tap(row(list, "周末团练").findViewById(R.id.ll_like_box));
        // The zone moment's id is not kept here, so any moment whose likes include me counts.
        AppRun.await("the like", () -> backend.momentLikes.values().stream().anyMatch(likes -> likes.contains(me.memberId)));
        TeamDetailsActivity again = openTeam(team);
        AppRun.await("the likes", () -> "1".contentEquals(((TextView) again.findViewById(R.id.tv_like_num)).getText()));
        // Having visited the zone, the member has seen the moment, so the page no longer shows a
        // new-moment count.
        assertEquals(false, again.findViewById(R.id.tv_dynamic_zone_news).isShown());
    }

    /** The leader accepts one application and refuses another, removes a member, then dissolves the team. */
    @Test
    public void leaderReviewsRemovesAndDissolves() throws Exception {
        signIn("13800005501");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "飞扬舞团", "郑飞");
        // Two members join with status 0, which makes them pending applications the leader must
        // review.
        TeamRoutes.TeamMember accepted = TeamRoutes.join(team, backend.register("13800005502"), "钱多多", 0);
        TeamRoutes.TeamMember refused = TeamRoutes.join(team, backend.register("13800005503"), "孙少少", 0);
        TeamDetailsActivity page = openTeam(team);
        // The page counts both pending applications.
        assertEquals("2个待审核", ((TextView) page.findViewById(R.id.tv_req_msg_news)).getText().toString());
        AppRun.tap(page.findViewById(R.id.ll_team_req_msg_box));
        ReqJoinTeamListActivity review = AppRun.start(ReqJoinTeamListActivity.class, started(ReqJoinTeamListActivity.class));
        View requests = review.findViewById(R.id.yrv);
        AppRun.await("the applications", () -> shown(requests, "钱多多") != null && shown(requests, "孙少少") != null);
        AppRun.tap(row(requests, "钱多多").findViewById(R.id.tv_granted));
        // Granting sets the application's status to 1 on the server and relabels its row.
        AppRun.await("the acceptance", () -> accepted.status == 1 && shown(requests, "已同意") != null);
        AppRun.tap(row(requests, "孙少少").findViewById(R.id.tv_denied));
        // Refusing sets the status to 2 and relabels the row.
        AppRun.await("the refusal", () -> refused.status == 2 && shown(requests, "已拒绝") != null);
        AppRun.tap(page.findViewById(R.id.ll_more));
        TeamMemberListActivity members = AppRun.start(TeamMemberListActivity.class, started(TeamMemberListActivity.class));
        View list = members.findViewById(R.id.yrv);
        AppRun.await("the member list", () -> shown(list, "钱多多") != null);
        // The refused applicant never became a member, so only the accepted one is listed.
        assertEquals(null, shown(list, "孙少少"));
        AppRun.tap(row(list, "钱多多").findViewById(R.id.tv_action_more));
        AppRun.await("the sheet", () -> AppRun.find(members.getSupportFragmentManager(), ActionSheetDialog.class) != null);
        // The sheet's items live in the sheet dialog's own window, so the search starts from that
        // window's decor view. tapText then climbs to the clickable item.
        tapText(AppRun.find(members.getSupportFragmentManager(), ActionSheetDialog.class).getDialog().getWindow().getDecorView(), "踢出团队");
        AppRun.await("the question", () -> AppRun.find(members.getSupportFragmentManager(), CommonDialog4.class) != null);
        AppRun.tap(AppRun.find(members.getSupportFragmentManager(), CommonDialog4.class).getView().findViewById(R.id.tv_right));
        // The removal must take the member off the server's team and drop the row from the list.
        AppRun.await("the removal", () -> !team.members.contains(accepted) && shown(list, "钱多多") == null);
        AppRun.tap(page.findViewById(R.id.ll_team_manager_box));
        TeamManagerActivity manager = AppRun.start(TeamManagerActivity.class, started(TeamManagerActivity.class));
        AppRun.tap(manager.findViewById(R.id.ll_collapse));
        AppRun.await("the question", () -> AppRun.find(manager.getSupportFragmentManager(), CommonDialog3.class) != null);
        AppRun.tap(AppRun.find(manager.getSupportFragmentManager(), CommonDialog3.class).getView().findViewById(R.id.tv_cancel));
        // Dissolving removes the team from TeamRoutes and closes the manager screen.
        AppRun.await("the dissolution", () -> !TeamRoutes.teams.contains(team) && manager.isFinishing());
    }

    /** From the team's page its fans, honours, entered works and the member's team notices. */
    @Test
    public void teamFansHonoursWorksAndNotices() throws Exception {
        signIn("13800005601");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "锦绣舞团", "何锦");
        BackendServer.Member fan = backend.register("13800005602");
        fan.nickName = "舞迷小何";
        // The follow makes the member a fan of the team.
        TeamRoutes.follow(fan, team);
        team.certificates.add("全国街舞大赛金奖");
        BackendServer.Member dancer = backend.register("13800005603");
        TeamRoutes.join(team, dancer, "何舞", 1);
        // A team member's work is entered in a match, so it shows among the team's works.
        backend.enter(backend.addMatch("春季舞蹈大赛", 1), dancer.telephone, "春之舞");
        // A pending application creates the notice checked at the end.
        TeamRoutes.join(team, backend.register("13800005604"), "吕申请", 0);
        TeamDetailsActivity page = openTeam(team);
        AppRun.tap(page.findViewById(R.id.ll_fans_box));
        View fans = AppRun.start(TeamFansListActivity.class, started(TeamFansListActivity.class)).findViewById(R.id.yrv);
        AppRun.await("the fans", () -> shown(fans, "舞迷小何") != null);
        AppRun.tap(page.findViewById(R.id.ll_team_honor_box));
        View honours = AppRun.start(TeamHonorActivity.class, started(TeamHonorActivity.class)).findViewById(R.id.yrv);
        AppRun.await("the honours", () -> shown(honours, "全国街舞大赛金奖") != null);
        AppRun.tap(page.findViewById(R.id.ll_team_match_box));
        View works = AppRun.start(TeamMatchProductActivity.class, started(TeamMatchProductActivity.class)).findViewById(R.id.yrv);
        AppRun.await("the works", () -> shown(works, "春之舞") != null);
        // The notice list is opened by its deep link, not from the team page.
        UrlScheme.actionUrl(UrlScheme.Team_Msg_List);
        View notices = AppRun.start(TeamMsgListActivity.class, started(TeamMsgListActivity.class)).findViewById(R.id.yrv);
        AppRun.await("the notice of an application", () -> shown(notices, "申请加入「锦绣舞团」") != null);
    }

    /** +关注 on a team's fan follows that member, and the fan's row opens that member's page. */
    @Test
    public void teamFanFollowedBackAndOpened() throws Exception {
        signIn("13800005611");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "彩虹舞团", "简虹");
        BackendServer.Member fan = backend.register("13800005612");
        fan.nickName = "小彩";
        TeamRoutes.follow(fan, team);
        TeamDetailsActivity page = openTeam(team);
        AppRun.tap(page.findViewById(R.id.ll_fans_box));
        View fans = AppRun.start(TeamFansListActivity.class, started(TeamFansListActivity.class)).findViewById(R.id.yrv);
        AppRun.await("the fans", () -> shown(fans, "小彩") != null);
        AppRun.tap(row(fans, "小彩").findViewById(R.id.tv_focus));
        // Following back records a follow from me to the fan and relabels the row's button.
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, fan.memberId) != null && shown(fans, "已关注") != null);
        AppRun.tap(row(fans, "小彩"));
        // The server keeps member ids as strings, while the user page receives memberId as an int
        // extra, so the two are compared after parsing.
        assertEquals(Integer.parseInt(fan.memberId), started(UserDetailsActivity.class).getIntExtra("memberId", 0));
    }

    /**
     * Scans ShareSDK's recorded shares for one whose title equals the given text exactly.
     */
    private static boolean shared(String title) {
        for (ShareSDK.SharedRecord record : ShareSDK.getSharedRecords()) if (title.equals(record.params.getTitle())) return true;
        return false;
    }

    /** The list's row that shows the text. */
    static View row(View list, String text) {
        // Starting from the first shown text view that contains the text, the loop climbs parents
        // until one sits directly in a RecyclerView. That view is the item's row, and the
        // assertion fails if no row is found.
        View view = shown(list, text);
        while (view != null && !(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        assertNotNull("no row with " + text, view);
        return view;
    }

    /** Taps the shown text, or the nearest parent that takes taps (a sheet's item). */
    static void tapText(View root, String text) {
        // The text must be shown. The loop climbs from it to the first view with a click listener,
        // because a sheet item's listener is on its container, not on the label.
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppRun.tap(view);
    }

    /**
     * Each call takes a fresh backend and registers the phone number as a new member. It marks
     * consent as given so no privacy dialog appears and stores the member as signed in. It then
     * runs the splash until it finishes and starts the main frame from the intent the splash
     * started.
     */
    void signIn(String phone) throws Exception {
        backend = AppRun.backend();
        me = backend.register(phone);
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        main = AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
    }

    /**
     * The bottom bar's children are in tab order, so child tab is clicked. The wait covers both
     * the fragment tagged "tab" plus the index and its view, which is created after the fragment.
     */
    View openTab(int tab) throws InterruptedException {
        ((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(tab).performClick();
        AppRun.await("tab " + tab, () -> page(tab) != null && page(tab).getView() != null);
        return page(tab).getView();
    }

    private Fragment page(int tab) {
        return main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    TeamDetailsActivity openTeam(TeamRoutes.Team team) throws InterruptedException {
        // The deep link makes the app start the team page. The name view matching the team's name
        // shows the server's answer has been applied.
        UrlScheme.actionUrl(UrlScheme.TeamDetails + "?teamId=" + team.teamId);
        TeamDetailsActivity page = AppRun.start(TeamDetailsActivity.class, started(TeamDetailsActivity.class));
        AppRun.await("the team's page", () -> team.teamName.equals(((TextView) page.findViewById(R.id.tv_team_name)).getText().toString()));
        return page;
    }

    /** The team's page → 编辑资料: the edit screen, once it shows the team's name. */
    CreateTeamActivity editTeam(TeamRoutes.Team team) throws InterruptedException {
        // Opens the team's page first, then taps its edit button, so the page stays open
        // underneath.
        AppRun.tap(openTeam(team).findViewById(R.id.tv_edit_team_info));
        CreateTeamActivity edit = AppRun.start(CreateTeamActivity.class, started(CreateTeamActivity.class));
        EditText name = edit.findViewById(R.id.et_team_name);
        // The test waits until the form holds the server's current name, so later setText calls
        // replace the loaded values instead of racing them.
        AppRun.await("the team's info", () -> team.teamName.equals(name.getText().toString()));
        return edit;
    }

    /** The next started activity of the class, skipping others the app started on the way; it may start on an answer. */
    static Intent started(Class<?> cls) throws InterruptedException {
        // A one-element array lets the lambda store the match it finds.
        Intent[] found = new Intent[1];
        AppRun.await(cls.getSimpleName() + " started", () -> {
            // Each pass drains started intents until one matches, and every intent skipped is
            // consumed and lost to later calls. Because await repeats the check, an activity
            // started only after an asynchronous answer is still caught.
            for (Intent next = AppRun.nextStarted(); next != null && found[0] == null; next = AppRun.nextStarted()) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void tapTab(ViewGroup tabs, int index) {
        // The tabs view's first child is the strip of tab views, whose children follow tab order.
        AppRun.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(index));
    }

    /** The real name asked for before an application. */
    static void enterRealName(FragmentActivity activity, String name) throws InterruptedException {
        // The dialog is looked up by class in the activity's fragment manager, and its view exists
        // only once it has been created.
        AppRun.await("the real name dialog", () -> dialog(activity) != null && dialog(activity).getView() != null);
        // the dialog fills the field with the member's stored name when the server's answer comes: a user types after it
        AppRun.settle();
        // The view is fetched again after settling, so it is the one the dialog currently shows.
        View dialog = dialog(activity).getView();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        AppRun.tap(dialog.findViewById(R.id.tv_right));
    }

    private static InputRealNameDialog dialog(FragmentActivity activity) {
        return AppRun.find(activity.getSupportFragmentManager(), InputRealNameDialog.class);
    }

    /** Taps the control that opens the gallery and picks one image there. */
    static void pickImage(Activity activity, View control) throws Exception {
        // Granting the camera and media permissions up front lets the picker open without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ShadowActivity.IntentForResult gallery = null;
        // Up to 60 tries, each advancing the main looper's clock by one second before tapping.
        // That allows at most 60 s of simulated time for the gallery to open.
        for (int tries = 0; gallery == null && tries < 60; tries++) {
            // the gallery ignores a tap that comes too soon after the last one it took, so a user taps again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            AppRun.tap(control);
            // Every started-for-result intent is drained, and the one whose class lies under
            // com.luck.picture is kept as the gallery launch.
            for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                if (started.intent.getComponent() != null && started.intent.getComponent().getClassName().startsWith("com.luck.picture")) gallery = started;
            }
        }
        assertNotNull("the gallery", gallery);
        // A real 40x40 PNG in the cache directory is the file the gallery "returns", so the upload
        // has bytes to send.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picked.getPath());
        media.setRealPath(picked.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The result is delivered to the activity as if the gallery came back with RESULT_OK and
        // the single picked image, packed the way PictureSelector packs its results.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
    }

    /** The shown text view holding the text, or null. */
    static TextView shown(View root, String text) {
        // The search is depth-first in child order and returns the first match. It uses contains,
        // so a longer text holding the word matches. isShown requires the view and all its
        // ancestors to be visible, so hidden copies are skipped.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
