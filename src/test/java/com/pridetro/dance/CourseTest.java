package com.pridetro.dance;

import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.WalletTest.started;
import static com.pridetro.dance.WalletTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import backend.CourseRoutes;
import com.google.android.material.tabs.TabLayout;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;
import com.pridetro.dance.course.activity.CourseFullScreenActivity;
import com.pridetro.dance.course.fragment.CourseCommentFragment;
import com.pridetro.dance.course.views.JzvdStdCourse;
import com.pridetro.dance.index.HomeFragment;
import com.pridetro.dance.live.activity.LiveListActivity;
import com.pridetro.dance.live.dialog.LiveEnterGroupDialog;
import com.pridetro.dance.live.fragment.CoursePlaybackListFragment;
import com.pridetro.dance.match.matchcenter.MatchCenterFragment;
import com.pridetro.dance.mine.fragment.ServiceFragment;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.course.CourseDetailActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseDetailCatalogueFragment;
import com.pridetro.dance.ui.activity.frame.course.CourseListActivity;
import com.pridetro.dance.ui.activity.frame.course.CourseListStudyActivity;
import com.pridetro.dance.ui.activity.frame.home.CourseFragment;
import com.pridetro.dance.ui.activity.frame.home.CourseNoteFragment;
import com.pridetro.dance.ui.activity.frame.home.CourseSortFragment;
import com.pridetro.dance.ui.activity.frame.home.ExcellentCourseFragment;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Lives, the course lists (发现), a course's page and a member's own courses (服务 -> 课程). */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    private BackendServer backend;
    private BackendServer.Member me;

    /** Home -> 发现 asks a new member for categories; the picks are kept and the course and category lists show. */
    @Test
    public void findPicksCategoriesAndListsTheirCourses() throws Exception {
        backend = AppRun.backend();
        backend.addCourse("爵士舞", "爵士舞律动", 4);
        BackendServer.Course classical = backend.addCourse("古典舞", "古典舞身韵", 6);
        FrameActivityMain main = signIn("13800007601");
        CourseRoutes.enrolment(me, classical.courseId).applied = true;
        View home = AppRun.find(main.getSupportFragmentManager(), HomeFragment.class).getView();
        choose(home.findViewById(R.id.rb_find));
        FragmentManager fm = main.getSupportFragmentManager();
        AppRun.await("the categories", () -> AppRun.find(fm, ExcellentCourseFragment.class) != null
                && shows(AppRun.find(fm, ExcellentCourseFragment.class).getView(), "古典舞"));
        View find = AppRun.find(fm, ExcellentCourseFragment.class).getView();
        tap(find(find, "古典舞"));
        AppRun.tap(find.findViewById(R.id.excellent_class_selected));
        AppRun.await("the picks kept", () -> backend.courseTags.containsKey(me.memberId));
        assertEquals(List.of("古典舞"), backend.courseTags.get(me.memberId));
        AppRun.await("the course list", () -> AppRun.find(fm, CourseFragment.class) != null
                && shows(AppRun.find(fm, CourseFragment.class).getView(), "古典舞身韵"));
        assertFalse(shows(AppRun.find(fm, CourseFragment.class).getView(), "爵士舞律动"));

        ((ViewPager) find.findViewById(R.id.excellentClassViewPager)).setCurrentItem(2, false);
        AppRun.await("the notes", () -> shows(AppRun.find(fm, CourseNoteFragment.class).getView(), "我报名的课程（1）")
                && shows(AppRun.find(fm, CourseNoteFragment.class).getView(), "古典舞身韵"));
        ((ViewPager) find.findViewById(R.id.excellentClassViewPager)).setCurrentItem(1, false);
        AppRun.await("the category page", () -> shows(AppRun.find(fm, CourseSortFragment.class).getView(), "爵士舞"));
        tap(find(AppRun.find(fm, CourseSortFragment.class).getView(), "爵士舞"));
        View courses = AppRun.start(CourseListActivity.class, started(CourseListActivity.class)).getWindow().getDecorView();
        AppRun.await("the category's courses", () -> shows(courses, "爵士舞律动"));
        assertFalse(shows(courses, "古典舞身韵"));
    }

    /** A course's page shows its lessons and plays one; enrolling, the watch record and a comment reach the server; a lesson finished in full screen moves on to the next. */
    @Test
    @Config(qualifiers = "w320dp-h640dp") // a phone's screen: the player and the course's head take most of the default one
    public void aCoursePageEnrolsAndTakesComments() throws Exception {
        signIn("13800007701");
        BackendServer.Course course = backend.addCourse("街舞", "街舞零基础", 2);
        UrlScheme.actionUrl(UrlScheme.EXCELLENT_CLASS_DETAIL + "?courseId=" + course.courseId);
        ActivityController<CourseDetailActivity> run = Robolectric.buildActivity(CourseDetailActivity.class, started(CourseDetailActivity.class)).setup();
        CourseDetailActivity page = run.get();
        View root = page.getWindow().getDecorView();
        AppRun.await("the course", () -> shows(root, "街舞零基础") && shows(root, "共2节"));
        AppRun.await("the play URL", () -> backend.calls.contains("course/courseContent/getCourseStream"));
        AppRun.await("the lessons", () -> shows(root, "街舞零基础 第2节"));
        // 进群 on the catalogue shows the group's picture; with none, saving it says so
        CourseDetailCatalogueFragment catalogue = AppRun.find(page.getSupportFragmentManager(), CourseDetailCatalogueFragment.class);
        AppRun.tap(catalogue.getView().findViewById(R.id.iv_enter_group));
        LiveEnterGroupDialog group = AppRun.find(catalogue.getChildFragmentManager(), LiveEnterGroupDialog.class);
        AppRun.tap(group.getDialog().findViewById(R.id.iv_save));
        assertEquals("文件路径不存在", AppRun.latestToast());
        AppRun.tap(group.getDialog().findViewById(R.id.ll_close));
        assertTrue(group.isRemoving() || group.getDialog() == null || !group.getDialog().isShowing());

        AppRun.tap(page.findViewById(R.id.tv_sign_up));
        AppRun.await("the enrolment", () -> CourseRoutes.enrolment(me, course.courseId).applied);
        AppRun.await("the sign-up gone", () -> !page.findViewById(R.id.tv_sign_up).isShown());
        assertEquals("报名成功", AppRun.latestToast());

        // the player (Jiaozi's own MediaPlayer engine: setUp(url, title) picks it) prepares the first lesson once the
        // display gives it a surface, and plays when the decoder reports its first frame
        JzvdStdCourse player = page.findViewById(R.id.jz_video_player);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(backend.url() + "files/course/course" + course.courseId + "-1.mp4"),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        AppRun.await("the first lesson prepared", () -> player.state == Jzvd.STATE_PREPARED && player.mediaInterface.isPlaying());
        shadowOf(((JZMediaSystem) player.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        AppRun.await("the first lesson playing", () -> player.state == Jzvd.STATE_PLAYING);
        // a tap on the video shows its controls; full screen asks for the landscape player
        long t = SystemClock.uptimeMillis();
        player.textureViewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        player.textureViewContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppRun.tap(player.fullscreenButton);
        Intent full = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CourseFullScreenActivity.class.getName(), full.getComponent().getClassName());
        // choosing the second lesson records the first one's watching and asks for the second's play URL
        int streams = Collections.frequency(backend.calls, "course/courseContent/getCourseStream");
        tap(find(root, "街舞零基础 第2节"));
        AppRun.await("the watch record", () -> CourseRoutes.enrolment(me, course.courseId).lastLesson == CourseRoutes.lessonId(course, 1));
        AppRun.await("the second play URL", () -> Collections.frequency(backend.calls, "course/courseContent/getCourseStream") == streams + 1);

        ((TabLayout) page.findViewById(R.id.tab_layout)).getTabAt(2).select();
        View comments = AppRun.find(page.getSupportFragmentManager(), CourseCommentFragment.class).getView();
        // the second lesson's comment list has answered before the comment is sent
        AppRun.await("the comment page", () -> comments.findViewById(R.id.tv_send_comment).isShown()
                && Collections.frequency(backend.calls, "course/courseComment/getFirstLevelCourseComment") == 2 && shows(comments, "全部评论（0）"));
        AppRun.settle(); // the first lesson's answer could otherwise come after the new comment's
        AppRun.tap(comments.findViewById(R.id.tv_send_comment));
        assertEquals("评论内容不能为空", AppRun.latestToast());
        ((EditText) comments.findViewById(R.id.et_comment)).setText("动作讲得很清楚");
        AppRun.tap(comments.findViewById(R.id.tv_send_comment));
        AppRun.await("the comment kept", () -> CourseRoutes.comments.stream().anyMatch(c -> c.member == me && c.text.equals("动作讲得很清楚")));
        AppRun.await("the comment listed", () -> shows(comments, "动作讲得很清楚") && shows(comments, "全部评论（1）"));
        // a reply under it; deleting one's own comment takes its replies with it
        AppRun.tap(comments.findViewById(R.id.tv_answer));
        ((EditText) comments.findViewById(R.id.et_comment)).setText("谢谢支持");
        AppRun.tap(comments.findViewById(R.id.tv_send_comment));
        AppRun.await("the reply listed", () -> shows(comments, "谢谢支持") && shows(comments, "全部评论（2）"));
        assertEquals(CourseRoutes.comments.get(0).courseCommentId, CourseRoutes.comments.get(1).parentId);
        AppRun.tap(comments.findViewById(R.id.tv_delete));
        AppRun.tap(AppRun.find(page.getSupportFragmentManager(), com.pridetro.dance.dialog.CommonDialog.class)
                .getDialog().getWindow().getDecorView().findViewById(R.id.tv_finish));
        AppRun.await("the comment deleted", () -> !shows(comments, "动作讲得很清楚") && shows(comments, "全部评论（0）"));
        assertTrue(CourseRoutes.comments.isEmpty());

        CourseFullScreenActivity landscape = AppRun.start(CourseFullScreenActivity.class, full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, landscape.getRequestedOrientation());
        // the second lesson finished in full screen: back on the page, the course goes on to the next lesson
        run.pause().stop();
        shadowOf(page).receiveResult(full, Activity.RESULT_OK, new Intent().putExtra("isFinishMain", 1));
        int played = Collections.frequency(backend.calls, "course/courseContent/getCourseStream");
        run.restart().start().resume();
        AppRun.await("the next lesson's play URL", () -> Collections.frequency(backend.calls, "course/courseContent/getCourseStream") == played + 1);
    }

    /** 活动直播 in the activity center opens its banner's route, the live list; reserving a live is kept; a playback opens its course. */
    @Test
    public void theLiveListReservesALiveAndOpensAPlayback() throws Exception {
        FrameActivityMain main = signIn("13800007501");
        backend.addBanner(200, 1, UrlScheme.LiveList); // the live banner's slot
        CourseRoutes.Live live = CourseRoutes.addLive("周五晚直播：恰恰", "拉丁直播", 0);
        BackendServer.Course course = backend.addCourse("拉丁", "恰恰回放课", 3);
        CourseRoutes.addLive("恰恰回放", "拉丁回放", 2).courseId = course.courseId;
        ((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(1).performClick();
        AppRun.await("the activity center", () -> AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class) != null
                && shows(AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView(), "活动直播"));
        tap(find(AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView(), "活动直播"));
        Intent[] opened = new Intent[1];
        AppRun.await("the live list", () -> (opened[0] = started(LiveListActivity.class)) != null);
        LiveListActivity lives = AppRun.start(LiveListActivity.class, opened[0]);
        View root = lives.getWindow().getDecorView();
        AppRun.await("the live", () -> shows(root, "周五晚直播：恰恰") && shows(root, "0人预约"));
        AppRun.tap(exact(root, "预约"));
        AppRun.await("the reservation", () -> shows(root, "已预约") && shows(root, "1人预约"));
        assertTrue(live.reservedBy.contains(me.memberId));
        AppRun.tap(lives.findViewById(R.id.tv_action)); // 已预约: a second tap asks nothing
        assertEquals(1, Collections.frequency(backend.calls, "chat/liveRoom/reserveLive"));

        choose(lives.findViewById(R.id.rb_playback));
        AppRun.await("the playback", () -> AppRun.find(lives.getSupportFragmentManager(), CoursePlaybackListFragment.class) != null
                && shows(root, "恰恰回放"));
        tap(find(root, "恰恰回放"));
        Intent next = started(CourseDetailActivity.class);
        assertEquals(String.valueOf(course.courseId), next.getStringExtra("courseId"));
    }

    /** 服务 -> 课程 lists the courses the member is learning; removing asks first and takes each course off the list, also two confirmed at once. */
    @Test
    public void myCoursesListsAndRemovesACourse() throws Exception {
        FrameActivityMain main = signIn("13800007801");
        BackendServer.Course course = backend.addCourse("民族舞", "藏族舞入门", 3);
        CourseRoutes.enrolment(me, course.courseId).applied = true;
        BackendServer.Course other = backend.addCourse("民族舞", "傣族舞入门", 2);
        CourseRoutes.enrolment(me, other.courseId).applied = true;
        BackendServer.Course done = backend.addCourse("民族舞", "蒙古舞基础", 1);
        CourseRoutes.enrolment(me, done.courseId).applied = true;
        CourseRoutes.enrolment(me, done.courseId).finishedLessons.add(CourseRoutes.lessonId(done, 1));
        View serviceRoot = WalletTest.serviceTab(main);
        // the grid's second row, scrolled to under the profile header
        ((androidx.recyclerview.widget.RecyclerView) AppRun.find(main.getSupportFragmentManager(), ServiceFragment.class).getView()
                .findViewById(R.id.rv)).scrollToPosition(5);
        AppRun.await("the 课程 item", () -> shows(serviceRoot, "课程"));
        tap(find(serviceRoot, "课程"));
        Intent opened = started(CourseListStudyActivity.class);
        CourseListStudyActivity mine = AppRun.start(CourseListStudyActivity.class, opened);
        View root = mine.getWindow().getDecorView();
        AppRun.await("the learning courses", () -> shows(root, "我报名的课程") && shows(root, "藏族舞入门") && shows(root, "傣族舞入门"));
        assertFalse(shows(root, "蒙古舞基础"));
        // both removals are confirmed before the server answers the first: each answer takes off its own course
        for (String title : new String[] {"藏族舞入门", "傣族舞入门"}) {
            View row = find(root, title);
            while (row.findViewById(R.id.item_course_video_remove_tv) == null) row = (View) row.getParent();
            assertTrue(row.findViewById(R.id.item_course_video_remove_tv).performClick());
            assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsgItemDeleteConfirmTv).performClick());
        }
        AppRun.await("the removals", () -> "移除成功".equals(AppRun.latestToast()) && !shows(root, "藏族舞入门") && !shows(root, "傣族舞入门"));
        assertFalse(CourseRoutes.enrolment(me, course.courseId).applied);
        assertFalse(CourseRoutes.enrolment(me, other.courseId).applied);
        // the finished courses' list (lafengdance://MyFinishCourseList) offers no removal
        UrlScheme.actionUrl(UrlScheme.EXCELLENT_CLASS_MY_FINISH);
        View finished = AppRun.start(CourseListStudyActivity.class, started(CourseListStudyActivity.class)).getWindow().getDecorView();
        AppRun.await("the finished course", () -> shows(finished, "所有学完的课程") && shows(finished, "蒙古舞基础"));
        assertFalse(shows(finished, "移除"));
    }

    /** The backend stand-in outlives a test: the courses and lives added here would show in other tests' course lists. */
    @After
    public void tearDown() {
        if (backend != null) backend.courses.clear();
        CourseRoutes.lives.clear();
    }

    /** A member from an earlier run, in the main frame (Home). */
    private FrameActivityMain signIn(String phone) throws Exception {
        if (backend == null) backend = AppRun.backend();
        me = backend.register(phone);
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        return AppRun.start(FrameActivityMain.class, started(FrameActivityMain.class));
    }

    /** Checks a radio button as a tap does (it has no click listener of its own, only its group's). */
    private static void choose(View radio) {
        assertTrue("not shown: " + radio, radio.isShown() && radio.getWidth() > 0 && radio.getHeight() > 0);
        radio.performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The shown text view whose whole text is this. */
    private static View exact(View root, String text) {
        if (root instanceof android.widget.TextView && root.isShown() && ((android.widget.TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = exact(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
