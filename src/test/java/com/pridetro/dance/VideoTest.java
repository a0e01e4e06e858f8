/*
 * Drives the app's video screens end to end under Robolectric with native graphics, against a
 * BackendServer that each test seeds through VideoRoutes, MineRoutes and the backend's own helpers
 * before it opens a screen. Each test registers a member and stores it as signed in, adds videos,
 * comments or albums, and starts an activity, either directly or through UrlScheme.actionUrl
 * followed by AppRun.nextStarted. It then taps views and uses AppRun.await to poll both the screen
 * and the server's recorded likes, follows, comments and routes. setUp has to run the splash to
 * its end and take the main frame's intent off the queue first, so that each test's nextStarted
 * calls only see intents caused by its own steps. The private helpers check which clip a play page
 * is playing, select the 推荐 tab, sign a member in and find a shown text view by its exact text.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.AppRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import backend.MineRoutes;
import backend.VideoRoutes;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import com.andview.refreshview.XRefreshView;
import com.google.android.material.tabs.TabLayout;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.dialog.CommonDialog;
import com.pridetro.dance.dialog.RecommendVideoCommentDialog;
import com.pridetro.dance.im.dialog.TeacherInviteAuthDialog;
import com.pridetro.dance.index.HomeFragment;
import com.pridetro.dance.index.activity.VideoPlayFullScreenActivity;
import com.pridetro.dance.index.activity.VideoPlayNewActivity;
import com.pridetro.dance.index.dialog.CommentInputDialog;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.index.recommend.RecommendFragment;
import com.pridetro.dance.mine.activity.ServiceCollectActivity;
import com.pridetro.dance.ui.activity.frame.CommonFrameActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.home.ActivityFragment;
import com.pridetro.dance.ui.activity.frame.home.CarefullyChosenDetailActivity;
import com.pridetro.dance.ui.activity.frame.home.HomeAllVideoFragment;
import com.pridetro.dance.ui.activity.frame.home.HomeCarefullyChosenFragment;
import com.pridetro.dance.ui.activity.frame.home.VideoCommentFragment;
import com.pridetro.dance.ui.activity.frame.home.VideoDetailActivity;
import com.pridetro.dance.ui.activity.frame.home.VideoInfoFragment;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.utils.DanmuHelper;
import java.io.File;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

/** The video jobs: the 推荐 feed, a work's player, video comments, and the older video pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    /**
     * Set in setUp from AppRun.backend(). The tests seed it and then read its likes, comments,
     * follows and recorded calls to check what the app sent.
     */
    private BackendServer backend;

    /**
     * Starts the launcher once per test and waits until it finishes. Its follow-up intent is
     * consumed here, so no test mistakes it for a screen that its own taps opened.
     */
    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent()); // the launcher: the app's init answer
        AppRun.await("the main frame", splash::isFinishing);
        AppRun.nextStarted(); // the main frame, which each test opens as it needs
    }

    /** Home -> 推荐 pages through the server's videos; like and follow reach it; a category filters the feed. */
    @Test
    public void theRecommendFeedPlaysLikesFollowsAndFilters() throws Exception {
        BackendServer.Member me = signIn("13800041001");
        // Two videos in different categories, so the category filter below can be shown to drop
        // one of them.
        VideoRoutes.Clip jazz = VideoRoutes.addVideo(backend, "13800041002", "爵士舞基本功", "爵士");
        VideoRoutes.addVideo(backend, "13800041003", "广场舞新曲", "广场舞");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View home = AppRun.find(main.getSupportFragmentManager(), HomeFragment.class).getView();
        recommendTab(main);
        View feed = AppRun.find(main.getSupportFragmentManager(), RecommendFragment.class).getView();
        // Waiting for the second video shows the feed has loaded from the server before the filter
        // is used.
        AppRun.await("the newest video", () -> shows(feed, "广场舞新曲"));

        AppRun.tap(home.findViewById(R.id.ll_classify_box));
        // The category box opens a PopupWindow, and the test can only reach its rows through the
        // latest popup that Robolectric's shadow application recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.await("the categories", () -> row(pop.getContentView(), "爵士") != null);
        AppRun.tap(row(pop.getContentView(), "爵士"));
        AppRun.await("the jazz video", () -> shows(feed, "爵士舞基本功"));
        // After filtering, the other category's video must be gone, not only the jazz video
        // present.
        assertFalse(shows(feed, "广场舞新曲"));
        Screenshots.write(main, "video-recommend");

        // The like icon and the follow button are looked up inside this page, so the taps hit this
        // video's controls and not another page's.
        View page = row(feed, "爵士舞基本功");
        AppRun.tap(page.findViewById(R.id.iv_like));
        AppRun.await("the like", () -> backend.momentLikes.get(jazz.moment.momentId).contains(me.memberId));
        // A fresh video with one like from this member shows a count of "1". This is checked after
        // the server has stored the like.
        AppRun.await("the count", () -> shows(page.findViewById(R.id.tv_like_size), "1"));
        AppRun.tap(page.findViewById(R.id.tv_action));
        // A non-null focus record between the member and the video's author means the follow
        // reached the server.
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, jazz.moment.author.memberId) != null);
    }

    /** The comment icon on a 推荐 video: comments with their reply counts, the replies, a reply, deleting one's own, an empty comment. */
    @Test
    public void commentingOnAVideoFromTheRecommendFeed() throws Exception {
        BackendServer.Member me = signIn("13800041101");
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041102", "街舞教学第一课", "街舞");
        int video = clip.moment.momentId;
        // Sets up three comments: a top-level one (parent 0), the author's reply under
        // first.commentId, and the member's own top-level comment, which is deleted later.
        BackendServer.Comment first = backend.addComment("13800041103", video, 0, "动作很标准");
        backend.addComment("13800041102", video, first.commentId, "谢谢支持");
        BackendServer.Comment mine = backend.addComment("13800041101", video, 0, "我来学习了");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        recommendTab(main);
        View feed = AppRun.find(main.getSupportFragmentManager(), RecommendFragment.class).getView();
        AppRun.await("the video", () -> shows(feed, "街舞教学第一课"));

        AppRun.tap(row(feed, "街舞教学第一课").findViewById(R.id.ll_comment_box));
        View list = AppRun.find(main.getSupportFragmentManager(), RecommendVideoCommentDialog.class).getView();
        // The reply itself is not listed yet. The top-level row only shows 展开1条回复 for its single
        // reply until it is expanded.
        AppRun.await("the comments", () -> shows(list, "动作很标准") && shows(list, "展开1条回复"));
        AppRun.tap(row(list, "动作很标准").findViewById(R.id.tv_open_more));
        AppRun.await("the reply", () -> shows(list, "谢谢支持"));
        Screenshots.write(main, list, "video-comments");

        // Sending before anything is typed checks the empty-content toast.
        AppRun.tap(list.findViewById(R.id.tv_send_comment));
        assertEquals("评论内容不能为空", AppRun.latestToast());

        AppRun.tap(row(list, "动作很标准").findViewById(R.id.tv_answer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the input opens 200 ms later
        RecommendVideoCommentDialog comments = AppRun.find(main.getSupportFragmentManager(), RecommendVideoCommentDialog.class);
        // The input is a child fragment of the comment dialog, so it is looked up in that dialog's
        // child fragment manager rather than the activity's.
        View input = AppRun.find(comments.getChildFragmentManager(), CommentInputDialog.class).getView();
        ((EditText) input.findViewById(R.id.et_comment)).setText("请问怎么练");
        AppRun.tap(input.findViewById(R.id.tv_send_comment));
        // The stored reply must carry first's commentId as its parent, which shows that the answer
        // tap targeted that comment.
        AppRun.await("the stored reply", () -> backend.comments.stream().anyMatch(c -> "请问怎么练".equals(c.text) && c.parentId == first.commentId));
        AppRun.await("the reply shown", () -> shows(list, "请问怎么练"));

        AppRun.tap(row(list, "我来学习了").findViewById(R.id.tv_delete));
        // Deleting asks for confirmation in a CommonDialog, and its 删除 button is found by its
        // text.
        CommonDialog confirm = AppRun.find(main.getSupportFragmentManager(), CommonDialog.class);
        AppRun.tap(button(confirm.getView(), "删除"));
        // Only the member's own comment goes, both from the server list and from the screen, while
        // the other top-level comment stays.
        AppRun.await("the deletion", () -> !backend.comments.contains(mine) && !shows(list, "我来学习了"));
        assertTrue(backend.comments.contains(first));
    }

    /**
     * The 最新 feed's message board shows the server's messages as danmaku, and a video row's tap opens its player;
     * lafengdance://videoDetails for a match work: it plays, is liked and its author followed; 邀请老师 asks the teachers; the landscape video opens full screen.
     */
    @Test
    public void aVideoWorkPlaysFromItsRoute() throws Exception {
        BackendServer.Member me = signIn("13800041201");
        VideoRoutes.Clip own = VideoRoutes.addVideo(backend, "13800041205", "街头即兴一段", "街舞"); // the feed's last row
        // A landscape size (1280 wide, 720 high), as for the work clip below.
        own.width = 1280;
        own.height = 720;
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041202", "双人舞比赛作品", "双人舞");
        // The work must be landscape for the 全屏 button that the last steps of this test use.
        clip.width = 1280;
        clip.height = 720;
        int video = clip.moment.momentId;
        VideoRoutes.Clip board = VideoRoutes.addVideo(backend, "13800041203", "舞友留言板", "广告");
        // With showType 1 this entry appears as the message board. It is found on screen by its
        // describe text, which the test waits for.
        board.showType = 1;
        board.describe = "说说你的舞蹈故事";
        // This message is what the board's danmaku must show.
        VideoRoutes.addMessage(backend, "13800041204", "周末一起跳舞");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
        AppRun.await("the board", () -> shows(feed, "说说你的舞蹈故事"));
        // a message goes onto the board's view 3 s after its page comes
        AppRun.await("the danmaku", () -> !DanmuHelper.INSTANCE.getMList().isEmpty() && DanmuHelper.INSTANCE.getMList().get(0).getImageWare() != null);
        assertEquals("周末一起跳舞", DanmuHelper.INSTANCE.getMList().get(0).getContent());
        RecyclerView rows = feed.findViewById(R.id.rv);
        // The clip added first sits at the feed's end, below the visible part. Each poll scrolls
        // to the last adapter position and checks again, because the list can grow between polls.
        AppRun.await("the video row", () -> {
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            return shows(feed, "街头即兴一段");
        });
        // The tap goes to the JzvdStd poster inside the row, and that is what starts the play
        // page.
        AppRun.tap(((JzvdStd) row(feed, "街头即兴一段").findViewById(R.id.jz_video)).posterImageView);
        VideoPlayNewActivity played = AppRun.start(VideoPlayNewActivity.class, AppRun.nextStarted());
        AppRun.await("the feed's video", () -> shows(played.findViewById(R.id.tv_content), "街头即兴一段") && playing(played, own));

        // The same moment id is passed as both videoId and matchVideoId, so the page opens this
        // clip as a match work.
        UrlScheme.actionUrl("lafengdance://videoDetails?videoId=" + video + "&matchVideoId=" + video);
        VideoPlayNewActivity page = AppRun.start(VideoPlayNewActivity.class, AppRun.nextStarted());
        AppRun.await("the work", () -> shows(page.findViewById(R.id.tv_content), "双人舞比赛作品"));
        AppRun.await("playing", () -> playing(page, clip));

        AppRun.settle(); // the box fills in the member's stored name when it comes: the teacher types after it
        // The teacher-invite dialog is a fragment of the play page. The test fills in its
        // real-name box.
        TeacherInviteAuthDialog invite = AppRun.find(page.getSupportFragmentManager(), TeacherInviteAuthDialog.class);
        EditText name = invite.getView().findViewById(R.id.et_real_name);
        name.setText("王");
        AppRun.tap(invite.getView().findViewById(R.id.tv_right));
        // One character fails the rule of at least two Chinese characters and shows a toast. 王老师,
        // with three, passes below.
        assertEquals("名字最少输入2个中文字符", AppRun.latestToast());
        name.setText("王老师");
        AppRun.tap(invite.getView().findViewById(R.id.tv_right));
        // Each teacherApplications entry is a string array holding the member id at index 0 and
        // the video id as text at index 1.
        AppRun.await("the invitation", () -> VideoRoutes.teacherApplications.stream()
                .anyMatch(a -> a[0].equals(me.memberId) && a[1].equals(String.valueOf(video))));

        AppRun.tap(page.findViewById(R.id.ll_like_box));
        // The server's like set for the moment and the page's count of "1" must both reflect the
        // tap.
        AppRun.await("the like", () -> backend.momentLikes.get(video).contains(me.memberId) && shows(page.findViewById(R.id.tv_like_size), "1"));
        AppRun.tap(page.findViewById(R.id.tv_action));
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, clip.moment.author.memberId) != null);

        AppRun.tap(page.findViewById(R.id.videoView));
        Screenshots.write(page, "video-play"); // a tap pauses, the next plays on and shows 全屏 for a landscape video
        AppRun.tap(page.findViewById(R.id.videoView));
        AppRun.tap(page.findViewById(R.id.tv_full_screen));
        VideoPlayFullScreenActivity full = AppRun.start(VideoPlayFullScreenActivity.class, AppRun.nextStarted());
        // the display hands the player its surface (Robolectric draws none), and the player then prepares its media
        Jzvd.CURRENT_JZVD.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        // A JZMediaSystem holding a MediaPlayer shows that the player prepared its media once the
        // surface arrived.
        AppRun.await("the player", () -> Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.mediaInterface != null
                && ((JZMediaSystem) Jzvd.CURRENT_JZVD.mediaInterface).mediaPlayer != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // its bars are built a second later
        // The full-screen page's bars show the work's title.
        assertTrue(shows(full.getWindow().getDecorView(), "双人舞比赛作品"));
        Screenshots.write(full, "video-full");
    }

    /** lafengdance://VideoDetail, the older page: the video, same videos, the watch record, like, collect, follow, the download into the app's storage, and the comments tab. */
    @Test
    public void theOlderVideoDetailPage() throws Exception {
        BackendServer.Member me = signIn("13800041301");
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041302", "拉丁舞入门", "拉丁");
        VideoRoutes.addVideo(backend, "13800041303", "拉丁舞进阶", "拉丁");
        int video = clip.moment.momentId;
        backend.addComment("13800041304", video, 0, "节奏感很好");
        AppRun.start(FrameActivityMain.class, new Intent()); // the main frame performs the download
        // Grants both storage permissions before the detail page opens, ahead of the download tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UrlScheme.actionUrl("lafengdance://VideoDetail?videoId=" + video);
        VideoDetailActivity page = AppRun.start(VideoDetailActivity.class, AppRun.nextStarted());
        View info = AppRun.find(page.getSupportFragmentManager(), VideoInfoFragment.class).getView();
        AppRun.await("the video", () -> shows(info, "拉丁舞入门"));
        // history maps a member id to the ids of watched videos. getOrDefault keeps the check
        // false, rather than failing, until the first record exists.
        AppRun.await("the history", () -> VideoRoutes.history.getOrDefault(me.memberId, List.of()).contains(video));
        AppRun.tap(info.findViewById(R.id.mTvDianZan));
        AppRun.await("the like", () -> backend.momentLikes.get(video).contains(me.memberId) && shows(info.findViewById(R.id.mTvDianZan), "1"));
        AppRun.tap(info.findViewById(R.id.mIvCollect));
        // Each collects entry is a string array holding the member id at index 1 and the video id
        // as text at index 2.
        AppRun.await("the collect", () -> VideoRoutes.collects.stream().anyMatch(c -> c[1].equals(me.memberId) && c[2].equals(String.valueOf(video))));
        AppRun.tap(info.findViewById(R.id.videoInfoFollowTv));
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, clip.moment.author.memberId) != null);
        RecyclerView list = info.findViewById(R.id.recycler);
        AppRun.await("the same video", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // below the video's details
            return shows(info, "拉丁舞进阶");
        });

        AppRun.tap(page.findViewById(R.id.tv_signUp)); // 下载
        assertEquals("开始下载", AppRun.latestToast());
        // the system starts the downloader's service in the app's own process (assets/filedownloader.properties)
        Intent[] started = new Intent[1];
        // getNextStartedService removes each intent as it is read. The matching
        // SharedMainProcessService intent is therefore kept in started[0], since a later poll
        // would not return it again; the array is needed because a lambda cannot assign a local.
        AppRun.await("the download service", () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next != null && FileDownloadService.SharedMainProcessService.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
            return started[0] != null;
        });
        // Robolectric does not run started services by itself. The service is built from the
        // captured intent and then created and given onStartCommand (flags 0, startId 1) so the
        // download runs.
        ServiceController<FileDownloadService.SharedMainProcessService> service = Robolectric.buildService(
                FileDownloadService.SharedMainProcessService.class, started[0]);
        service.create().startCommand(0, 1);
        // The expected target path: the app's external files directory, a video folder inside it,
        // and the moment id plus .mp4.
        File file = new File(new File(page.getExternalFilesDir(null), "video"), video + ".mp4");
        AppRun.await("the downloaded file", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the downloader hands its messages on in batches
            return "下载成功,切换为本地播放".equals(AppRun.latestToast());
        });
        // The stored file must have the exact length asserted here once the success toast has
        // appeared.
        assertEquals(2072, file.length());
        // Tears down the service that the test created itself.
        service.destroy();

        ((ViewPager) page.findViewById(R.id.videoDetailViewPager)).setCurrentItem(1);
        // Page 1 of the detail pager is the comments tab. Selecting it creates
        // VideoCommentFragment.
        View comments = AppRun.find(page.getSupportFragmentManager(), VideoCommentFragment.class).getView();
        AppRun.await("the comment", () -> shows(comments, "节奏感很好"));
        Screenshots.write(page, "video-detail");
    }

    /** CommonFrameActivity's home tab, the older home page (lafengdance://VideoHome): 精选 lists the featured albums; an album's page (also lafengdance://AlbumDetails) lists its videos and takes a like; 好友 lists the videos, 活动 the matches. */
    @Test
    public void theOlderHomeVideoTabsAndAFeaturedAlbum() throws Exception {
        BackendServer.Member me = signIn("13800041401");
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041402", "民族舞精选一", "民族舞");
        // An album titled 本周精选 and named 民族舞专辑 that holds the one clip.
        VideoRoutes.Album album = VideoRoutes.addAlbum("本周精选", "民族舞专辑", clip);
        // The home tabs are replaced so the pager's pages come in the order 精选, 好友, 活动. The
        // setCurrentItem(1) and setCurrentItem(2) calls below depend on that order.
        VideoRoutes.homeTabs.clear();
        VideoRoutes.homeTabs.add(new String[] {"精选", "Selected"});
        VideoRoutes.homeTabs.add(new String[] {"好友", "friend"});
        VideoRoutes.homeTabs.add(new String[] {"活动", "activity"});
        // The match that the 活动 page must list.
        backend.addMatch("街舞大赛", 1);
        UrlScheme.actionUrl(UrlScheme.VideoHome);
        CommonFrameActivity home = AppRun.start(CommonFrameActivity.class, AppRun.nextStarted());
        // The fragment may not exist yet, so it is checked for null before its view is searched.
        AppRun.await("the albums", () -> AppRun.find(home.getSupportFragmentManager(), HomeCarefullyChosenFragment.class) != null
                && shows(AppRun.find(home.getSupportFragmentManager(), HomeCarefullyChosenFragment.class).getView(), "民族舞专辑"));
        View albums = AppRun.find(home.getSupportFragmentManager(), HomeCarefullyChosenFragment.class).getView();
        assertTrue(shows(albums, "本周精选"));
        Screenshots.write(home, "video-albums");

        AppRun.tap(row(albums, "民族舞专辑"));
        CarefullyChosenDetailActivity detail = AppRun.start(CarefullyChosenDetailActivity.class, AppRun.nextStarted());
        View page = detail.getWindow().getDecorView();
        AppRun.await("the album's video", () -> shows(page, "民族舞精选一"));
        // the album's header fills in when it is in the list; the test's first answer can come before the list is laid out,
        // so the page is pulled down to load again, as a user would
        XRefreshView refresh = detail.findViewById(R.id.refresh_layout);
        // A pull-down: a press at y 10, ten moves from y 50 to 410 in 40 px steps, and a release
        // at 410, making a 400 px drag, all with one timestamp.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 50; y <= 410; y += 40) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
        // A new album has no likes, so the header reads "0 次点赞" before the tap and "1 次点赞" after
        // it.
        AppRun.await("the album", () -> shows(page.findViewById(R.id.head_likes_tv), "0 次点赞"));
        AppRun.tap(page.findViewById(R.id.head_like_iv));
        AppRun.await("the like", () -> album.likes.contains(me.memberId) && shows(page.findViewById(R.id.head_likes_tv), "1 次点赞"));
        Screenshots.write(detail, "video-album");
        // The same album opened by its route, using the boutiqueModuleId parameter.
        UrlScheme.actionUrl("lafengdance://AlbumDetails?boutiqueModuleId=" + album.albumId);
        CarefullyChosenDetailActivity routed = AppRun.start(CarefullyChosenDetailActivity.class, AppRun.nextStarted());
        AppRun.await("the routed album's video", () -> shows(routed.getWindow().getDecorView(), "民族舞精选一"));

        ((ViewPager) home.findViewById(R.id.homeVideoViewPager)).setCurrentItem(1);
        // Page 1 (好友) lists the videos, and the clip added above must appear there.
        AppRun.await("the videos", () -> AppRun.find(home.getSupportFragmentManager(), HomeAllVideoFragment.class) != null
                && shows(AppRun.find(home.getSupportFragmentManager(), HomeAllVideoFragment.class).getView(), "民族舞精选一"));
        ((ViewPager) home.findViewById(R.id.homeVideoViewPager)).setCurrentItem(2);
        // Page 2 (活动) lists the matches, including 街舞大赛.
        AppRun.await("the activities", () -> AppRun.find(home.getSupportFragmentManager(), ActivityFragment.class) != null
                && shows(AppRun.find(home.getSupportFragmentManager(), ActivityFragment.class).getView(), "街舞大赛"));
    }

    /** 我的 → 服务 → 收藏: a collected video opens on its own in the work player (catalog/video/getShareVideoById). */
    @Test
    public void aCollectedVideoPlays() throws Exception {
        BackendServer.Member me = signIn("13800041501");
        VideoRoutes.Clip clip = VideoRoutes.addVideo(backend, "13800041502", "古典舞身韵", "古典舞");
        // Stores the collect on the server, so the 收藏 list has this video.
        MineRoutes.collect(me, clip.moment.momentId, 3);
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        // Child 4 of the bottom bar is the 我的 tab, whose fragment carries the tag "tab4".
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(4));
        AppRun.await("我的", () -> main.getSupportFragmentManager().findFragmentByTag("tab4") != null
                && main.getSupportFragmentManager().findFragmentByTag("tab4").getView() != null);
        View mine = main.getSupportFragmentManager().findFragmentByTag("tab4").getView();
        TabLayout tabs = mine.findViewById(R.id.mTab_mine);
        AppRun.await("the tabs", () -> tabs.getTabCount() > 0);
        // The last tab of the 我的 page holds the service entries, including 收藏.
        AppRun.tap(tabs.getTabAt(tabs.getTabCount() - 1).view);
        AppRun.await("收藏", () -> button(mine, "收藏") != null);
        View item = button(mine, "收藏");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        AppRun.tap(item);
        ServiceCollectActivity list = AppRun.start(ServiceCollectActivity.class, AppRun.nextStarted());
        View root = list.getWindow().getDecorView();
        AppRun.await("the collected video", () -> shows(root, "古典舞身韵"));
        AppRun.tap(row(root, "古典舞身韵"));
        VideoPlayNewActivity page = AppRun.start(VideoPlayNewActivity.class, AppRun.nextStarted());
        // The video page must show the collected clip's text and play its file.
        AppRun.await("the video", () -> shows(page.findViewById(R.id.tv_content), "古典舞身韵") && playing(page, clip));
    }

    /** The work player plays this clip's file from the backend stand-in. */
    private boolean playing(VideoPlayNewActivity page, VideoRoutes.Clip clip) {
        // Reads the URI that Robolectric's VideoView shadow recorded. String.valueOf turns a null
        // into "null", so the check stays false until a URI is set, and startsWith allows anything
        // after the media path's moment id.
        return String.valueOf(shadowOf((VideoView) page.findViewById(R.id.videoView)).getVideoURIString())
                .startsWith(backend.url() + "media/video-" + clip.moment.momentId);
    }

    /** Home -> 推荐: the tab is a radio button, which checks itself on a tap without a click listener. */
    private static void recommendTab(FrameActivityMain main) {
        // Asserts the tab is visible and laid out, then clicks it and idles the main looper. This
        // lets the tab's fragment work run before the caller looks for RecommendFragment.
        View tab = AppRun.find(main.getSupportFragmentManager(), HomeFragment.class).getView().findViewById(R.id.rb_recommend);
        assertTrue(tab.isShown() && tab.getHeight() > 0);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A member signed in on an earlier run (see MainFrameTest). */
    private BackendServer.Member signIn(String phone) {
        // Registers the phone on the server, then stores the member locally as a sign-in would, so
        // screens opened afterwards act as that member.
        BackendServer.Member member = backend.register(phone);
        AppRun.storeMember(member);
        return member;
    }

    /** The shown text view whose whole text is this. */
    private static View button(View root, String text) {
        // A depth-first search in child order that returns the first shown TextView whose whole
        // text equals the given text, or null if there is none. A view holding more text does not
        // match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

}
