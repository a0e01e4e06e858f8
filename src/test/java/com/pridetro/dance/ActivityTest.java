package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.aldelin.framework.eventbus.RxBus;
import com.pridetro.dance.bean.MomentEvent;
import backend.ActivityRoutes;
import backend.BackendServer;
import backend.CreateRoutes;
import backend.MineRoutes;
import backend.VideoRoutes;
import backend.HomeRoutes;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCustomMessageBody;
import com.pridetro.dance.dialog.InviteTeacherDialog;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.ChooseChatFriendActivity;
import com.pridetro.dance.im.dialog.TeacherInviteAuthDialog;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.utils.CommonUtils;
import com.aldelin.framework.utils.SDCardUtils;
import com.pridetro.dance.mine.activity.JudgesAppraisalScoringActivity;
import com.pridetro.dance.match.matchcenter.MatchCenterFragment;
import com.pridetro.dance.match.matchcenter.activity.HotMatchActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchFilterActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchListActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchWelfareWebViewActivity;
import com.pridetro.dance.match.matchcenter.activity.WelfareShareDialog;
import com.pridetro.dance.match.matchcenter.activity.MyMatchActivity;
import com.pridetro.dance.match.matchcenter.activity.MySignedUpProductActivity;
import com.pridetro.dance.match.matchcenter.dialog.GiftsReceivedDialog;
import com.pridetro.dance.match.matchcenter.dialog.JudgesScoringDialog;
import com.pridetro.dance.match.matchcenter.dialog.MyMuoLuoDanCoinsDialog;
import com.pridetro.dance.match.vote.activity.VoteProductDetailsActivity;
import com.pridetro.dance.match.vote.dialog.VoteResultDialog;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.competition.ApplyCompActivity;
import com.pridetro.dance.ui.activity.frame.competition.ApplyCompSecondActivity;
import com.pridetro.dance.ui.activity.frame.competition.CompetitionDetailActivity;
import com.pridetro.dance.ui.activity.frame.competition.MatchVideoListActivity;
import com.pridetro.dance.ui.activity.frame.third.VoteDetailActivity;
import com.pridetro.dance.ui.activity.frame.third.VoteInfoActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.utils.H5Helper;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import androidx.fragment.app.DialogFragment;
import backend.TeamRoutes;
import com.pridetro.dance.dialog.InputRealNameDialog;
import com.pridetro.dance.match.matchcenter.dialog.ChooseTeamDialog;
import com.pridetro.dance.match.matchcenter.dialog.CreateTeamDialog;
import com.pridetro.dance.match.matchcenter.dialog.TeamExistDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 活动 jobs past the activity center: activity lists, my activities and works, gifts, a vote's work page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * Set by openActivityTab, or directly in the test that starts without it, before each test
     * uses them.
     */
    private BackendServer backend;
    /**
     * The signed-in member whose phone, coins, token and nickName the assertions check.
     */
    private BackendServer.Member me;

    /** An activity of child activities opens its list with the children's works; 更多 opens the hot list. */
    @Test
    public void anActivityOfChildActivitiesAndTheHotList() throws Exception {
        FrameActivityMain main = openActivityTab("13800003701");
        for (String name : new String[] {"春季芭蕾展演", "秋季民族舞会", "冬季拉丁舞赛"}) backend.addMatch(name, 1);
        BackendServer.Match league = backend.addMatch("城市街舞联赛", 1);
        // Category 2 on the league, with a child linked by parentId, is what the test expects to
        // hide the child from the center while listing it on the league's own page.
        league.category = 2;
        BackendServer.Match child = backend.addMatch("北京赛区选拔", 1);
        child.parentId = league.matchId;
        backend.enter(child, "13800003702", "胡同里的街舞");
        View center = centerOf(main);
        waitFor(center, "城市街舞联赛", "更多");
        // The child activity must not be listed in the center itself.
        assertTrue(!shows(center, "北京赛区选拔"));

        tapText(center, "城市街舞联赛");
        // started() asserts that the next recorded start is this class and launches it.
        View list = started(MatchListActivity.class);
        waitFor(list, "北京赛区选拔", "胡同里的街舞");

        tapText(center, "更多");
        View hot = started(HotMatchActivity.class);
        waitFor(hot, "城市街舞联赛", "冬季拉丁舞赛");
        assertTrue(((RecyclerView) hot.findViewById(R.id.rv)).getAdapter().getItemCount() >= 4); // and earlier tests' activities
    }

    /** The filter on an activity's page; 点赞最多 lists the most liked work first. */
    @Test
    public void filteringAnActivitysWorksByLikes() throws Exception {
        openActivityTab("13800003703");
        BackendServer.Match match = backend.addMatch("爵士舞挑战赛", 1);
        BackendServer.Entry liked = backend.enter(match, "13800003704", "先来的爵士");
        backend.enter(match, "13800003705", "后到的爵士");
        // Two likes on the earlier work, so that sorting by likes must put it ahead of the later
        // one.
        backend.momentLikes.put(liked.productId, new HashSet<>(Arrays.asList("1", "2")));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MatchSignUpDetailsActivity.class).putExtra("matchId", match.matchId);
        MatchSignUpDetailsActivity details = AppRun.start(MatchSignUpDetailsActivity.class, open);
        View root = details.getWindow().getDecorView();
        waitFor(root, "先来的爵士", "后到的爵士");
        // Before filtering, the later-entered work lists first, so the final await proves the
        // filter changed the order.
        assertEquals("后到的爵士", firstOf(root, "先来的爵士", "后到的爵士"));

        AppRun.tap(root.findViewById(R.id.ll_filter_box));
        // The filter screen is opened for a result; the test takes that recorded request and
        // starts the screen itself.
        Intent asked = shadowOf(details).getNextStartedActivityForResult().intent;
        MatchFilterActivity filter = AppRun.start(MatchFilterActivity.class, asked);
        View filterRoot = filter.getWindow().getDecorView();
        waitFor(filterRoot, "点赞最多");
        tapText(filterRoot, "点赞最多");
        AppRun.tap(filterRoot.findViewById(R.id.tv_finish));
        // The filter's result is handed back to the details screen by hand, with the same request
        // intent.
        shadowOf(details).receiveResult(asked, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        AppRun.await("the filter's name", () -> shows(root, "点赞最多"));
        // The await passes once the earlier, more liked work is found first in depth-first order.
        AppRun.await("the most liked first", () -> firstOf(root, "先来的爵士", "后到的爵士").equals("先来的爵士"));
    }

    /** 我的活动 lists the activities I entered; lafengdance://MySignUpProduct lists my works. */
    @Test
    public void myActivitiesAndMyWorks() throws Exception {
        FrameActivityMain main = openActivityTab("13800004101");
        BackendServer.Match mine = backend.addMatch("古典舞大赛", 1);
        backend.addMatch("别人的舞会", 1);
        backend.enter(mine, me.telephone, "春江花月夜");
        View center = centerOf(main);
        AppRun.await("the header", () -> shows(center, "我的活动"));
        tapText(center, "我的活动");
        View myMatches = started(MyMatchActivity.class);
        // Besides the name, the page is expected to show the count of one entered activity.
        AppRun.await("my activity", () -> shows(myMatches, "古典舞大赛") && shows(myMatches, "(1)"));
        // The activity the member did not enter is absent.
        assertTrue(!shows(myMatches, "别人的舞会"));

        // Routing the scheme URL only records the start; started() then launches the screen.
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        View myWorks = started(MySignedUpProductActivity.class);
        AppRun.await("my work", () -> shows(myWorks, "春江花月夜") && shows(myWorks, "已报名"));
    }

    /** My entered work names the turn it was entered in and its project. */
    @Test
    public void myWorkNamesItsTurnAndProject() throws Exception {
        openActivityTab("13800004102");
        BackendServer.Match match = backend.addMatch("民族舞大赛", 1);
        // The turn must exist before the entry, so the work is listed under it.
        ActivityRoutes.addTurn(match, "初赛", 1);
        BackendServer.Entry work = backend.enter(match, me.telephone, "孔雀舞");
        work.videoCategoryId = ActivityRoutes.addCategory(match, "独舞组", 2, 2).videoCategoryId;
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        View root = AppRun.start(MySignedUpProductActivity.class, AppRun.nextStarted()).getWindow().getDecorView();
        // The work's label is expected to join the turn and the project with a hyphen.
        waitFor(root, "孔雀舞", "初赛-独舞组");
    }

    /** A gift bought with M coins for a work; the work's gifts received; too few coins. */
    @Test
    public void sendingAGiftWithCoins() throws Exception {
        openActivityTab("13800004201");
        // One coin, which the first gift uses up: the assertion after it expects 0.
        me.coins = 1;
        BackendServer.Match match = backend.addMatch("少儿拉丁舞赛", 1);
        BackendServer.Entry work = backend.enter(match, "13800004202", "恰恰小精灵");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MatchSignUpDetailsActivity.class).putExtra("matchId", match.matchId);
        MatchSignUpDetailsActivity details = AppRun.start(MatchSignUpDetailsActivity.class, open);
        View root = details.getWindow().getDecorView();
        AppRun.await("the work", () -> shows(root, "恰恰小精灵") && shows(root, "快为TA送一份礼物吧"));

        // The sheet is opened anew for each attempt; giftSheet waits until its gift entry shows.
        View sheet = giftSheet(details, root);
        AppRun.tap(sheet.findViewById(R.id.tv_received));
        // The gift counts only once the backend has it and the work's gift total shows.
        AppRun.await("the gift", () -> work.gifts.size() == 1 && shows(root, "共1份礼物"));
        assertEquals(0, me.coins);

        sheet = giftSheet(details, root);
        AppRun.tap(sheet.findViewById(R.id.tv_received));
        // String.valueOf keeps the check from failing with a null toast while waiting.
        AppRun.await("too few coins", () -> String.valueOf(AppRun.latestToast()).contains("M币不足"));
        // The refused second gift leaves the backend's gift list unchanged.
        assertEquals(1, work.gifts.size());

        AppRun.tap(root.findViewById(R.id.ll_gifts_box));
        AppRun.await("the gifts received", () -> {
            // The received-gifts dialog must list the giver's nickname and the gift.
            GiftsReceivedDialog received = AppRun.find(details.getSupportFragmentManager(), GiftsReceivedDialog.class);
            return received != null && received.getView() != null && shows(received.getView(), me.nickName) && shows(received.getView(), "鲜花");
        });
    }

    /** A vote's work page (lafengdance://VoteVideoDetail) votes until the member's votes are used up. */
    @Test
    public void votingFromAWorksPageUntilNoVotesAreLeft() throws Exception {
        openActivityTab("13800004701");
        BackendServer.Match match = backend.addMatch("街舞人气榜", 1);
        BackendServer.Entry work = backend.enter(match, "13800004702", "机械舞之王");
        BackendServer.Entry other = backend.enter(match, "13800004703", "锁舞少年");
        // The vote allows 2 votes, which the button label counts down.
        BackendServer.Vote vote = backend.addVote(match, "街舞人气投票", 2);
        // Opens the work's vote page through the scheme with the vote and work ids as query
        // parameters.
        UrlScheme.actionUrl(UrlScheme.VOTE_VIDEO_DETAIL_LIST + "?voteId=" + vote.voteId + "&voteVideoId=" + work.productId);
        Intent next = AppRun.nextStarted();
        assertEquals(VoteProductDetailsActivity.class.getName(), next.getComponent().getClassName());
        VoteProductDetailsActivity page = AppRun.start(VoteProductDetailsActivity.class, next);
        View root = page.getWindow().getDecorView();
        waitFor(root, "投票（剩2次）", "锁舞少年");
        // another work liked on another page leaves this work's likes alone
        MomentEvent liked = new MomentEvent();
        liked.setProductId(other.productId);
        liked.setIsLike(1);
        liked.setIsLikeCount(7);
        RxBus.getInstance().post(liked);
        // Lets the bus event reach the page before the label is read.
        AppRun.settle();
        assertEquals("点赞", ((TextView) page.findViewById(R.id.tv_like_size)).getText().toString());
        View voteButton = root.findViewById(R.id.ll_bottom_box).findViewById(R.id.tv_start_vote);

        AppRun.tap(voteButton);
        AppRun.await("one vote", () -> shows(root, "投票（剩1次）"));
        AppRun.tap(voteButton);
        AppRun.await("the last vote", () -> shows(root, "投票（剩0次）"));
        assertEquals(2, work.votes);
        // The call count before the last tap, so only the calls made after it are searched for the
        // vote endpoint.
        int before = backend.calls.size();
        // Closes the dialogs left by the two votes, so the await below can only pass on a dialog
        // opened by the third tap.
        dismissAll(page);
        AppRun.tap(voteButton);
        AppRun.await("the used-up notice", () -> AppRun.find(page.getSupportFragmentManager(), VoteResultDialog.class) != null);
        // With no votes left, the page must not call the vote endpoint.
        assertTrue(!backend.calls.subList(before, backend.calls.size()).contains("catalog/vote/addMemberVoteVtpt"));
        assertEquals(2, work.votes);
    }

    /** 编辑作品 on my work reopens it with its images; a new name goes to the server and shows on the work. */
    @Test
    public void editingMyEnteredWork() throws Exception {
        openActivityTab("13800004001");
        BackendServer.Match match = backend.addMatch("摩登舞征集", 1);
        BackendServer.Entry work = backend.enter(match, me.telephone, "华尔兹初稿");
        // The work's image JSON points at a file served by the backend, so the edit screen can
        // load the image.
        work.imageJson = "[{\"imageUrl\":\"" + backend.url() + "files/match_image/waltz.png\",\"imageWith\":40,\"imageHeight\":30}]";
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        MySignedUpProductActivity mine = AppRun.start(MySignedUpProductActivity.class, AppRun.nextStarted());
        View list = mine.getWindow().getDecorView();
        waitFor(list, "华尔兹初稿", "编辑作品");
        tapText(list, "编辑作品");
        View root = started(MatchSignUpActivity.class);
        // The edit flow first shows the work's image step; its next button then leads to the
        // details step.
        AppRun.await("the work's images", () -> root.findViewById(R.id.iv_change_product) != null && root.findViewById(R.id.iv_change_product).isShown());
        AppRun.tap(root.findViewById(R.id.tv_next));
        AppRun.await("the work's details", () -> root.findViewById(R.id.et_product_name) != null && root.findViewById(R.id.et_product_name).isShown());
        assertEquals("华尔兹初稿", ((TextView) root.findViewById(R.id.et_product_name)).getText().toString());
        ((TextView) root.findViewById(R.id.et_product_name)).setText("华尔兹定稿");
        AppRun.tap(root.findViewById(R.id.tv_next));
        // The rename counts once the backend entry's title changes.
        AppRun.await("the update", () -> "华尔兹定稿".equals(work.title));
        // Still one entry: the edit updated the work instead of entering a new one.
        assertEquals(1, match.entries.size());

        // A fresh screen instance, so the list is fetched again and shows the new name.
        mine = AppRun.start(MySignedUpProductActivity.class, new Intent(RuntimeEnvironment.getApplication(), MySignedUpProductActivity.class));
        waitFor(mine.getWindow().getDecorView(), "华尔兹定稿");
    }

    /** My work's judges' remarks (the score badge), and thanking a judge for one. */
    @Test
    public void thankingAJudgeForARemarkOnMyWork() throws Exception {
        openActivityTab("13800004301");
        BackendServer.Match match = backend.addMatch("广场舞评审赛", 1);
        BackendServer.Entry work = backend.enter(match, me.telephone, "最炫民族风");
        work.videoCategoryId = 3;
        // The remark is kept so the test can see the backend set its replyTime when thanked.
        ActivityRoutes.Score remark = ActivityRoutes.addScore(work, "王评委", "队形整齐，节奏感强");
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        Intent next = AppRun.nextStarted();
        MySignedUpProductActivity mine = AppRun.start(MySignedUpProductActivity.class, next);
        View root = mine.getWindow().getDecorView();
        waitFor(root, "最炫民族风");

        AppRun.tap(root.findViewById(R.id.iv_look_comment));
        // A one-slot array carries the dialog's window out of the await lambda.
        View[] sheet = new View[1];
        AppRun.await("the judges' remarks", () -> {
            JudgesScoringDialog d = AppRun.find(mine.getSupportFragmentManager(), JudgesScoringDialog.class);
            // Null until the dialog fragment has created its dialog; the decor view is what holds
            // the sheet's texts.
            sheet[0] = d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
            return sheet[0] != null && shows(sheet[0], "王评委") && shows(sheet[0], "队形整齐");
        });
        AppRun.tap(sheet[0].findViewById(R.id.iv_thanks));
        // The backend sets replyTime when the thanks arrives.
        AppRun.await("the thanks", () -> remark.replyTime != null);
        // After the thanks, the sheet also shows the member's nickname.
        assertTrue(shows(sheet[0], me.nickName));
    }

    /** The judges' page (lafengdance://JudgesAuth) records a voice remark for its page: getSoundAuth starts the recorder, stopSound hands the recording back. */
    @Test
    public void theJudgesPageRecordsAVoiceRemark() throws Exception {
        openActivityTab("13800004302");
        // Grants the camera, media, recording and audio-settings permissions up front, so the
        // page's recorder starts without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        UrlScheme.actionUrl(UrlScheme.JudgesAuth);
        JudgesAppraisalScoringActivity page = AppRun.start(JudgesAppraisalScoringActivity.class, AppRun.nextStarted());
        WebView web = page.findViewById(R.id.web_view);
        bridge(web, "getSoundAuth");
        // The recording directory is read from the app's own helper, so the test looks where the
        // recorder writes.
        File dir = new File(SDCardUtils.getRecordAudioDir(page));
        AppRun.await("the recording", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // it starts half a second after the grant
            File[] files = dir.listFiles();
            // Exactly one non-empty file means the recorder started and wrote data.
            return files != null && files.length == 1 && files[0].length() > 0;
        });
        // The bridge's answer to getSoundAuth is loaded into the WebView under its callback id.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("cb_getSoundAuth"));
        File recording = dir.listFiles()[0];
        // Registers a duration of 2500 ms for the recording, so the shadow player reports it; the
        // answer is then expected to carry it as 2.5 seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(2_500, 0));
        bridge(web, "stopSound");
        AppRun.await("the voice remark", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String answer = shadowOf(web).getLastLoadedUrl();
            return answer.contains("cb_stopSound") && answer.contains("mp3;base64,") && answer.contains("2.5"); // JSON writes its / as \\/
        });
    }

    /** What the page's script sends to the app's jsToYiabi handler. */
    private static void bridge(WebView web, String funname) throws Exception {
        // The handler's data is itself a JSON string nested inside the message, as the page's
        // bridge sends it.
        JSONObject data = new JSONObject().put("pluginname", "GetInputHeightVc").put("funname", funname);
        // The callback id is cb_ plus the function name, so each answer can be told apart in the
        // last loaded URL.
        JSONObject message = new JSONObject().put("handlerName", "jsToYiabi").put("data", data.toString()).put("callbackId", "cb_" + funname);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8"));
    }

    /** 邀请老师 on my entered work: to WeChat as the mini-program card (also from a sheet recreated by a turn of the phone), and to a chat friend as the teacher card. */
    @Test
    public void invitingATeacherForMyWork() throws Exception {
        openActivityTab("13800004401");
        BackendServer.Member teacher = backend.register("13800004402");
        // Follows in both directions; the test then expects the teacher in the chat-friend list.
        backend.follow(me, teacher);
        backend.follow(teacher, me);
        BackendServer.Match match = backend.addMatch("少儿舞蹈赛", 1);
        BackendServer.Entry work = backend.enter(match, me.telephone, "小小天鹅");
        work.videoCategoryId = 3;
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        // Built through a controller, so the same screen can be recreated later as a turn of the
        // phone would.
        ActivityController<MySignedUpProductActivity> run = Robolectric.buildActivity(MySignedUpProductActivity.class, AppRun.nextStarted()).setup();
        View before = run.get().getWindow().getDecorView();
        waitFor(before, "小小天鹅");

        // The record count before sharing, so the new record is the one at this index.
        int shared = ShareSDK.getSharedRecords().size();
        AppRun.tap(before.findViewById(R.id.itv1));
        // Waits for the sheet before recreating, so a shown sheet goes through the recreation.
        inviteSheet(run.get());
        // After recreate, the old activity and views are stale; the test goes on with the new
        // instance.
        MySignedUpProductActivity mine = run.recreate().get();
        View root = mine.getWindow().getDecorView();
        waitFor(root, "小小天鹅");
        AppRun.tap(inviteSheet(mine).findViewById(R.id.ll_wx_friend_box));
        AppRun.await("the WeChat card", () -> ShareSDK.getSharedRecords().size() > shared);
        // The mini-program path must carry the work's productId and type=2.
        assertTrue(ShareSDK.getSharedRecords().get(shared).params.getWxPath().contains("productId=" + work.productId + "&type=2"));

        AppRun.tap(root.findViewById(R.id.itv1));
        AppRun.tap(inviteSheet(mine).findViewById(R.id.ll_friend_box));
        View choose = started(ChooseChatFriendActivity.class);
        waitFor(choose, teacher.nickName);
        tapText(choose, teacher.nickName);
        View chat = started(ChatActivity.class);
        // Advances the main clock one second, because the chat sends its card only then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the chat sends what it was handed a second after it opens
        waitFor(chat, "您指导的《小小天鹅》正在比赛");
        // The last message in the conversation with the teacher is the custom card, whose event
        // and params are checked.
        EMCustomMessageBody card = (EMCustomMessageBody) EMClient.getInstance().chatManager().getConversation(teacher.memberId).getLastMessage().getBody();
        assertEquals("event_teacher", card.event());
        assertEquals(String.valueOf(work.productId), card.getParams().get("matchVideoId"));
        // A share record must exist whose type is the teacher invite and whose share-data id
        // matches the card's.
        AppRun.await("the invitation share", () -> CreateRoutes.shares.stream().anyMatch(r -> "friend_teacher_invite".equals(r.get("shareType"))
                && card.getParams().get("memberShareDataId").equals(r.get("memberShareDataId"))));

        // the teacher (the device's member switched) opens the card in their chat and confirms guiding the work, which then shows its teacher
        EMClient.getInstance().logout(true, null);
        // startAs returns the teacher's main frame, which serves as the context for opening the
        // chat with the inviter.
        CommonUtils.INSTANCE.openChatActivity(startAs(teacher), me.memberId);
        View received = started(ChatActivity.class);
        waitFor(received, "您指导的《小小天鹅》正在比赛");
        tapText(received, "您指导的《小小天鹅》正在比赛");
        // nextOf skips any other starts the chat made before the work's page.
        MomentDetailsActivity page = AppRun.start(MomentDetailsActivity.class, nextOf(MomentDetailsActivity.class));
        AppRun.await("the confirmation box", () -> AppRun.find(page.getSupportFragmentManager(), TeacherInviteAuthDialog.class) != null
                && AppRun.find(page.getSupportFragmentManager(), TeacherInviteAuthDialog.class).getView() != null);
        AppRun.settle(); // the box fills in the member's stored name when it comes: the teacher types after it
        View box = AppRun.find(page.getSupportFragmentManager(), TeacherInviteAuthDialog.class).getView();
        ((EditText) box.findViewById(R.id.et_real_name)).setText("李老师");
        AppRun.tap(box.findViewById(R.id.tv_right));
        // teacherApplications holds pairs of member id and product id; the teacher's pair for this
        // work must appear.
        AppRun.await("the teacher's confirmation", () -> VideoRoutes.teacherApplications.stream()
                .anyMatch(a -> a[0].equals(teacher.memberId) && a[1].equals(String.valueOf(work.productId))));

        EMClient.getInstance().logout(true, null);
        // Switches back to the inviting member to see the work's teacher.
        startAs(me);
        UrlScheme.actionUrl(UrlScheme.MY_SIGN_UP_MATCH);
        View again = AppRun.start(MySignedUpProductActivity.class, nextOf(MySignedUpProductActivity.class)).getWindow().getDecorView();
        // The teacher avatar on the work shows only after the list refreshes, so each check first
        // idles the looper.
        AppRun.await("the work's teacher", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View avatar = again.findViewById(R.id.iv_teacher_img);
            return avatar != null && avatar.isShown();
        });
    }

    /**
     * Returns the invite dialog's window once the dialog exists, whether opened on this screen or
     * restored after recreation.
     */
    private static View inviteSheet(FragmentActivity activity) throws Exception {
        View[] sheet = new View[1];
        AppRun.await("the invite sheet", () -> {
            InviteTeacherDialog d = AppRun.find(activity.getSupportFragmentManager(), InviteTeacherDialog.class);
            sheet[0] = d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
            return sheet[0] != null;
        });
        return sheet[0];
    }

    /** The older pages: lafengdance://MatchDetail lists the turns; + for the running later turn opens its entry page with the first round's project, zone and school. */
    @Test
    public void aLaterTurnOfTheOlderCompetitionPages() throws Exception {
        openActivityTab("13800004601");
        BackendServer.Match match = backend.addMatch("老年舞蹈大赛", 1);
        // Adds the first turn, then the second; the doc comment above calls the second the running
        // turn.
        ActivityRoutes.addTurn(match, "海选", -1);
        ActivityRoutes.Turn second = ActivityRoutes.addTurn(match, "复赛", 1);
        // The member's first-round enrollment, whose project, zone and school the entry form for
        // the later turn is expected to copy.
        ActivityRoutes.enroll(match, me, "广场舞", "华东赛区", "上海老年大学");
        CreateRoutes.Video clip = new CreateRoutes.Video(); // an uploaded video of the project
        clip.videoId = "v4601";
        clip.memberId = me.memberId;
        // A mutable map, because Map.of alone returns an immutable one.
        clip.record = new HashMap<>(Map.of("videoTitle", "广场舞复赛新编", "videoCategoryId", "1"));
        CreateRoutes.videos.put(clip.videoId, clip);
        // A 30-second duration for the video's play URL, so the shadow player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "vod/play?videoId=v4601"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        UrlScheme.actionUrl(UrlScheme.MATCH_DETAIL + "?matchId=" + match.matchId);
        View page = started(CommonFrameActivity.class);
        waitFor(page, "海选", "复赛");
        // the page asks only for the running turn, which it selects
        AppRun.await("the running turn's answer", () -> backend.calls.stream().filter("catalog/sign_match/isJoinMatchVersionTwoPointOne"::equals).count() >= 1);
        // A counter so the condition first holds on its 13th check, giving await that many rounds
        // to deliver the answers.
        int[] idles = {0};
        AppRun.await("their delivery", () -> ++idles[0] > 12);
        tapText(page, "复赛");
        waitFor(page, "上传复赛的参赛作品");
        AppRun.tap(page.findViewById(R.id.matchSecondVideoAddIv));
        View apply = started(ApplyCompSecondActivity.class);
        waitFor(apply, "广场舞", "华东赛区", "上海老年大学");
        int[] settle = {0};
        // The same counting, started only once the videos endpoint has been called.
        AppRun.await("the videos' answer", () -> backend.calls.contains("catalog/video/getMayJoinMatchVideos") && ++settle[0] > 12);
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        // Submitting without a chosen video gives the choose-a-work toast.
        assertEquals("请选择参赛作品", AppRun.latestToast());

        AppRun.tap(apply.findViewById(R.id.applyCompSelectVideoLl));
        // The video picker is the latest dialog shown.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(picker, "广场舞复赛新编");
        tapText(picker, "广场舞复赛新编");
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        // The entry counts once the second turn holds one work and the success toast shows.
        AppRun.await("the entry", () -> second.works.size() == 1 && "报名成功".equals(AppRun.latestToast()));
        // The entry must name the uploaded video's id.
        assertEquals("v4601", second.works.get(0).get("videoId"));
    }

    /** The older pages: + for the running first round opens ApplyCompActivity: project, zone, school and an uploaded video make the entry, which 查看全部 lists. */
    @Test
    public void aFirstRoundEntryOfTheOlderCompetitionPages() throws Exception {
        openActivityTab("13800004602");
        BackendServer.Match match = backend.addMatch("少儿舞蹈大赛", 1);
        ActivityRoutes.Turn first = ActivityRoutes.addTurn(match, "海选", 1);
        // A project for the first round, which the uploaded clip's videoCategoryId points at.
        ActivityRoutes.Category solo = ActivityRoutes.addCategory(match, "独舞", 2, 3);
        // A school in the zone, so chooseEntry can pick it.
        MineRoutes.addSchool("北京市", "东城区", "东城少年宫");
        CreateRoutes.Video clip = new CreateRoutes.Video(); // an uploaded video of the project
        clip.videoId = "v4602";
        clip.memberId = me.memberId;
        clip.record = new HashMap<>(Map.of("videoTitle", "小天鹅独舞", "videoCategoryId", String.valueOf(solo.videoCategoryId)));
        CreateRoutes.videos.put(clip.videoId, clip);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "vod/play?videoId=v4602"), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        UrlScheme.actionUrl(UrlScheme.MATCH_DETAIL + "?matchId=" + match.matchId);
        View page = started(CommonFrameActivity.class);
        waitFor(page, "上传海选的参赛作品");
        AppRun.tap(page.findViewById(R.id.matchSecondVideoAddIv));
        View apply = started(ApplyCompActivity.class);
        // Lets the form's lists arrive before the empty submit.
        AppRun.settle();
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        // Submitting with nothing chosen names the missing project first.
        assertEquals("请选择参赛项目", AppRun.latestToast());
        chooseEntry(apply);
        AppRun.settle();
        AppRun.tap(apply.findViewById(R.id.applyCompSelectVideoLl));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(picker, "小天鹅独舞");
        tapText(picker, "小天鹅独舞");
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        AppRun.await("the entry", () -> first.works.size() == 1 && "报名成功".equals(AppRun.latestToast()));
        assertEquals("v4602", first.works.get(0).get("videoId"));

        // The detail page from before the entry lists the new work under its view-all link.
        tapText(page, "查看全部");
        waitFor(started(MatchVideoListActivity.class), "小天鹅独舞");
    }

    /** The older pages: a local video for the first round goes up once, however often 提交 is tapped while it uploads. */
    @Test
    public void aFirstRoundEntryWithALocalVideoIsSentOnce() throws Exception {
        openActivityTab("13800004604");
        BackendServer.Match match = backend.addMatch("民族舞大赛", 1);
        ActivityRoutes.Turn first = ActivityRoutes.addTurn(match, "海选", 1);
        ActivityRoutes.addCategory(match, "独舞", 2, 3);
        MineRoutes.addSchool("北京市", "东城区", "东城少年宫");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UrlScheme.actionUrl(UrlScheme.MATCH_DETAIL + "?matchId=" + match.matchId);
        View page = started(CommonFrameActivity.class);
        waitFor(page, "上传海选的参赛作品");
        AppRun.tap(page.findViewById(R.id.matchSecondVideoAddIv));
        ApplyCompActivity activity = AppRun.start(ApplyCompActivity.class, AppRun.nextStarted());
        View apply = activity.getWindow().getDecorView();
        chooseEntry(apply);
        // The file's bytes, compared at the end with the bytes the backend received.
        byte[] bytes = "a local dance video".getBytes("UTF-8");
        File video = new File(activity.getCacheDir(), "dance.mp4");
        Files.write(video.toPath(), bytes);
        // Set before the provider is created, because the provider reads this static field on
        // every query.
        PickedVideo.path = video.getPath(); // the gallery's row for the picked video
        // Registers the fake provider under the MediaStore authority, so the app's query of the
        // picked content URI gets the file path.
        Robolectric.buildContentProvider(PickedVideo.class).create(MediaStore.AUTHORITY);
        AppRun.tap(apply.findViewById(R.id.applyCompSelectVideoLl));
        // The gallery is opened for a result; the test answers it with a content URI for row 1.
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(MediaStore.Video.Media.EXTERNAL_CONTENT_URI + "/1")));
        // Waits until the form shows the picked video.
        AppRun.await("the picked video", () -> apply.findViewById(R.id.applyCompSelectVideoShowFl).isShown());
        ((EditText) apply.findViewById(R.id.mLlVideoTitleEdt)).setText("本地独舞");
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        // The second tap comes while the first upload is still running and must only show the
        // repeat-submit toast.
        AppRun.tap(apply.findViewById(R.id.mTvSubmit));
        assertEquals("正在提交,请勿重复提交", AppRun.latestToast());
        AppRun.await("the entry", () -> "报名成功".equals(AppRun.latestToast()));
        // Settles after the success, so a second upload would already have reached the backend.
        AppRun.settle();
        assertEquals(1, first.works.size());
        // Exactly one stored video with these bytes means the file went up once.
        assertEquals(1, CreateRoutes.videos.values().stream().filter(v -> Arrays.equals(bytes, v.bytes)).count());
    }

    /** The gallery's video rows: the one picked, by its file's path. */
    public static class PickedVideo extends ContentProvider {
        static String path;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            row.addRow(new Object[] {path});
            return row;
        }
        @Override public String getType(Uri uri) { return "video/mp4"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The entry form's project, zone and school: the first of each. */
    private static void chooseEntry(View apply) throws Exception {
        // Each tap opens a list dialog for the project, zone or school, and item 0 picks the first
        // entry.
        for (int choice : new int[] {R.id.mLlProject, R.id.mLlZone, R.id.mLlCompany}) {
            AppRun.settle(); // the zone's schools come with the zone
            AppRun.tap(apply.findViewById(choice));
            shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_main)).performItemClick(0);
        }
        // The form must show the chosen project, zone and school.
        waitFor(apply, "独舞", "东城区", "东城少年宫");
    }

    /** The older pages: lafengdance://CompetitionDetail opens the activity's detail page, whose 立即报名 opens its first-round entry. */
    @Test
    public void theOlderCompetitionDetailOpensByItsRoute() throws Exception {
        openActivityTab("13800004603");
        BackendServer.Match match = backend.addMatch("中老年广场舞赛", 1);
        ActivityRoutes.addTurn(match, "初赛", 1);
        ActivityRoutes.addCategory(match, "广场舞", 2, 3);
        UrlScheme.actionUrl(UrlScheme.COMPETITION_DETAIL + "?EXTRA_ID=" + match.matchId);
        View page = started(CompetitionDetailActivity.class);
        // The page must show the name, the entry type, the date range built from the match's
        // dates, and the sign-up button.
        waitFor(page, "中老年广场舞赛", "报名类型: 个人", match.startDate + " 至 " + match.endDate, "立即报名");
        // The sign-up button is tapped only after the member's entry check has been called.
        AppRun.await("the member's entry check", () -> backend.calls.contains("catalog/sign_match/isJoinMatch"));
        tapText(page, "立即报名");
        // The sign-up start carries the match id as a string extra.
        assertEquals(String.valueOf(match.matchId), AppRun.nextStarted().getStringExtra("EXTRA_STRING"));
    }

    /** 活动福利 opens the welfare page with the member's cookies; its poster goes to WeChat Moments; its bridge goes back to the 活动 tab. */
    @Test
    public void theWelfarePageSharesItsPosterAndRoutesBack() throws Exception {
        FrameActivityMain main = openActivityTab("13800004501");
        View center = centerOf(main);
        AppRun.await("the header", () -> shows(center, "活动福利"));
        tapText(center, "活动福利");
        Intent next = AppRun.nextStarted();
        MatchWelfareWebViewActivity welfare = AppRun.start(MatchWelfareWebViewActivity.class, next);
        WebView web = welfare.findViewById(R.id.web_view);
        // The page loads the welfare URL from H5Helper.
        assertEquals(H5Helper.getMatchWelfare(), shadowOf(web).getLastLoadedUrl());
        // The member's token is set as a cookie for that URL before the page loads.
        assertTrue(CookieManager.getInstance().getCookie(H5Helper.getMatchWelfare()).contains("token=" + me.token));

        View root = welfare.getWindow().getDecorView();
        tapText(root, "分享");
        AppRun.await("the share sheet", () -> AppRun.find(welfare.getSupportFragmentManager(), WelfareShareDialog.class) != null);
        // The record count before sharing, so the record at this index is the poster's share.
        int shared = ShareSDK.getSharedRecords().size();
        tapText(AppRun.find(welfare.getSupportFragmentManager(), WelfareShareDialog.class).getDialog().getWindow().getDecorView(), "朋友圈");
        ShareSDK.SharedRecord poster = ShareSDK.getSharedRecords().get(shared);
        assertEquals(WechatMoments.NAME, poster.platform);

        // A bridge message whose params ask for the Home route with tabIndex=1.
        String message = "[{\"handlerName\":\"jsToYiabi\",\"data\":\"{\\\"params\\\":{\\\"routeUrl\\\":\\\"lafengdance://Home?tabIndex=1\\\"}}\"}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        StringBuilder actions = new StringBuilder();
        // Drains every started intent and records the action and parameters of those aimed at the
        // main frame.
        for (Intent back; (back = AppRun.nextStarted()) != null; ) {
            if (!FrameActivityMain.class.getName().equals(back.getComponent() == null ? null : back.getComponent().getClassName())) continue;
            actions.append(back.getStringExtra("action")).append(back.getSerializableExtra("parameters")).append(';');
        }
        // The route must reach the main frame as action MATCH with no parameters, and not as the
        // raw Home route with its tabIndex map.
        assertTrue(actions.toString(), actions.toString().contains("MATCHnull;") && !actions.toString().contains("Home{tabIndex=1};"));
        assertTrue(welfare.isFinishing());
    }

    /** The start screen's advert for a vote opens the older vote page; a vote from its grid (投票成功), and the work there opens its product page; 排行榜 ranks the works; the work's own page counts another vote. */
    @Test
    @Config(qualifiers = "w320dp-h640dp") // a phone's screen: the vote's head takes most of the default one
    public void theOlderVotePageFromTheStartAdvert() throws Exception {
        // Registers the member directly, because the advert must be seeded before the app's first
        // start.
        backend = AppRun.backend();
        me = backend.register("13800004901");
        BackendServer.Match match = backend.addMatch("社区舞蹈投票赛", 1);
        backend.enter(match, "13800004902", "荷塘月色");
        BackendServer.Entry work = backend.enter(match, "13800004903", "踏浪");
        // A vote allowing 3 votes over the two works.
        BackendServer.Vote vote = backend.addVote(match, "社区舞蹈人气投票", 3);
        // an advert with its image (its button shows once the image is in), of the older banner type 4
        java.util.Map<String, Object> advert = HomeRoutes.addAdvert(backend, "", 3);
        advert.put("type", 4);
        // The advert links to the vote by its id.
        advert.put("link", "voteId=" + vote.voteId);
        Intent[] info = new Intent[1];
        // The finally removes the advert even on failure, so later starts of the app show none.
        try {
            SharedPreferencesTool.setEditor("SP_TIPS", true);
            AppRun.storeMember(me);
            SplashLogoActivity first = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
            // The first start fetches the advert; only the second start shows it.
            AppRun.await("the first start", first::isFinishing); // the advert it fetched shows on the next start
            SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
            View button = splash.findViewById(R.id.ivAdvertButton);
            // The button gets its listener only after the advert image is in.
            AppRun.await("the advert", button::hasOnClickListeners);
            AppRun.tap(button);
            AppRun.await("the vote page", () -> {
                // Drains every started intent and keeps the vote page's intent if one was started.
                for (Intent i; (i = AppRun.nextStarted()) != null; ) {
                    if (VoteInfoActivity.class.getName().equals(i.getComponent().getClassName())) info[0] = i;
                }
                return info[0] != null;
            });
        } finally {
            backend.adverts.remove(advert);
        }
        VoteInfoActivity page = AppRun.start(VoteInfoActivity.class, info[0]);
        View root = page.getWindow().getDecorView();
        waitFor(root, "社区舞蹈人气投票", "荷塘月色");
        RecyclerView grid = root.findViewById(R.id.recycler);
        // Scrolls to the last item so its row is bound and shown.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        waitFor(root, "踏浪");
        View row = find(root, "踏浪");
        while (row.findViewById(R.id.mTvBtnVote) == null) row = (View) row.getParent();
        AppRun.tap(row.findViewById(R.id.mTvBtnVote));
        AppRun.await("the vote", () -> work.votes == 1 && "投票成功".equals(AppRun.latestToast()));
        // Lets the grid reload after the vote before looking up the row again, since the old views
        // may be replaced.
        AppRun.settle(); // the page reloads its grid after the vote
        // a tap on the work opens its product page for this vote and work
        View item = find(root, "踏浪");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        AppRun.tap(item);
        Intent product = nextOf(VoteProductDetailsActivity.class);
        assertEquals(String.valueOf(vote.voteId), product.getStringExtra("voteId"));
        assertEquals(String.valueOf(work.productId), product.getStringExtra("voteVideoId"));

        // Back to the top, idled so the tab bar is laid out before it is tapped.
        grid.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = root.findViewById(R.id.tab_layout);
        // The second tab is the ranking.
        AppRun.tap(tabs.getTabAt(1).view);
        // The ranking must show one vote and list the voted work first.
        AppRun.await("the ranking", () -> shows(root, "1票") && "踏浪".equals(firstOf(root, "踏浪", "荷塘月色")));

        // a ranked work opens its own vote page (VoteDetailActivity) with its video, votes and rank
        VideoRoutes.clips.put(work.productId, VideoRoutes.addVideo(backend, "13800004903", "踏浪", "民族舞"));
        tapText(root, "踏浪");
        Intent next;
        // Skips the starts before the work's vote page.
        while (!VoteDetailActivity.class.getName().equals((next = AppRun.nextStarted()).getComponent().getClassName())) { }
        VoteDetailActivity detail = AppRun.start(VoteDetailActivity.class, next);
        View own = detail.getWindow().getDecorView();
        // The page must show the work's name, its one vote and rank 1.
        AppRun.await("its votes", () -> shows(own.findViewById(R.id.mTvInfo), "踏浪") && shows(own.findViewById(R.id.mTvVoteNum), "1")
                && shows(own.findViewById(R.id.mTvVoteRank), "1"));
        AppRun.tap(own.findViewById(R.id.mTvBtnVote));
        // The page's own vote button adds a second vote, shown on the page.
        AppRun.await("the second vote", () -> work.votes == 2 && shows(own.findViewById(R.id.mTvVoteNum), "2"));
    }

    /** A sign-up with a team project: the team row's 创建团队 with a name that exists opens TeamExistDialog, which applies to join that team. */
    @Test
    public void aTeamProjectsSignUpOffersTheExistingTeam() throws Exception {
        FrameActivityMain main = openActivityTab("13800003903");
        BackendServer.Match match = backend.addMatch("团体舞大赛", 1);
        ActivityRoutes.addCategory(match, "群舞组", 1, 2);
        // A team already named as the member will type, so creating it leads to the exists dialog.
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800003904", "飞扬舞团", "李飞扬");
        View center = centerOf(main);
        waitFor(center, "团体舞大赛");
        tapText(center, "团体舞大赛");
        MatchSignUpDetailsActivity details = AppRun.start(MatchSignUpDetailsActivity.class, nextOf(MatchSignUpDetailsActivity.class));
        WebView web = details.findViewById(R.id.web_view);
        // A bridge message whose params carry a jump type, which leads the details page to start
        // the sign-up screen.
        String message = "[{\"handlerName\":\"jsToYiabi\",\"data\":\"{\\\"params\\\":{\\\"jumpViewType\\\":\\\"LJBM\\\"}}\"}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        Intent[] next = new Intent[1];
        // Polls the started intents until the sign-up screen appears.
        AppRun.await("the sign-up screen", () -> (next[0] = AppRun.nextStarted()) != null
                && MatchSignUpActivity.class.getName().equals(next[0].getComponent().getClassName()));
        MatchSignUpActivity signUp = AppRun.start(MatchSignUpActivity.class, next[0]);
        View root = signUp.getWindow().getDecorView();
        waitFor(root, "群舞组");
        tapText(root, "群舞组");
        AppRun.tap(root.findViewById(R.id.tv_next));
        // TeamTest's helper supplies a picked image for the work.
        TeamTest.pickImage(signUp, root.findViewById(R.id.iv_add_product));
        AppRun.await("the picked image", () -> root.findViewById(R.id.iv_change_product).isShown());
        AppRun.tap(root.findViewById(R.id.tv_next));
        AppRun.await("the team row", () -> root.findViewById(R.id.ll_choose_team).isShown());
        ((TextView) root.findViewById(R.id.et_product_name)).setText("飞扬群舞");
        AppRun.tap(root.findViewById(R.id.tv_next));
        // Without a team, the next step gives the choose-a-team toast.
        assertEquals("请选择团队", AppRun.latestToast());

        AppRun.tap(root.findViewById(R.id.ll_choose_team));
        View choose = dialogView(signUp, ChooseTeamDialog.class);
        waitFor(choose, "+创建团队");
        tapText(choose, "+创建团队");
        View create = dialogView(signUp, CreateTeamDialog.class);
        AppRun.settle(); // the dialogs fill in the member's stored name when it comes: the member types after it
        ((EditText) create.findViewById(R.id.et_team_name)).setText("飞扬舞团");
        ((EditText) create.findViewById(R.id.et_user_real_name)).setText("王小明");
        TeamTest.pickImage(signUp, create.findViewById(R.id.tv_choose_team_img));
        AppRun.await("the picked logo", () -> create.findViewById(R.id.iv_team_img).isShown());
        AppRun.tap(create.findViewById(R.id.tv_action));
        View exist = dialogView(signUp, TeamExistDialog.class);
        // The dialog must show the existing team and its leader's line.
        waitFor(exist, "飞扬舞团", "团长 李飞扬");
        // Applying to join asks for the member's real name first.
        AppRun.tap(exist.findViewById(R.id.tv_right));
        View name = dialogView(signUp, InputRealNameDialog.class);
        // Lets the dialog fill in any stored name before the test types over it.
        AppRun.settle();
        ((EditText) name.findViewById(R.id.et_real_name)).setText("王小明");
        AppRun.tap(name.findViewById(R.id.tv_right));
        AppRun.await("the application", () -> TeamRoutes.memberOf(team, me) != null);
        // The membership is expected with status 0, as the application waits for the leader.
        assertEquals(0, TeamRoutes.memberOf(team, me).status);
        AppRun.await("the answer", () -> "申请成功，请等待团长审核".equals(AppRun.latestToast()));
        // Still one team: applying did not create another.
        assertEquals(1, TeamRoutes.teams.size());
    }

    /** The shown window of the dialog fragment of the type, opened from the screen or another dialog. */
    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        // A one-slot array carries the window out of the await lambda.
        View[] window = new View[1];
        AppRun.await(type.getSimpleName(), () -> {
            DialogFragment d = AppRun.find(activity.getSupportFragmentManager(), type);
            window[0] = d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
            // Only a dialog whose window is shown counts, so one still being created or dismissed
            // is passed over.
            return window[0] != null && window[0].isShown();
        });
        return window[0];
    }

    /** The app started by a member who signed in on an earlier run. */
    private FrameActivityMain openActivityTab(String phone) throws Exception {
        // Sets the backend and me fields that the test body then uses.
        backend = AppRun.backend();
        me = backend.register(phone);
        // Sets the SP_TIPS preference before the splash starts.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        return startAs(me);
    }

    /** The app started again with this member signed in. */
    private static FrameActivityMain startAs(BackendServer.Member member) throws Exception {
        // Stores the member in the app before the splash starts, so it starts signed in.
        AppRun.storeMember(member);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        Intent next;
        // Skips starts until the main frame's intent, which is then launched.
        do {
            next = AppRun.nextStarted();
        } while (!FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        return AppRun.start(FrameActivityMain.class, next);
    }

    private static View centerOf(FrameActivityMain main) throws Exception {
        // The second bottom-bar entry; the await waits until the match center fragment has its
        // view.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(1));
        AppRun.await("the activity center", () -> AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class) != null
                && AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView() != null);
        return AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView();
    }

    /** The next started screen of the type, past any others. */
    private static Intent nextOf(Class<? extends Activity> type) {
        // Skips starts of other screens; the assertion fails the test if none of the type was
        // started.
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !type.getName().equals(next.getComponent().getClassName()));
        assertTrue("started " + type.getSimpleName(), next != null);
        return next;
    }

    /** The screen the app started next, which must be of the type. */
    private static View started(Class<? extends Activity> type) {
        // Unlike nextOf, skips nothing: the very next start must be of the type.
        Intent next = AppRun.nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return AppRun.start(type, next).getWindow().getDecorView();
    }

    /** The gift icon of the first work opens the gift sheet. */
    private static View giftSheet(FragmentActivity activity, View root) throws Exception {
        // findViewById returns the first gift icon in the tree, which belongs to the first work
        // listed.
        AppRun.tap(root.findViewById(R.id.iv_gift_giving));
        View[] sheet = new View[1];
        AppRun.await("the gift sheet", () -> {
            MyMuoLuoDanCoinsDialog d = AppRun.find(activity.getSupportFragmentManager(), MyMuoLuoDanCoinsDialog.class);
            sheet[0] = d == null || d.getDialog() == null ? null : d.getDialog().getWindow().getDecorView();
            // The sheet counts once its gift entry shows.
            return sheet[0] != null && shows(sheet[0], "鲜花");
        });
        return sheet[0];
    }

    private static void dismissAll(FragmentActivity activity) {
        VoteResultDialog d;
        // Executing the pending transactions after each dismiss takes the fragment out at once, so
        // find stops returning it and the loop ends.
        while ((d = AppRun.find(activity.getSupportFragmentManager(), VoteResultDialog.class)) != null) {
            d.dismissAllowingStateLoss();
            activity.getSupportFragmentManager().executePendingTransactions();
        }
    }

    /** Waits until the texts show; if they don't, says what does. */
    private static void waitFor(View root, String... texts) throws InterruptedException {
        try {
            AppRun.await(String.join(", ", texts), () -> {
                // Each check advances the main clock by 100 ms, so answers posted with a delay can
                // arrive between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lists that refresh a moment later
                return Arrays.stream(texts).allMatch(t -> shows(root, t));
            });
        } catch (AssertionError e) {
            StringBuilder shown = new StringBuilder();
            texts(root, shown);
            throw new AssertionError(e.getMessage() + "; shown: " + shown);
        }
    }

    /**
     * Appends each shown TextView's text in brackets, depth first.
     */
    private static void texts(View v, StringBuilder into) {
        if (v instanceof TextView && v.isShown()) into.append('[').append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), into);
    }

    /** Taps the shown text, or the nearest parent that takes taps (a list row, a header entry). */
    private static void tapText(View root, String text) throws InterruptedException {
        AppRun.settle(); // the screen's answers still on their way rebind its rows
        View view = find(root, text);
        assertTrue("not shown: " + text, view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        AppRun.tap(view);
    }

    /** Which of the two texts shows first (depth first, as the list lays them out), or "". */
    private static String firstOf(View root, String a, String b) {
        // Within one TextView, a is checked before b; depth-first order decides between separate
        // views.
        if (root instanceof TextView && root.isShown()) {
            String t = ((TextView) root).getText().toString();
            if (t.contains(a)) return a;
            if (t.contains(b)) return b;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                String found = firstOf(((ViewGroup) root).getChildAt(i), a, b);
                if (!found.isEmpty()) return found;
            }
        }
        // Neither text is shown in this subtree; the empty string tells the caller to go on with
        // the next child.
        return "";
    }

}
