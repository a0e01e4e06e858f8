/*
 * Robolectric tests that drive the dance app's sharing, topic, create-menu and post-attachment
 * flows against an in-process BackendServer. Each test seeds members and content on the backend,
 * reaches a screen through the splash and main frame or a UrlScheme route, taps views, then checks
 * ShareSDK's share records, the chat conversation, or the route tables (CreateRoutes.shares and
 * shareCounts, HomeRoutes.videoViewings, backend.moments). Screens the app starts are not run
 * automatically: started() takes their intents from a queue in order and AppRun.start launches
 * them, so each test must take them in the order the app fires them. dialog() finds the dialog
 * fragment on screen, and choose() runs a start-for-result round trip.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.AppRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import backend.CreateRoutes;
import backend.HomeRoutes;
import backend.TeamRoutes;
import backend.VideoRoutes;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.sharesdk.framework.ShareSDK;
import com.example.cj.videoeditor.activity.RecordedActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.aldelin.framework.utils.SDCardUtils;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.create.activity.ChooseLocationActivity;
import com.pridetro.dance.create.activity.ChooseTeamActivity;
import com.pridetro.dance.create.activity.ChooseTopicActivity;
import com.pridetro.dance.create.activity.ImageFrameActivity;
import com.pridetro.dance.create.activity.RecordActivity;
import com.pridetro.dance.create.activity.ReleaseImageTextActivity;
import com.pridetro.dance.create.activity.ReleaseTextActivity;
import com.pridetro.dance.create.activity.ReleaseVideoActivity;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.create.dialog.TakeDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.dialog.SharedMatchDialog;
import com.pridetro.dance.dialog.SharedMomentDialog;
import com.pridetro.dance.dialog.SharedTeamDialog;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.ChooseChatFriendActivity;
import com.pridetro.dance.im.fragment.ChatMyFansListFragment;
import com.pridetro.dance.index.activity.TopicDetailsActivity;
import com.pridetro.dance.index.activity.TopicListActivity;
import com.pridetro.dance.index.activity.VideoPlayFullScreenActivity;
import com.pridetro.dance.index.activity.VideoPlayNewActivity;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.match.matchcenter.MatchCenterFragment;
import com.pridetro.dance.mine.team.activity.TeamDetailsActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Set;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Share, topics, the create menu and its recorder, and a topic, place and team attached to a post. */
@RunWith(RobolectricTestRunner.class)
public class CreateTest {
    /**
     * Assigned from AppRun.backend() before each test; tests register members and seed content on
     * it, then read back what the app sent.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        // Stores SP_TIPS as true before any screen starts, so each test begins with that
        // preference set.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // Grants the camera, media, audio and location permissions to the shadow application, so
        // the app's checks for them succeed in the recorder, gallery and location flows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A 最新 row's share to WeChat friends (a mini-program card) and to a chat friend, counted by the server; a team's share to the chat friend. */
    @Test
    public void sharingAMomentToWeChatAndToAChatFriend() throws Exception {
        BackendServer.Member me = backend.register("13800025001");
        BackendServer.Member friend = backend.register("13800025002");
        // Each member follows the other; the test then expects the friend in the chat friend
        // chooser.
        backend.follow(me, friend);
        backend.follow(friend, me);
        // The moment is posted by the friend, so it shows in my 最新 feed as someone else's.
        BackendServer.Moment moment = backend.addMoment("13800025002", "分享这支舞给你");
        FrameActivityMain main = launch(me);
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the moment", () -> row(feed, "分享这支舞给你") != null);

        // Snapshot of the record count taken before tapping, so the new share sits at index
        // shared; with 3 earlier records it is get(3).
        int shared = ShareSDK.getSharedRecords().size();
        AppRun.tap(row(feed, "分享这支舞给你").findViewById(R.id.ll_shared_box));
        AppRun.tap(dialog(main, SharedMomentDialog.class).findViewById(R.id.ll_wx_friend_box));
        AppRun.await("the WeChat share", () -> ShareSDK.getSharedRecords().size() > shared);
        ShareSDK.SharedRecord record = ShareSDK.getSharedRecords().get(shared);
        assertEquals("Wechat", record.platform);
        // startsWith allows further query parameters after the productId.
        assertTrue(record.params.getWxPath(), record.params.getWxPath().startsWith("pages/friendCircle/friendCircle?productId=" + moment.momentId));
        AppRun.await("the count", () -> shows(row(feed, "分享这支舞给你").findViewById(R.id.tv_shared_size), "1"));
        // shareCounts is keyed as prefix, slash, id; a moment's share is counted under prefix 1
        // here, a video's under prefix 3 in the player test.
        assertEquals(Integer.valueOf(1), CreateRoutes.shareCounts.get("1/" + moment.momentId));

        AppRun.tap(row(feed, "分享这支舞给你").findViewById(R.id.ll_shared_box));
        AppRun.tap(dialog(main, SharedMomentDialog.class).findViewById(R.id.ll_friend_box));
        // started() takes the chooser's intent from the queue and AppRun.start runs it, so the
        // chooser appears only when the test launches it.
        ChooseChatFriendActivity choose = AppRun.start(ChooseChatFriendActivity.class, started(ChooseChatFriendActivity.class));
        View friends = choose.getWindow().getDecorView();
        AppRun.await("the friend", () -> shows(friends, friend.nickName));
        // The nickname is a text view; clickable() climbs to the row that holds the click
        // listener.
        AppRun.tap(clickable(find(friends, friend.nickName)));
        AppRun.start(ChatActivity.class, started(ChatActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the card goes out a second after the chat opens
        // The conversation is keyed by the friend's memberId and looked up once; the team
        // invitation later in this test is read from the same object.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.memberId);
        AppRun.await("the card", () -> conversation != null && conversation.getLastMessage() != null);
        EMCustomMessageBody card = (EMCustomMessageBody) conversation.getLastMessage().getBody();
        assertEquals("event_moment", card.event());
        assertEquals(String.valueOf(moment.momentId), card.getParams().get("productId"));
        // The server logs the chat share with shareType friend_text and the sharer's memberId.
        AppRun.await("the friend share", () -> CreateRoutes.shares.stream().anyMatch(s -> "friend_text".equals(s.get("shareType")) && me.memberId.equals(s.get("memberId"))));

        // a team's page shares the team to the same friend: the invitation card
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, "13800025003", "友谊舞团", "孙友谊");
        // actionUrl routes the team page; the test then pulls that intent with started().
        UrlScheme.actionUrl(UrlScheme.TeamDetails + "?teamId=" + team.teamId);
        TeamDetailsActivity page = AppRun.start(TeamDetailsActivity.class, started(TeamDetailsActivity.class));
        AppRun.await("the team's page", () -> shows(page.findViewById(R.id.tv_team_name), "友谊舞团"));
        // The right menu icon opens SharedTeamDialog, whose friend option leads to the same
        // chooser.
        AppRun.tap(page.findViewById(R.id.framework_iv_right_menu));
        AppRun.tap(dialog(page, SharedTeamDialog.class).findViewById(R.id.ll_friend_box));
        // A second chooser instance, launched from its own intent; the first one is not reused.
        View again = AppRun.start(ChooseChatFriendActivity.class, started(ChooseChatFriendActivity.class)).getWindow().getDecorView();
        AppRun.await("the friend", () -> shows(again, friend.nickName));
        AppRun.tap(clickable(find(again, friend.nickName)));
        AppRun.start(ChatActivity.class, started(ChatActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The same conversation's last message is now the team card, so its event replaces
        // event_moment.
        AppRun.await("the invitation", () -> "event_team_invite".equals(((EMCustomMessageBody) conversation.getLastMessage().getBody()).event()));
        assertEquals(String.valueOf(team.teamId), ((EMCustomMessageBody) conversation.getLastMessage().getBody()).getParams().get("teamId"));
        // Team shares are logged as friend_team with the team id in shareObjId.
        AppRun.await("the team share", () -> CreateRoutes.shares.stream().anyMatch(s -> "friend_team".equals(s.get("shareType")) && String.valueOf(team.teamId).equals(s.get("shareObjId"))));
    }

    /** A work in the 活动 tab's activity center shared to WeChat Moments; the server counts it. */
    @Test
    public void sharingAMatchWorkToWeChatMoments() throws Exception {
        BackendServer.Member me = backend.register("13800025101");
        // A match and one entry by another member give the activity center a work row to share.
        BackendServer.Match match = backend.addMatch("分享舞蹈赛", 1);
        BackendServer.Entry work = backend.enter(match, "13800025102", "参赛的舞");
        FrameActivityMain main = launch(me);
        // Bottom bar child 1 is the 活动 tab; child 2 is the centre create button and child 3 the 消息
        // tab, as the other tests use them.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(1));
        // Both checks are needed: the fragment is found before its view exists, and getView() is
        // null until then.
        AppRun.await("the activity center", () -> AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class) != null
                && AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView() != null);
        View center = AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView();
        RecyclerView list = center.findViewById(R.id.rv);
        AppRun.await("the work", () -> {
            // RecyclerView only binds rows near its scroll position, so each poll scrolls to the
            // last item before looking the row up.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the works are below the activities
            return row(center, "作品名称：参赛的舞") != null;
        });
        int shared = ShareSDK.getSharedRecords().size();
        AppRun.tap(row(center, "作品名称：参赛的舞").findViewById(R.id.ll_shared_box));
        AppRun.tap(dialog(main, SharedMatchDialog.class).findViewById(R.id.ll_wx_moment_box));
        AppRun.await("the Moments share", () -> ShareSDK.getSharedRecords().size() > shared);
        assertEquals("WechatMoments", ShareSDK.getSharedRecords().get(shared).platform);
        // Only the suffix is matched, so the test does not fix which prefix a match work is
        // counted under.
        AppRun.await("the count", () -> CreateRoutes.shareCounts.keySet().stream().anyMatch(k -> k.endsWith("/" + work.productId)));
        AppRun.await("the share", () -> CreateRoutes.shares.stream().anyMatch(x -> String.valueOf(work.productId).equals(x.get("shareObjId"))));
    }

    /** A work's landscape player shares it to WeChat through its share panel; its finished play is reported and counted. */
    @Test
    public void theFullScreenPlayerSharesTheWorkAndCountsItsPlay() throws Exception {
        // The member is stored without launching the main frame; the splash then loads the init
        // answer.
        AppRun.storeMember(backend.register("13800025201"));
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the init answer", () -> splash.isFinishing() && Config.getInit() != null); // the player reads it
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800025202", "横屏分享的舞", "街舞");
        // 1280 by 720 makes the clip wider than tall, so the player offers 全屏.
        clip.width = 1280;
        clip.height = 720;
        // The moment id serves as both videoId and matchVideoId in the route and in the checks
        // below.
        int video = clip.moment.momentId;
        UrlScheme.actionUrl("lafengdance://videoDetails?videoId=" + video + "&matchVideoId=" + video);
        VideoPlayNewActivity page = AppRun.start(VideoPlayNewActivity.class, started(VideoPlayNewActivity.class));
        AppRun.await("the work", () -> shows(page.findViewById(R.id.tv_content), "横屏分享的舞"));
        AppRun.tap(page.findViewById(R.id.videoView)); // a tap pauses, the next plays on and shows 全屏 for a landscape video
        AppRun.tap(page.findViewById(R.id.videoView));
        AppRun.tap(page.findViewById(R.id.tv_full_screen));
        VideoPlayFullScreenActivity full = AppRun.start(VideoPlayFullScreenActivity.class, started(VideoPlayFullScreenActivity.class));
        // the display hands the player its surface (Robolectric draws none), and the player then prepares its media
        Jzvd.CURRENT_JZVD.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        // Waits until the player has a JZMediaSystem with a MediaPlayer, which the completion step
        // later drives.
        AppRun.await("the player", () -> Jzvd.CURRENT_JZVD.mediaInterface != null && ((JZMediaSystem) Jzvd.CURRENT_JZVD.mediaInterface).mediaPlayer != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // its bars are built a second later
        View decor = full.getWindow().getDecorView();
        // As in the moment test, the new share record is read at this index.
        int shared = ShareSDK.getSharedRecords().size();
        AppRun.tap(decor.findViewById(R.id.ll_share_box));
        AppRun.tap(decor.findViewById(R.id.ll_wx_friend_box));
        AppRun.await("the WeChat share", () -> ShareSDK.getSharedRecords().size() > shared);
        String path = ShareSDK.getSharedRecords().get(shared).params.getWxPath();
        // The path must start with the video id and must not end with a dangling '&' separator.
        assertTrue(path, path.startsWith("pages/douyinVideo/douyinVideo?videoId=" + video) && !path.endsWith("&"));
        AppRun.await("the count", () -> shows(decor.findViewById(R.id.tv_share_size), "1"));
        // A video share is counted under prefix 3, one share so far.
        assertEquals(Integer.valueOf(1), CreateRoutes.shareCounts.get("3/" + video));

        // Robolectric's shadow MediaPlayer fires the completion listener as if playback ended.
        shadowOf(((JZMediaSystem) Jzvd.CURRENT_JZVD.mediaInterface).mediaPlayer).invokeCompletionListener();
        AppRun.await("the viewing", () -> HomeRoutes.videoViewings.containsKey(video));
        // Exactly one viewing is recorded for the video after a single completion.
        assertEquals(1, HomeRoutes.videoViewings.get(video).size());
    }

    /** A moment's topic tag opens the topic with its moments; 全部话题 lists topics; 参与话题 presets the topic. */
    @Test
    public void aTopicTagOpensTheTopicWhereAMemberLikesAndJoins() throws Exception {
        BackendServer.Member me = backend.register("13800026001");
        // Two topics: the second is not tied to any moment and only shows in the full topic list.
        CreateRoutes.Topic topic = CreateRoutes.addTopic("街舞挑战赛", "秀出你的街舞");
        CreateRoutes.addTopic("广场舞大会", "一起来跳");
        BackendServer.Moment moment = backend.addMoment("13800026002", "我的街舞挑战");
        // The topic is set on the backend's moment object after it is created; the feed reads it
        // when it loads.
        moment.topicId = topic.topicId;
        moment.topicTitle = topic.title;
        FrameActivityMain main = launch(me);
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        // Waits for both the row and the topic title inside it, since the tag may bind after the
        // text.
        AppRun.await("the tag", () -> row(feed, "我的街舞挑战") != null && shows(row(feed, "我的街舞挑战"), "街舞挑战赛"));

        AppRun.tap(row(feed, "我的街舞挑战").findViewById(R.id.ll_topic_inner_box));
        TopicDetailsActivity details = AppRun.start(TopicDetailsActivity.class, started(TopicDetailsActivity.class));
        View root = details.getWindow().getDecorView();
        AppRun.await("the topic", () -> shows(root, "秀出你的街舞") && row(root, "我的街舞挑战") != null);
        AppRun.tap(row(root, "我的街舞挑战").findViewById(R.id.ll_like_box));
        // getOrDefault with an empty set keeps the check from failing before the moment has any
        // like.
        AppRun.await("the like", () -> backend.momentLikes.getOrDefault(moment.momentId, Set.of()).contains(me.memberId));

        // root still belongs to the details screen, so after the list opens the test taps 参与话题 on
        // the details page.
        AppRun.tap(root.findViewById(R.id.tv_all_topic));
        TopicListActivity list = AppRun.start(TopicListActivity.class, started(TopicListActivity.class));
        AppRun.await("all topics", () -> shows(list.getWindow().getDecorView(), "广场舞大会"));

        AppRun.tap(root.findViewById(R.id.tv_come));
        AppRun.tap(dialog(details, CreateDialog.class).findViewById(R.id.ivReleaseText));
        Intent release = started(ReleaseTextActivity.class);
        // 0 is only the default if the extra is missing; the topic's id must arrive as topicId.
        assertEquals(topic.topicId, release.getIntExtra("topicId", 0));
        assertEquals("街舞挑战赛", release.getStringExtra("topicTitle"));
    }

    /** lafengdance://TopicDetails and lafengdance://TopicList open the topic pages. */
    @Test
    public void theTopicRoutesOpenTheTopicPages() throws Exception {
        signIn("13800026101");
        CreateRoutes.Topic topic = CreateRoutes.addTopic("民族舞展示", "各民族的舞蹈");
        // The route takes the topic id as a query parameter; the list route below takes none.
        UrlScheme.actionUrl(UrlScheme.TopicDetails + "?topicId=" + topic.topicId);
        TopicDetailsActivity details = AppRun.start(TopicDetailsActivity.class, started(TopicDetailsActivity.class));
        AppRun.await("the topic", () -> shows(details.getWindow().getDecorView(), "各民族的舞蹈"));
        UrlScheme.actionUrl(UrlScheme.TopicList);
        TopicListActivity list = AppRun.start(TopicListActivity.class, started(TopicListActivity.class));
        AppRun.await("the list", () -> shows(list.getWindow().getDecorView(), "民族舞展示"));
    }

    /** The centre button's menu opens each screen; 拍摄 records a video that goes to the release screen. */
    @Test
    public void everyChoiceOfTheCreateMenuOpensItsScreen() throws Exception {
        FrameActivityMain main = launch(backend.register("13800027001"));
        View bar = main.findViewById(R.id.ll_bottom_bar);
        // The menu is opened again before each choice, and each choice's intent is consumed by
        // started().
        AppRun.tap(((ViewGroup) bar).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.ivReleaseImgAndText));
        // Only asserts that the screen was started; the intent is not inspected.
        started(ReleaseImageTextActivity.class);
        AppRun.tap(((ViewGroup) bar).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.ivReleaseVideo));
        started(ReleaseVideoActivity.class);

        // 相框: a picture from the gallery goes to the frame screen
        AppRun.tap(((ViewGroup) bar).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.iv_add_image_frame));
        // Advances the main looper one second before looking up the action sheet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.tap(find(dialog(main, ActionSheetDialog.class), "手机相册中选取"));
        // chosen() answers the gallery through its result listener, not through an activity
        // result.
        chosen(picture("frame-me.png"));
        Intent frame = started(ImageFrameActivity.class);
        // The picked file's name must appear somewhere in the frame screen's extras.
        assertTrue(frame.getExtras().toString(), frame.getExtras().toString().contains("frame-me"));

        // 拍摄 -> 拍视频: the recorder's file goes to the release screen
        AppRun.tap(((ViewGroup) bar).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.ivToTake));
        AppRun.tap(dialog(main, TakeDialog.class).findViewById(R.id.takevideo));
        RecordActivity recorder = AppRun.start(RecordActivity.class, started(RecordActivity.class));
        // First tap starts recording, two seconds pass, the second tap stops it.
        AppRun.tap(recorder.findViewById(R.id.iv_recorded_record));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.tap(recorder.findViewById(R.id.iv_recorded_record));
        // Stopping finishes the recorder, which hands its file on to the release screen.
        assertTrue(recorder.isFinishing());
        Intent release = started(ReleaseVideoActivity.class);
        // videoPath must name a file that exists on disk.
        assertTrue(new File(release.getStringExtra("videoPath")).isFile());

        // 拍摄 -> 拍照片: the camera's picture goes to the image release screen
        AppRun.tap(((ViewGroup) bar).getChildAt(2));
        AppRun.tap(dialog(main, CreateDialog.class).findViewById(R.id.ivToTake));
        AppRun.tap(dialog(main, TakeDialog.class).findViewById(R.id.takephoto));
        // The camera is started for a result from the main frame, so its intent is read from
        // main's shadow.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The app passes its own output uri; the picture is written where that uri's last segment
        // points.
        Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the camera writes the picture where the app's file provider points the uri: its image cache
        try (OutputStream out = new FileOutputStream(new File(SDCardUtils.getAppImageCacheDir(main), shot.getLastPathSegment()))) {
            // A 60 by 80 PNG is enough for the app to find a non-empty file.
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty result intent is sent back; the app reads the picture from the output file, not
        // from the data.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Intent photo = started(ReleaseImageTextActivity.class);
        // The image release screen gets the path of the written picture, which must be non-empty.
        assertTrue(new File(photo.getStringExtra("imgPath")).length() > 0);

        // 消息 -> 朋友 -> 粉丝: with no fans, 发布作品 asks the main frame for the menu (ShowReleaseDialogEvent)
        AppRun.tap(((ViewGroup) bar).getChildAt(3));
        AppRun.await("the 消息 tab", () -> main.findViewById(R.id.rb_friend) != null && main.findViewById(R.id.rb_friend).isShown());
        main.findViewById(R.id.rb_friend).performClick(); // a radio button takes the tap with no click listener of its own
        AppRun.await("the friends page", () -> main.findViewById(R.id.ll_my_fans_box) != null && main.findViewById(R.id.ll_my_fans_box).isShown());
        AppRun.tap(main.findViewById(R.id.ll_my_fans_box));
        // Waits for the fans fragment and for its 发布作品 action to be shown, which happens with no
        // fans.
        AppRun.await("发布作品", () -> AppRun.find(main.getSupportFragmentManager(), ChatMyFansListFragment.class) != null
                && AppRun.find(main.getSupportFragmentManager(), ChatMyFansListFragment.class).getView().findViewById(R.id.tv_action).isShown());
        AppRun.tap(AppRun.find(main.getSupportFragmentManager(), ChatMyFansListFragment.class).getView().findViewById(R.id.tv_action));
        // dialog() asserts that the create menu is on screen; isShown also needs its view to be
        // visible.
        assertTrue(dialog(main, CreateDialog.class).isShown());
    }

    /** From a topic's 参与话题, a text post gets another topic, a place near the member and a team; the server keeps them. */
    @Test
    public void aPostCarriesTheChosenTopicPlaceAndTeam() throws Exception {
        BackendServer.Member me = signIn("13800031501");
        CreateRoutes.Topic first = CreateRoutes.addTopic("晨练打卡", "每天早上");
        CreateRoutes.Topic other = CreateRoutes.addTopic("夜跑舞者", "晚上跳舞");
        // 人民广场 and 天府广场 are both seeded so the chooser has more than one place to offer.
        CreateRoutes.addPlace("人民广场", 31.2304, 121.4737);
        CreateRoutes.addPlace("天府广场", 30.6570, 104.0660);
        TeamRoutes.Team team = TeamRoutes.addTeam(backend, me.telephone, "追梦舞团", me.nickName);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The GPS provider must be enabled for the simulated fix to reach location listeners.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // 30.6586, 104.0648 is about 0.0016 and 0.0012 degrees from 天府广场 and several degrees from
        // 人民广场.
        here.setLatitude(30.6586);
        here.setLongitude(104.0648);
        // The fix is stamped with the current time so it counts as a recent location.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The post starts from the first topic's 参与话题, so the release screen opens with that topic
        // preset.
        UrlScheme.actionUrl(UrlScheme.TopicDetails + "?topicId=" + first.topicId);
        TopicDetailsActivity details = AppRun.start(TopicDetailsActivity.class, started(TopicDetailsActivity.class));
        AppRun.await("the topic", () -> shows(details.getWindow().getDecorView(), "每天早上"));
        AppRun.tap(details.findViewById(R.id.tv_come));
        AppRun.tap(dialog(details, CreateDialog.class).findViewById(R.id.ivReleaseText));
        ReleaseTextActivity release = AppRun.start(ReleaseTextActivity.class, started(ReleaseTextActivity.class));
        View root = release.getWindow().getDecorView();

        AppRun.tap(release.findViewById(R.id.ll_add_topic));
        // The first topic is replaced by 夜跑舞者 through the topic chooser.
        choose(release, ChooseTopicActivity.class, "夜跑舞者");
        AppRun.tap(release.findViewById(R.id.ll_add_location));
        choose(release, ChooseLocationActivity.class, "天府广场");
        // Waits until the team row is shown before tapping it.
        AppRun.await("the team row", () -> release.findViewById(R.id.rl_add_team).isShown());
        AppRun.tap(release.findViewById(R.id.rl_add_team));
        choose(release, ChooseTeamActivity.class, "追梦舞团");
        // All three choices must appear on the release screen before posting.
        assertTrue(shows(root, "夜跑舞者") && shows(root, "天府广场") && shows(root, "追梦舞团"));

        ((EditText) release.findViewById(R.id.et_content)).setText("今晚夜跑跳舞");
        // The right text menu submits the post to the backend.
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        AppRun.await("the post", () -> backend.moments.stream().anyMatch(m -> "今晚夜跑跳舞".equals(m.text)));
        BackendServer.Moment posted = backend.moments.stream().filter(m -> "今晚夜跑跳舞".equals(m.text)).findFirst().get();
        // The stored topic is the one chosen later, not the topic preset by 参与话题.
        assertEquals(other.topicId, posted.topicId);
        // The moment keeps the team id as a string, so the int id is converted to compare.
        assertEquals(String.valueOf(team.teamId), posted.teamId);
        // The stored location only has to contain the place name.
        assertTrue(posted.location, posted.location.contains("天府广场"));
    }

    /** A member who signed in on an earlier run (see MainFrameTest). */
    private BackendServer.Member signIn(String phone) {
        // Registers on the backend and stores the member locally; no screen is started.
        BackendServer.Member member = backend.register(phone);
        AppRun.storeMember(member);
        return member;
    }

    /** The app started from the launcher by a member who signed in on an earlier run: its main frame. */
    static FrameActivityMain launch(BackendServer.Member member) throws Exception {
        // The member is stored before the splash starts, so the splash sees a signed-in member.
        AppRun.storeMember(member);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        // Both conditions: the splash has moved on and the init answer that later screens read is
        // loaded.
        AppRun.await("the main frame", () -> splash.isFinishing() && Config.getInit() != null);
        // The main frame's intent is taken from the queue and the activity is started from it.
        return AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
    }

    /** The gallery screen that PictureSelector opened for a listener hands it the picked file. */
    static void chosen(File file) {
        // One picked image, with path and real path both set to the file and an image/png type.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        // Calls the listener held in the current selector config, so a PictureSelector must have
        // been opened with a listener first.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(list);
        // Runs what the listener posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the chooser that the screen started for a result, taps the row, and hands the choice back. */
    private static void choose(Activity screen, Class<? extends Activity> chooser, String text) throws Exception {
        // The screen's next start-for-result must target the expected chooser.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(chooser.getName(), asked.intent.getComponent().getClassName());
        // The chooser is launched with the asked intent, so it receives the screen's extras.
        Activity opened = AppRun.start(chooser, asked.intent);
        View root = opened.getWindow().getDecorView();
        AppRun.await(text, () -> shows(root, text));
        AppRun.tap(clickable(find(root, text)));
        // Tapping the row must finish the chooser with its result set.
        assertTrue(opened.isFinishing());
        // The chooser's result code and data go back to the screen as if it were returning from
        // that activity.
        shadowOf(screen).receiveResult(asked.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A picture file as the gallery would hand it over. */
    static File picture(String name) throws Exception {
        // A 60 by 80 PNG written to the app's cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the PictureSelector screen that the activity started with the picked file. */
    static void pick(FragmentActivity activity, File file) throws Exception {
        // One-element array so the waiting lambda can store the found intent.
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        AppRun.await("the gallery", () -> {
            // Each poll takes the next start-for-result; ones that are not PictureSelector screens
            // are dropped.
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().startsWith("com.luck.picture")) gallery[0] = started;
            return gallery[0] != null;
        });
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // PictureSelector.putIntentResult builds the result intent from the list; the activity
        // receives it with RESULT_OK.
        shadowOf(activity).receiveResult(gallery[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the dialog fragment of that type that the activity shows now. */
    static View dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Runs pending transactions so a dialog shown just before is found.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment shown = AppRun.find(activity.getSupportFragmentManager(), type);
        // Fails naming the dialog type if it is missing or has no dialog yet.
        assertTrue("shown: " + type.getSimpleName(), shown != null && shown.getDialog() != null);
        // Returns the dialog window's root view, so views inside it can be found by id.
        return shown.getDialog().getWindow().getDecorView();
    }

    /**
     * Takes started intents from the queue until one targets the given class; the intents skipped
     * on the way are discarded. For a queue of SplashLogoActivity then FrameActivityMain,
     * started(FrameActivityMain.class) drops the splash intent and returns the main one. A null
     * from nextStarted ends the search and fails the assertion.
     */
    static Intent started(Class<?> activity) {
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !activity.getName().equals(next.getComponent().getClassName()));
        assertTrue("started " + activity.getSimpleName(), next != null);
        return next;
    }

    /** The view itself or the nearest parent that takes taps (a list row). */
    static View clickable(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The result is the first view with a click listener, starting with the view itself and
        // walking up its parents.
        return view;
    }

}
