/*
 * Robolectric tests that drive the app's home screens against a BackendServer. Each test seeds
 * data through the backend and its route helpers (HomeRoutes, TeamRoutes, MineRoutes,
 * VideoRoutes), starts an activity through AppRun, then taps views. It checks both what the screen
 * shows and what the backend recorded: endpoint calls, moments, likes, collects and follows.
 * Started intents go into the static seen list, which setUp empties. started() takes them out one
 * at a time by class, so each expected activity is matched once. The private helpers turn 逛逛's
 * pager, wait for dialogs, feed bridge messages to a WebView and scroll a feed until a row
 * appears.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.AppRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import backend.HomeRoutes;
import backend.MineRoutes;
import backend.TeamRoutes;
import backend.VideoRoutes;
import cn.jzvd.Jzvd;
import com.aldelin.framework.eventbus.RxBus;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.create.activity.ReleaseTextActivity;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.create.dialog.TakeDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.dialog.AdvertDialog;
import com.pridetro.dance.dialog.AdvertImageDialog;
import com.pridetro.dance.dialog.CommonDialog;
import com.pridetro.dance.dialog.NewVideoGuideDialog;
import com.pridetro.dance.dialog.SharedMomentDialog;
import com.pridetro.dance.index.LookAroundFragment;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.index.activity.WeatherWebViewActivity;
import com.pridetro.dance.index.dialog.BannerDialog;
import com.pridetro.dance.index.dialog.ChooseTeamListDialog;
import com.pridetro.dance.index.lookaround.fragment.HomeTeamListFragment;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.index.match.HomeMatchFragment;
import com.pridetro.dance.index.match.HomeMatchListFragment;
import com.pridetro.dance.mine.activity.UserDetailsActivity;
import com.pridetro.dance.mine.team.activity.CreateTeamActivity;
import com.pridetro.dance.mine.team.bean.CreateTeamEvent;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The home tab's further jobs: splash advert, 团队 and 活动风采 pages, a moment's other actions, weather, pop-ups. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {
    /**
     * Replaced in every setUp with the instance AppRun.backend() returns; the tests seed it and
     * read its recorded state.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // seen is static, so without this an intent left over from an earlier test could satisfy
        // started() in this one.
        seen.clear();
    }

    /** What the operator put up is taken down again: other tests' screens get none of it. */
    @After
    public void tearDown() {
        // Only these two collections are emptied here; the other data a test seeds is left to what
        // AppRun.backend() hands the next test.
        backend.adverts.clear();
        backend.floatWindows.clear();
    }

    /** The init answer's advert shows from the next start: its countdown runs, 跳过 opens the main frame with the action. */
    @Test
    public void theSplashAdvertCountsDownAndSkipOpensTheMainFrame() throws Exception {
        // The last argument is the countdown: a value of 3 makes the skip label read "3s跳过" at
        // first and "2s跳过" one second later.
        HomeRoutes.addAdvert(backend, UrlScheme.EXCELLENT_CLASS, 3);
        // The advert comes with the init answer and shows only from the next start, so this first
        // launch is run just to finish into the main frame.
        SplashLogoActivity first = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the first start", first::isFinishing);
        // Takes the first FrameActivityMain intent out of seen, so the call at the end of the test
        // matches the one that skip opens.
        started(FrameActivityMain.class);

        // The action extra is expected to pass through unchanged: the main frame that skip opens
        // must carry action "MATCH".
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent().putExtra("action", "MATCH"));
        TextView skip = splash.findViewById(R.id.tv_skip);
        AppRun.await("the countdown", () -> skip.isShown() && skip.getText().toString().equals("3s跳过"));
        Screenshots.write(splash, "home-splash-advert");
        // Moves the main looper's clock on by one second, so the countdown ticks once, from 3 to
        // 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2s跳过", skip.getText().toString());
        AppRun.tap(skip);
        assertTrue(splash.isFinishing());
        assertEquals("MATCH", started(FrameActivityMain.class).getStringExtra("action"));
    }

    /** A tap on the advert's button opens the main frame and the advert's route. */
    @Test
    public void tappingTheSplashAdvertOpensItsRoute() throws Exception {
        HomeRoutes.addAdvert(backend, UrlScheme.EXCELLENT_CLASS, 5);
        SplashLogoActivity first = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the first start", first::isFinishing);
        started(FrameActivityMain.class);

        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        View button = splash.findViewById(R.id.ivAdvertButton);
        // Waits until the button is both shown and clickable, so the tap that follows reaches a
        // live handler.
        AppRun.await("the advert's button", () -> button.isShown() && button.isClickable());
        AppRun.tap(button);
        // The one tap starts two activities. started() matches by class, so the order in which
        // they reach seen does not matter.
        assertNotNull(started(FrameActivityMain.class));
        assertEquals(CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal(),
                started(CommonFrameActivity.class).getIntExtra("EXTRA_TYPE", -1));
    }

    /** 逛逛 -> 团队 lists the moments of the member's teams; the leader is asked to complete the team. */
    @Test
    public void theTeamPageListsTheTeamsMomentsAndAsksToCompleteTheTeam() throws Exception {
        BackendServer.Member me = signIn("13800041001");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "晨练舞蹈队", me.nickName);
        TeamRoutes.addZoneMoment(backend, team, "13800041002", "团队晨练打卡");
        backend.addMoment("13800041003", "不在团队里的动态");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        // The leader of a team is offered this dialog; tapping its image opens CreateTeamActivity
        // for that team.
        BannerDialog banner = shown(main.getSupportFragmentManager(), BannerDialog.class);
        Screenshots.write(main, banner.getView(), "home-team-banner");
        AppRun.tap(banner.getView().findViewById(R.id.iv_img));
        Intent edit = started(CreateTeamActivity.class);
        // The team id travels as a string extra, so it is compared through String.valueOf.
        assertEquals(String.valueOf(team.teamId), edit.getStringExtra("teamId"));

        // Index 0 of 逛逛's pager is the 团队 page.
        View page = page(main, 0, HomeTeamListFragment.class);
        AppRun.await("the team moment", () -> row(page, "团队晨练打卡") != null);
        // The moment added with addMoment belongs to no team zone, so the team page must leave it
        // out.
        assertFalse(shows(page, "不在团队里的动态"));
        Screenshots.write(main, "home-team-feed");

        // a moment posted while the member looks elsewhere is counted when the page reloads on leaving
        Thread.sleep(1100);
        // The page is still on screen here; the switch to 最新 below is the step that makes it
        // reload.
        TeamRoutes.addZoneMoment(backend, team, "13800041002", "团队新动态");
        ((ViewPager) lookAround(main).getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        // The tip counts only the moments added since the last load: one here, hence "为您更新了1条内容".
        AppRun.await("the new-post tip", () -> "为您更新了1条内容".equals(((TextView) page.findViewById(R.id.tv_refresh_size)).getText().toString()));
        ((ViewPager) lookAround(main).getView().findViewById(R.id.view_pager)).setCurrentItem(0);
        // Back on page 0, the reloaded list now holds the moment posted while the member was away.
        AppRun.await("the new moment", () -> row(page, "团队新动态") != null);
    }

    /** Without a team the 团队 page offers to create one; the server says whether the member may. */
    @Test
    public void withoutATeamThePageOffersToCreateOne() throws Exception {
        signIn("13800041101");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View page = page(main, 0, HomeTeamListFragment.class);
        // The container of the create buttons is the sign that the empty-team state has loaded.
        AppRun.await("the buttons", () -> page.findViewById(R.id.ll_btn_box).isShown());
        assertTrue(shows(page, "您还没有团队"));
        AppRun.tap(page.findViewById(R.id.tv_create_team));
        assertNotNull(started(CreateTeamActivity.class));
        // backend.calls records every endpoint path the app asked for; the create flow must have
        // asked whether this member may create a team.
        assertTrue(backend.calls.contains("catalog/team/createTeamable"));
    }

    /** A team without moments: 发布团队作品 picks one of the member's teams, then opens the create menu for it: 拍摄 and 文字 go with the team. */
    @Test
    public void theReleaseButtonChoosesATeamForTheCreateMenu() throws Exception {
        BackendServer.Member me = signIn("13800041701");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "广场舞二队", me.nickName);
        team.introduce = "周末练习";
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View page = page(main, 0, HomeTeamListFragment.class);
        AppRun.await("the release button", () -> page.findViewById(R.id.tv_release_team_product).isShown());
        AppRun.tap(page.findViewById(R.id.tv_release_team_product));
        // The release button does not open the create menu directly: it first asks which of the
        // member's teams to post for.
        ChooseTeamListDialog choose = shown(main.getSupportFragmentManager(), ChooseTeamListDialog.class);
        AppRun.await("the member's team", () -> row(choose.getView(), "广场舞二队") != null);
        Screenshots.write(main, choose.getView(), "home-choose-team");
        AppRun.tap(row(choose.getView(), "广场舞二队").findViewById(R.id.tv_choose_team));
        assertNotNull(shown(main.getSupportFragmentManager(), CreateDialog.class));
        // After a team is chosen, the choice dialog must be gone while the create menu stays.
        AppRun.await("the choice closed", () -> AppRun.find(main.getSupportFragmentManager(), ChooseTeamListDialog.class) == null);
        // a team created later reloads no closed choice
        long lists = backend.calls.stream().filter("catalog/team/getMyTeamList"::equals).count();
        RxBus.getInstance().post(new CreateTeamEvent());
        AppRun.settle();
        assertEquals(lists, backend.calls.stream().filter("catalog/team/getMyTeamList"::equals).count());
        // 拍摄 opens the take menu for the team; 文字 posts to the team
        AppRun.tap(shown(main.getSupportFragmentManager(), CreateDialog.class).getDialog().getWindow().getDecorView().findViewById(R.id.ivToTake));
        // Cancelling the take menu ends the 拍摄 path; the chooser is then opened again to try the
        // 文字 path for the same team.
        AppRun.tap(shown(main.getSupportFragmentManager(), TakeDialog.class).getDialog().getWindow().getDecorView().findViewById(R.id.cancel));
        AppRun.tap(page.findViewById(R.id.tv_release_team_product));
        ChooseTeamListDialog again = shown(main.getSupportFragmentManager(), ChooseTeamListDialog.class);
        AppRun.await("the member's team", () -> row(again.getView(), "广场舞二队") != null);
        AppRun.tap(row(again.getView(), "广场舞二队").findViewById(R.id.tv_choose_team));
        AppRun.tap(shown(main.getSupportFragmentManager(), CreateDialog.class).getDialog().getWindow().getDecorView().findViewById(R.id.ivReleaseText));
        // The text editor receives the chosen team's id as a string extra.
        Intent text = started(ReleaseTextActivity.class);
        assertEquals(String.valueOf(team.teamId), text.getStringExtra("teamId"));
        // The started intent is only recorded, so the test starts ReleaseTextActivity itself with
        // that intent.
        ReleaseTextActivity release = AppRun.start(ReleaseTextActivity.class, text);
        ((EditText) release.findViewById(R.id.et_content)).setText("团队周末排练");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        // The posted moment must carry the text, the team id as a string, and be filed in
        // zoneMoments under this same Team object (an identity check).
        AppRun.await("the team's post", () -> backend.moments.stream().anyMatch(m -> "团队周末排练".equals(m.text)
                && String.valueOf(team.teamId).equals(m.teamId) && TeamRoutes.zoneMoments.get(m.momentId) == team));
    }

    /** 逛逛 -> 活动风采: one tab per activity with works, each listing its works; the page's float window opens its route. */
    @Test
    public void activityHighlightsListEachActivitysWorks() throws Exception {
        signIn("13800041201");
        BackendServer.Match match = backend.addMatch("广场舞风采大赛", 1);
        backend.enter(match, "13800041202", "最美广场舞");
        // Listing the match id in highlights is what gives the activity its tab on 活动风采.
        HomeRoutes.highlights.add(match.matchId);
        Map<String, Object> window = new java.util.LinkedHashMap<>();
        window.put("image", "data:image/png;base64,iVBORw0KGgo=");
        window.put("routeUrl", UrlScheme.EXCELLENT_CLASS);
        // The key is the float-window slot of this page; the window's routeUrl is the route that a
        // tap on its image opens.
        backend.floatWindows.put("home/guangguang/match", window);
        // Started through the launcher so the init answer is in place before the main frame loads.
        FrameActivityMain main = fromTheLauncher();
        // Index 3 of 逛逛's pager is 活动风采.
        View page = page(main, 3, HomeMatchFragment.class);
        AppRun.await("the activity's tab", () -> shows(page.findViewById(R.id.tab_layout), "广场舞风采大赛"));
        AppRun.await("the work", () -> AppRun.find(main.getSupportFragmentManager(), HomeMatchListFragment.class) != null
                && shows(AppRun.find(main.getSupportFragmentManager(), HomeMatchListFragment.class).getView(), "最美广场舞"));
        Screenshots.write(main, "home-activity-highlights");

        View floatWindow = page.findViewById(R.id.page_float_window_view);
        AppRun.await("the float window", floatWindow::isShown);
        AppRun.tap(floatWindow.findViewById(R.id.iv_activity));
        assertEquals(CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal(),
                started(CommonFrameActivity.class).getIntExtra("EXTRA_TYPE", -1));
    }

    /** From a 最新 row: unlike, collect, delete one's own moment; the server counts the rows' plays. */
    @Test
    public void unlikeCollectAndDeleteFromTheLatestFeed() throws Exception {
        BackendServer.Member me = signIn("13800041301");
        BackendServer.Moment mine = backend.addMoment(me.telephone, "我自己的动态");
        BackendServer.Moment other = backend.addMoment("13800041302", "别人的好动态");
        // Creates the concurrent set of likers on first use and adds the member, so the moment
        // starts out liked and the tap below is an unlike.
        backend.momentLikes.computeIfAbsent(other.momentId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me.memberId);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the moments", () -> scrolledTo(feed, "别人的好动态") != null);
        // The backend counts plays for rows the feed has shown; waiting here means the scroll
        // above has made the row count.
        AppRun.await("the plays", () -> other.playTimes >= 1);

        AppRun.tap(row(feed, "别人的好动态").findViewById(R.id.ll_like_box));
        AppRun.await("the unlike", () -> !backend.momentLikes.get(other.momentId).contains(me.memberId));
        // The like count falls from 1 after the unlike, so the label must stop showing "1".
        AppRun.await("the count", () -> !shows(row(feed, "别人的好动态").findViewById(R.id.tv_like_size), "1"));

        AppRun.tap(row(feed, "别人的好动态").findViewById(R.id.ll_shared_box));
        SharedMomentDialog share = shown(main.getSupportFragmentManager(), SharedMomentDialog.class);
        AppRun.tap(share.getView().findViewById(R.id.ll_follow_box));
        AppRun.await("the collect", () -> MineRoutes.collectOf(me.memberId, other.momentId) != null);
        // The share menu closes after a collect; reopening it shows the new state, 已收藏.
        AppRun.await("the menu closed", () -> AppRun.find(main.getSupportFragmentManager(), SharedMomentDialog.class) == null);
        AppRun.tap(row(feed, "别人的好动态").findViewById(R.id.ll_shared_box));
        share = shown(main.getSupportFragmentManager(), SharedMomentDialog.class);
        assertTrue(shows(share.getView(), "已收藏"));
        // The same button toggles, so a second tap on a collected moment removes the collect.
        AppRun.tap(share.getView().findViewById(R.id.ll_follow_box));
        AppRun.await("the collect removed", () -> MineRoutes.collectOf(me.memberId, other.momentId) == null);

        AppRun.await("the own moment", () -> scrolledTo(feed, "我自己的动态") != null);
        AppRun.tap(row(feed, "我自己的动态").findViewById(R.id.tv_delete));
        CommonDialog confirm = shown(main.getSupportFragmentManager(), CommonDialog.class);
        AppRun.tap(confirm.getView().findViewById(R.id.tv_finish));
        // Checks by object: the exact Moment that was seeded must be gone from the backend's list.
        AppRun.await("the moment deleted", () -> !backend.moments.contains(mine));
        AppRun.await("the row gone", () -> row(feed, "我自己的动态") == null);
    }

    /** In a moment's detail: unlike and take it out of the collection; the feed's row hears of it (MomentEvent). */
    @Test
    public void unlikeAndUncollectFromTheDetailReachTheFeed() throws Exception {
        BackendServer.Member me = signIn("13800041401");
        BackendServer.Moment moment = backend.addMoment("13800041402", "详情里的动态");
        backend.momentLikes.computeIfAbsent(moment.momentId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(me.memberId);
        // The moment starts both liked and collected, so both detail actions below undo something.
        MineRoutes.collect(me, moment.momentId, 1);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the moment", () -> row(feed, "详情里的动态") != null);
        AppRun.await("the like shown", () -> shows(row(feed, "详情里的动态").findViewById(R.id.tv_like_size), "1"));
        // The whole row is clicked, not one of its boxes, which opens the moment's detail.
        row(feed, "详情里的动态").performClick();
        MomentDetailsActivity detail = AppRun.start(MomentDetailsActivity.class, started(MomentDetailsActivity.class));
        AppRun.await("the text", () -> shows(detail.findViewById(R.id.tv_content), "详情里的动态"));
        Screenshots.write(detail, "home-moment-detail");

        AppRun.tap(detail.findViewById(R.id.ll_like_box));
        AppRun.await("the unlike", () -> !backend.momentLikes.get(moment.momentId).contains(me.memberId));
        // The unlike happened in the detail, yet the feed behind it must show the new count too.
        AppRun.await("the feed's row", () -> !shows(row(feed, "详情里的动态").findViewById(R.id.tv_like_size), "1"));

        AppRun.tap(detail.findViewById(R.id.ll_shared_box));
        // The share menu belongs to the detail activity's fragment manager, not the main frame's.
        SharedMomentDialog share = shown(detail.getSupportFragmentManager(), SharedMomentDialog.class);
        assertTrue(shows(share.getView(), "已收藏"));
        AppRun.tap(share.getView().findViewById(R.id.ll_follow_box));
        AppRun.await("the collect removed", () -> MineRoutes.collectOf(me.memberId, moment.momentId) == null);
    }

    /** From a moment, its author's page: 取消关注 removes the server's follow record. */
    @Test
    public void unfollowingAMomentsAuthorFromTheirPage() throws Exception {
        BackendServer.Member me = signIn("13800041801");
        BackendServer.Member author = backend.register("13800041802");
        backend.follow(me, author);
        backend.addMoment(author.telephone, "关注作者的动态");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the moment", () -> scrolledTo(feed, "关注作者的动态") != null);
        AppRun.tap(row(feed, "关注作者的动态").findViewById(R.id.tv_nick_name));
        UserDetailsActivity page = AppRun.start(UserDetailsActivity.class, started(UserDetailsActivity.class));
        // The page first loads the follow record; until its id is known the button's text cannot
        // be relied on.
        AppRun.await("the follow record", () -> page.getMMemberFocusId() != 0);
        TextView focus = page.findViewById(R.id.tv_agree);
        assertEquals("取消关注", focus.getText().toString());
        AppRun.tap(focus);
        // The server side must drop the follow record before the button turns back to "+关注".
        AppRun.await("the unfollow", () -> backend.focusOf(me.memberId, author.memberId) == null);
        AppRun.await("the button", () -> "+关注".equals(focus.getText().toString()));
    }

    /** The team's leader removes a member's work from the team through the row's more menu. */
    @Test
    public void theLeaderRemovesAWorkFromTheTeam() throws Exception {
        BackendServer.Member me = signIn("13800041501");
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "夕阳红舞队", me.nickName);
        team.introduce = "每天晚上七点";
        BackendServer.Moment work = TeamRoutes.addZoneMoment(backend, team, "13800041502", "队员的作品");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View page = page(main, 0, HomeTeamListFragment.class);
        AppRun.await("the work", () -> row(page, "队员的作品") != null);

        AppRun.tap(row(page, "队员的作品").findViewById(R.id.ll_more_box));
        ActionSheetDialog sheet = shown(main.getSupportFragmentManager(), ActionSheetDialog.class);
        AppRun.tap(find(sheet.getView(), "移除作品"));
        // Removing a work only takes it out of the team's zone map.
        AppRun.await("the work removed", () -> !TeamRoutes.zoneMoments.containsKey(work.momentId));
        AppRun.await("the row gone", () -> row(page, "队员的作品") == null);
        // The moment itself stays on the server: a removal from the team does not delete it.
        assertTrue(backend.moments.contains(work));
    }

    /** The weather chip shows the server's weather for the city of the device's location; a tap opens its page. */
    @Test
    public void theWeatherOfTheLocationsCityShowsAndOpensItsPage() throws Exception {
        // The last argument is the temperature the weather chip must show, as "18°". The device
        // location set below lies close to these coordinates.
        HomeRoutes.City city = HomeRoutes.addCity("杭州", 120.16, 30.27, 18);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The network provider is enabled and given a fresh last-known fix, and both location
        // permissions are granted, so the app can read a position.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(120.21);
        here.setLatitude(30.25);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View weather = main.findViewById(R.id.weather_view);
        AppRun.await("the weather", () -> shows(weather, "18°"));
        Screenshots.write(main, "home-weather");
        AppRun.tap(weather);
        Intent page = started(WeatherWebViewActivity.class);
        // The weather page URL is built from the server's base URL, the city's name and its
        // weather city id.
        assertEquals(backend.url() + "weather/杭州?cityId=" + city.weatherCityId, page.getStringExtra("urlStr"));
    }

    /** With the device's location switched off, a tap on the weather asks to switch it on. */
    @Test
    public void withLocationOffTheWeatherAsksToSwitchItOn() throws Exception {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both the network and the GPS provider are off, so no position can be had.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View weather = main.findViewById(R.id.weather_view);
        AppRun.tap(weather);
        // The prompt is a platform AlertDialog, not a fragment, so it is read through
        // ShadowAlertDialog.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask != null && ask.isShowing());
        assertEquals("需要您打开系统定位开关才能使用该功能", shadowOf(ask).getMessage().toString());
        // With no location, the chip keeps its "--°" placeholder.
        assertTrue(shows(weather, "--°"));
    }

    /** An image pop-up shows once a member (its showing is recorded); a tap on it opens its route. */
    @Test
    public void anImagePopupIsRecordedAndOpensItsRoute() throws Exception {
        BackendServer.Member me = signIn("13800041601");
        // Type 1 with no page URL is the image pop-up; the H5 test below passes type 0 with a page
        // URL instead.
        Map<String, Object> pop = HomeRoutes.addPopup(1, "", UrlScheme.EXCELLENT_CLASS);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        AdvertImageDialog dialog = shown(main.getSupportFragmentManager(), AdvertImageDialog.class);
        // The server records a showing as memberId/popupId; for member 7 and pop-up 3 the record
        // is "7/3".
        AppRun.await("the record", () -> HomeRoutes.popupRecords.contains(me.memberId + "/" + pop.get("htmlPopupsId")));
        Screenshots.write(main, dialog.getView(), "home-popup-image");
        AppRun.tap(dialog.getView().findViewById(R.id.iv_img));
        assertEquals(CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal(),
                started(CommonFrameActivity.class).getIntExtra("EXTRA_TYPE", -1));
        AppRun.tap(dialog.getView().findViewById(R.id.iv_close));
        AppRun.await("closed", () -> AppRun.find(main.getSupportFragmentManager(), AdvertImageDialog.class) == null);

        // Counts the status requests so far, so the wait below can tell when the second start's
        // answer has come in.
        long asked = backend.calls.stream().filter("catalog/htmlPopups/getPopupStatus"::equals).count();
        FrameActivityMain again = AppRun.start(FrameActivityMain.class, new Intent());
        AppRun.await("the second start's answer", () -> backend.calls.stream().filter("catalog/htmlPopups/getPopupStatus"::equals).count() > asked);
        // Runs the tasks queued after that answer; only then does a missing dialog show that the
        // recorded pop-up is not shown again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppRun.find(again.getSupportFragmentManager(), AdvertImageDialog.class));
    }

    /** An H5 pop-up: its page's jsToYiabi calls open a route, then close the pop-up. */
    @Test
    public void anH5PopupsPageOpensARouteAndClosesIt() throws Exception {
        HomeRoutes.addPopup(0, backend.url() + "h5/popup.html", "");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        AdvertDialog dialog = shown(main.getSupportFragmentManager(), AdvertDialog.class);
        WebView web = dialog.getView().findViewById(R.id.web_view);
        // The H5 pop-up's WebView must load exactly the URL given to addPopup.
        assertEquals(backend.url() + "h5/popup.html", shadowOf(web).getLastLoadedUrl());

        // openType 1 with a router opens that app route.
        callFromPage(web, "{\"params\":{\"openType\":1,\"router\":\"" + UrlScheme.EXCELLENT_CLASS + "\"}}");
        assertEquals(CommonFrameActivity.TYPE.EXCELLENT_CLASS_TAB.ordinal(),
                started(CommonFrameActivity.class).getIntExtra("EXTRA_TYPE", -1));
        // openType 4 with action "close" closes the pop-up.
        callFromPage(web, "{\"params\":{\"openType\":4,\"action\":\"close\"}}");
        AppRun.await("closed", () -> AppRun.find(main.getSupportFragmentManager(), AdvertDialog.class) == null);
    }

    /** When the init answer names a guide video, the home tab plays it once per version; its exit closes it. */
    @Test
    public void theNewVersionGuideVideoShowsOnce() throws Exception {
        // Any non-null guide URL in the init answer is enough to make the home tab show the guide.
        HomeRoutes.guideVideoUrl = backend.url() + "video/guide.mp4";
        FrameActivityMain main = fromTheLauncher();
        NewVideoGuideDialog guide = shown(main.getSupportFragmentManager(), NewVideoGuideDialog.class);
        Screenshots.write(main, guide.getView(), "home-guide-video");
        AppRun.tap(guide.getView().findViewById(R.id.iv_exit));
        AppRun.await("closed", () -> AppRun.find(main.getSupportFragmentManager(), NewVideoGuideDialog.class) == null);
        // Closing the guide stores a value longer than one character under NEWVERSIONGUIDE; this
        // stored value keeps the second start below from showing the guide again.
        assertTrue(SharedPreferencesTool.getSharedPreferences("NEWVERSIONGUIDE", "").length() > 1);

        FrameActivityMain again = AppRun.start(FrameActivityMain.class, new Intent());
        assertNull(AppRun.find(again.getSupportFragmentManager(), NewVideoGuideDialog.class));
    }

    /** On a phone's screen and Wi-Fi, the 最新 feed's first fully shown video row plays by itself when the list settles (its scroll listener's autoplay). */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void theLatestFeedsFirstVideoPlaysByItself() throws Exception {
        // A connected Wi-Fi network is set as the active one, so the player starts without asking
        // first.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on mobile data the player asks first
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041901", "自己播放的舞蹈", "街舞");
        FrameActivityMain main = fromTheLauncher();
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the video row", () -> shows(feed, "自己播放的舞蹈"));
        // The player view inside the video row is the one that autoplay must pick.
        Jzvd player = row(feed, "自己播放的舞蹈").findViewById(R.id.jz_video);
        RecyclerView list = feed.findViewById(R.id.rv);
        AppRun.await("the autoplay", () -> {
            // Scrolls only when nothing plays yet and the list is at rest, so a scroll already in
            // progress is left to settle.
            if (Jzvd.CURRENT_JZVD == null && list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                // The player's bounds are converted into the list's coordinates to find how far
                // its bottom reaches.
                android.graphics.Rect whole = new android.graphics.Rect(0, 0, player.getWidth(), player.getHeight());
                list.offsetDescendantRectToMyCoords(player, whole);
                // as a user moves the feed until the video is whole: it plays once the scroll settles
                list.smoothScrollBy(0, Math.max(1, whole.bottom - list.getHeight()));
            }
            // Each poll moves the clock on by 200 ms, letting the smooth scroll finish and the
            // scroll listener run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Done when this row's player is the current one and has begun preparing.
            return Jzvd.CURRENT_JZVD == player && player.state == Jzvd.STATE_PREPARING;
        });
        // The player's URL names the clip's moment id, tying the playback to the seeded video.
        assertTrue(player.jzDataSource.getCurrentUrl().toString().contains("video-" + clip.moment.momentId));
    }

    // ---------------------------------------------------------------- helpers

    /** A member signed in on an earlier run (see MainFrameTest). */
    private BackendServer.Member signIn(String phone) {
        // The member is registered on the server, and AppRun.storeMember stores them in the app as
        // already signed in.
        BackendServer.Member member = backend.register(phone);
        AppRun.storeMember(member);
        return member;
    }

    /** The launcher, then the main frame it opens: the init answer is in place, as on a device. */
    private static FrameActivityMain fromTheLauncher() throws InterruptedException {
        // The launcher loads the init answer and then finishes into the main frame.
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        // The recorded main-frame intent is started for real, so the frame gets the extras the
        // launcher gave it.
        return AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
    }

    private static LookAroundFragment lookAround(FrameActivityMain main) {
        // 逛逛's host fragment, whose view_pager holds the four pages.
        return AppRun.find(main.getSupportFragmentManager(), LookAroundFragment.class);
    }

    /** 逛逛's page at the index (0 团队, 1 关注, 2 最新, 3 活动风采), as a swipe to it shows it. */
    private static View page(FrameActivityMain main, int index, Class<? extends Fragment> type) {
        ((ViewPager) lookAround(main).getView().findViewById(R.id.view_pager)).setCurrentItem(index);
        // Runs the pager's pending work so the page's fragment exists and has a view before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return AppRun.find(main.getSupportFragmentManager(), type).getView();
    }

    private static <T extends DialogFragment> T shown(FragmentManager fm, Class<T> type) throws InterruptedException {
        // A dialog fragment can be added before its view is made, so both must hold before it is
        // returned.
        AppRun.await(type.getSimpleName(), () -> AppRun.find(fm, type) != null && AppRun.find(fm, type).getView() != null);
        return AppRun.find(fm, type);
    }

    /** The page's script calls callHandler('jsToYiabi', data): it signals a message, then hands over the queue. */
    private static void callFromPage(WebView web, String data) {
        // Builds the queue as a one-element JSON array. The data goes in as a quoted string, and
        // the callback id comes from the data's hash, e.g. "cb_12345".
        String message = "[{\"handlerName\":\"jsToYiabi\",\"data\":" + quote(data) + ",\"callbackId\":\"cb_" + data.hashCode() + "\"}]";
        pageNavigates(web, "yy://__QUEUE_MESSAGE__/");
        // The queue travels inside the URL, so it is URL-encoded with Uri.encode.
        pageNavigates(web, "yy://return/_fetchQueue/" + Uri.encode(message));
        // Runs whatever the handler posted to the main thread, such as the started activity or the
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String quote(String s) {
        // Backslashes are escaped before quotes; the other order would double the backslashes just
        // added. For a"b the result is "a\"b" in quotes.
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void pageNavigates(WebView web, String url) {
        // A dynamic proxy stands for the request: getUrl returns the given URL, and every other
        // method answers null.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (p, m, a) -> "getUrl".equals(m.getName()) ? Uri.parse(url) : null);
        // Hands the URL straight to the WebView's client, as a navigation from the page would.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
    }

    /**
     * Started intents that have a component, drained from AppRun and kept until started() claims
     * them.
     */
    private static final java.util.List<Intent> seen = new java.util.ArrayList<>();

    private static boolean peekStarted(Class<?> activity) {
        // Empties AppRun's queue on every poll, so intents for other classes are kept for later
        // started() calls rather than lost.
        for (Intent next = AppRun.nextStarted(); next != null; next = AppRun.nextStarted()) {
            // Intents without a component name no activity class and cannot be matched, so they
            // are skipped.
            if (next.getComponent() != null) seen.add(next);
        }
        return seen.stream().anyMatch(i -> activity.getName().equals(i.getComponent().getClassName()));
    }

    /** The next activity of the class the app started (the ones started before it are passed over). */
    private static Intent started(Class<?> activity) throws InterruptedException {
        // Waits until some intent for the class has been seen.
        AppRun.await("started " + activity.getSimpleName(), () -> peekStarted(activity));
        for (Intent i : seen) {
            if (activity.getName().equals(i.getComponent().getClassName())) {
                // Only the first match is removed; returning at once keeps the loop from going on
                // over the list it just changed.
                seen.remove(i);
                return i;
            }
        }
        // Reached only if no intent in seen names the class.
        throw new AssertionError("started " + activity.getSimpleName());
    }

    /** The row with the text, the list swiped until it shows (null if no row has it). */
    private static View scrolledTo(View page, String text) {
        RecyclerView list = recycler(page);
        // Steps the list one position at a time until the row appears, the adapter runs out, or no
        // shown list exists.
        for (int i = 0; row(page, text) == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return row(page, text);
    }

    private static RecyclerView recycler(View root) {
        // Depth-first search for the first shown RecyclerView; a hidden one is passed over, but
        // its children are still searched.
        if (root instanceof RecyclerView && root.isShown()) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = recycler(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

}
