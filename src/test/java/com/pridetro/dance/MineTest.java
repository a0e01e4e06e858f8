/*
 * Drives the 我的 tab's sub-tabs and service items, the profile edit page, another member's page,
 * the collection, points, settings and teacher-student screens, and the older mine page, all under
 * Robolectric against an in-process backend. Each test signs in the way MineMsgTest does and also
 * waits for the app's init answer, then seeds the backend and route classes with data and reads
 * them back after acting in the app. Activities the app starts are only recorded, so startNext
 * takes the last recorded intent and starts its activity by hand; openService and openEditPage
 * build on openTab to reach their screens. findText searches only shown views, which lets tests
 * wait for something to appear or disappear; the After method tears down the main frame between
 * tests.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import backend.BackendServer;
import backend.MineRoutes;
import backend.TeamRoutes;
import backend.VideoRoutes;
import com.google.android.material.tabs.TabLayout;
import com.hyphenate.chat.EMClient;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.dialog.AccusationUserDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.dialog.CommonDialog;
import com.pridetro.dance.im.dialog.BlackListDialog;
import com.pridetro.dance.im.dialog.EditUserRemarksDialog;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.utils.H5Helper;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab's sub-tabs and service screens, another member's page and the older mine page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class MineTest {

    /**
     * The backend for this test, set in signIn; tests also seed route classes such as MineRoutes
     * directly.
     */
    private BackendServer backend;
    private BackendServer.Member me;
    /**
     * The main frame built in signIn; closeMainFrame tears it down after each test.
     */
    private ActivityController<FrameActivityMain> main;

    /** The main frame closes with its test: its lists would otherwise be laid out again in the next test. */
    @After
    public void closeMainFrame() {
        // Null when a test failed before signIn built the frame, hence the check.
        if (main != null) main.pause().stop().destroy();
    }

    /** 动态, 荣誉墙 and, for a teacher, 指导作品 come from the server; each 服务 item opens its screen. */
    @Test
    public void profileSubTabsAndServiceItems() throws Exception {
        signIn("13800057001");
        backend.addMoment(me.telephone, "周末街舞练习");
        // The certificate list keyed by member id feeds the 荣誉墙 tab.
        MineRoutes.certificates.put(me.memberId, List.of("街舞大赛一等奖"));
        BackendServer.Entry work = backend.enter(backend.addMatch("春季舞蹈大赛", 1), "13800057002", "少儿爵士");
        // Status 1 is the value the request grant sets in teacherGrantsRequestAndHasStudent, so
        // this member counts as the work's teacher and gets the 指导作品 tab.
        MineRoutes.inviteTeacher(work, me).status = 1;
        View mine = openTab(4);
        TabLayout tabs = mine.findViewById(R.id.mTab_mine);
        // Four tabs: the three content tabs and 服务 last, at index 3.
        AppRun.await("four tabs", () -> tabs.getTabCount() == 4);
        String[] shown = {"周末街舞练习", "街舞大赛一等奖", "少儿爵士"};
        // Taps tab i and waits for its seeded text: index 0 shows the moment, 1 the certificate, 2
        // the work's name.
        for (int i = 0; i < shown.length; i++) {
            tap(tabs.getTabAt(i).view);
            String text = shown[i];
            AppRun.await(text, () -> findText(mine, text) != null);
        }
        tap(tabs.getTabAt(3).view);
        List<String> opened = new ArrayList<>();
        // Tapping a row only records the started intent, so the 我的 tab stays shown and every item
        // is found in the same view.
        for (String item : new String[] {"客服", "团队", "钱包", "积分", "收藏", "课程", "设置", "认证", "师生关系"}) {
            AppRun.await(item, () -> findText(mine, item) != null);
            tapRow(findText(mine, item));
            opened.add(AppRun.nextStarted().getComponent().getShortClassName());
        }
        // Short class names are relative to the app package, and the list keeps the order of the
        // items tapped above.
        assertEquals(Arrays.asList(".ui.activity.frame.msg.OnlineServiceActivity", ".mine.team.activity.MyTeamListActivity",
                ".ui.activity.setting.list.WalletListActivity", ".ui.activity.setting.list.ProfileActivityListScore",
                ".mine.activity.ServiceCollectActivity", ".ui.activity.frame.course.CourseListStudyActivity", ".mine.activity.SettingActivity",
                ".mine.activity.JudgesAppraisalScoringActivity", ".match.matchcenter.activity.TeacherStudentRelationalActivity"), opened);
    }

    /** Avatar, real name, ID, sex, region and school are saved and shown again on the next visit. */
    @Test
    public void editProfileSavesEveryField() throws Exception {
        signIn("13800058001");
        // The school sits under a province and district, so picking that region makes it appear in
        // the school picker.
        MineRoutes.School school = MineRoutes.addSchool("北京市", "东城区", "东城舞蹈学校");
        FragmentActivity edit = openEditPage();
        View root = edit.getWindow().getDecorView();
        // Grants the camera and media permissions up front so tapping the avatar goes straight to
        // the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the gallery ignores taps in its first moments
        tap(root.findViewById(R.id.mIvAddImage));
        ShadowActivity.IntentForResult gallery = null;
        // Drains all activities started for a result and keeps the last one from the picture
        // library's package.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(edit).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent().getClassName().startsWith("com.luck.picture")) gallery = started;
        }
        assertNotNull("the gallery", gallery);
        // A 40 by 40 PNG written to the cache dir stands in for the photo the member would pick.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(picked.getPath());
        media.setCompressPath(picked.getPath());
        media.setMimeType("image/png");
        // The result is built with the library's own putIntentResult, so the page reads it the way
        // it reads a real pick.
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
        AppRun.await("the avatar upload", () -> backend.calls.contains("catalog/video/uploadFile"));
        ((EditText) root.findViewById(R.id.mEtRealName)).setText("林小舞");
        ((EditText) root.findViewById(R.id.mEtIDCard)).setText("110101199003078034");
        assertTrue(root.findViewById(R.id.rbWoman).isShown());
        root.findViewById(R.id.rbWoman).performClick(); // a radio button takes the tap without a listener of its own
        // The picker's confirm button shows the platform's OK string; confirming the defaults
        // picks the only seeded region, shown as province and district.
        tap(root.findViewById(R.id.mLlSelectArea));
        confirmPicker();
        AppRun.await("the region", () -> "北京市 东城区".equals(text(root, R.id.mTvAreaName)));
        // Kept so the loop below can tell when a newer dialog, the school picker, has replaced it.
        Dialog region = ShadowDialog.getLatestDialog();
        AppRun.await("the school picker", () -> { // the row opens it once the region's school list has arrived
            if (ShadowDialog.getLatestDialog() == region) tap(root.findViewById(R.id.mLlSelectShcool));
            return ShadowDialog.getLatestDialog() != region;
        });
        confirmPicker();
        AppRun.await("the school", () -> "东城舞蹈学校".equals(text(root, R.id.mTvSchoolName)));
        tap(root.findViewById(R.id.mTvSubmit));
        AppRun.await("the saved profile", edit::isFinishing);
        // The woman radio button is saved as sex "1", and the school is saved by its organization
        // id as a string.
        assertEquals("林小舞", backend.profiles.get(me.memberId).get("name"));
        assertEquals("1", backend.profiles.get(me.memberId).get("sex"));
        assertEquals(String.valueOf(school.organizationId), backend.profiles.get(me.memberId).get("organizationId"));
        assertTrue(me.image.endsWith("face.png"));
        // shown again from the server on the next visit, through its route
        UrlScheme.actionUrl("lafengdance://EditUserInfo");
        // The route started the edit page again; a fresh instance can only show these values by
        // loading them from the server.
        View again = startNext().getWindow().getDecorView();
        AppRun.await("the stored profile", () -> "林小舞".equals(text(again, R.id.mEtRealName)));
        assertEquals("110101199003078034", text(again, R.id.mEtIDCard));
        assertEquals("北京市 东城区", text(again, R.id.mTvAreaName));
        assertEquals("东城舞蹈学校", text(again, R.id.mTvSchoolName));
        assertTrue(((CompoundButton) again.findViewById(R.id.rbWoman)).isChecked());
    }

    /** A malformed ID number is refused on the page and nothing is sent. */
    @Test
    public void malformedIdNumberIsRefused() throws Exception {
        signIn("13800058011");
        FragmentActivity edit = openEditPage();
        View root = edit.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.mEtRealName)).setText("林小舞");
        ((EditText) root.findViewById(R.id.mEtIDCard)).setText("11010119900");
        // Only calls after this mark count, so earlier calls do not affect the check.
        int before = backend.calls.size();
        tap(root.findViewById(R.id.mTvSubmit));
        assertEquals("请输入正确的身份证号", AppRun.latestToast());
        assertFalse(calls(before).contains("auth/upGradeUpdateMember"));
    }

    /** Another member's page: follow, 私信, a remark shown in place of the name, block, report and their teams. */
    @Test
    public void otherMemberPage() throws Exception {
        signIn("13800059001");
        BackendServer.Member other = backend.register("13800059002");
        TeamRoutes.addTeam(backend, other.telephone, "霹雳舞团", "阿杰");
        // Opens the member page through its URL scheme, which records the start; startNext then
        // starts it.
        UrlScheme.actionUrl("lafengdance://UserDetails?memberId=" + other.memberId);
        Activity page = startNext();
        View root = page.getWindow().getDecorView();
        AppRun.await("the member's name", () -> other.nickName.equals(text(root, R.id.tv_nick_name)));
        tap(root.findViewById(R.id.tv_agree));
        // Both the server's focus record and the button's new label 取消关注 must be present.
        AppRun.await("the follow", () -> backend.focusOf(me.memberId, other.memberId) != null && "取消关注".equals(text(root, R.id.tv_agree)));
        tap(root.findViewById(R.id.tv_send_msg));
        // Only the started intent is checked; the chat screen itself is not opened.
        assertEquals(".im.activity.ChatActivity", AppRun.nextStarted().getComponent().getShortClassName());

        moreMenu(page, "修改备注名");
        View remark = dialogView(page, EditUserRemarksDialog.class);
        ((EditText) remark.findViewById(R.id.et_real_name)).setText("小舞老师");
        tap(remark.findViewById(R.id.tv_right));
        AppRun.await("the remark", () -> "小舞老师".equals(text(root, R.id.tv_nick_name)));
        // Remarks are kept per member, keyed first by the member making them and then by the
        // member named.
        assertEquals("小舞老师", MineRoutes.remarks.get(me.memberId).get(other.memberId));

        moreMenu(page, "加入黑名单");
        tap(dialogView(page, BlackListDialog.class).findViewById(R.id.tv_finish));
        AppRun.await("the block", () -> MineRoutes.blacklists.get(me.memberId).contains(other.memberId));

        moreMenu(page, "举报");
        View report = dialogView(page, AccusationUserDialog.class);
        // Submitting with no description is refused with a toast; the second tap, with text,
        // succeeds.
        tap(report.findViewById(R.id.tv_right));
        assertEquals("请描述举报说明", AppRun.latestToast());
        ((EditText) report.findViewById(R.id.et_real_name)).setText("发布不实信息");
        tap(report.findViewById(R.id.tv_right));
        assertEquals("举报成功", AppRun.latestToast());
        TabLayout tabs = root.findViewById(R.id.mTab_mine);
        // The other member's page has three tabs; the last, index 2, lists the teams that member
        // leads.
        AppRun.await("the tabs", () -> tabs.getTabCount() == 3);
        tap(tabs.getTabAt(2).view);
        AppRun.await("the member's team", () -> findText(root, "霹雳舞团") != null);
    }

    /** 服务 → 收藏 lists what the member collected and removes one. */
    @Test
    public void collectionListsAndRemoves() throws Exception {
        signIn("13800061001");
        BackendServer.Moment moment = backend.addMoment("13800061002", "古典舞基本功");
        // Collects the moment for me with type 1, so the collection list has one item.
        MineRoutes.collect(me, moment.momentId, 1);
        Activity list = openService("收藏");
        View root = list.getWindow().getDecorView();
        AppRun.await("the collected moment", () -> findText(root, "古典舞基本功") != null);
        // 编辑 puts the list into edit mode, which shows the delete icon tapped next.
        tap(findText(root, "编辑"));
        tap(root.findViewById(R.id.iv_delete));
        tap(dialogView(list, CommonDialog.class).findViewById(R.id.tv_finish));
        // Waits until no collect record for me remains on the server, then until the row leaves
        // the shown list.
        AppRun.await("the removal", () -> MineRoutes.collects.stream().noneMatch(c -> c.memberId.equals(me.memberId)));
        AppRun.await("the empty list", () -> findText(root, "古典舞基本功") == null);
    }

    /** 服务 → 积分 shows the points the server gave for a sign-in, a moment and a comment. */
    @Test
    public void pointsForWhatTheMemberDid() throws Exception {
        signIn("13800062001");
        // A sign-in today is seeded directly, so together with the moment and comment below the
        // points page has three entries.
        MineRoutes.signs.put(me.memberId, new ArrayList<>(List.of(LocalDate.now())));
        BackendServer.Moment moment = backend.addMoment(me.telephone, "第一次发动态");
        backend.addComment(me.telephone, moment.momentId, 0, "加油");
        Activity score = openService("积分");
        View root = score.getWindow().getDecorView();
        // The total is 10 for these three actions; the 发布动态 entry is waited for with it so the
        // list has also arrived.
        AppRun.await("the total", () -> "10".equals(text(root, R.id.mTvScore)) && findText(root, "发布动态") != null);
        assertNotNull(findText(root, "每日签到"));
        assertNotNull(findText(root, "+2"));
    }

    /** The settings page opens the agreement, privacy and notification pages; the blacklist unblocks. */
    @Test
    public void settingsPagesAndBlacklist() throws Exception {
        signIn("13800063001");
        BackendServer.Member blocked = backend.register("13800063002");
        // The blacklist is a mutable list because unblocking removes the member from it.
        MineRoutes.blacklists.put(me.memberId, new ArrayList<>(List.of(blocked.memberId)));
        Activity settings = openService("设置");
        View root = settings.getWindow().getDecorView();
        // Each row here only records its intent; the pages are not started, just the URL or action
        // they were given is checked.
        tap(root.findViewById(R.id.rl_privacy_tips));
        assertEquals(Config.SERVICE_PRIVATE, AppRun.nextStarted().getStringExtra("urlStr"));
        tap(root.findViewById(R.id.rl_user_agreement));
        assertEquals(Config.SERVICE_SERVICE, AppRun.nextStarted().getStringExtra("urlStr"));
        tap(root.findViewById(R.id.rl_recommend));
        // The recommendation setting URL comes from H5Helper, so the test asks it for the expected
        // value.
        assertEquals(H5Helper.getContentRecommendSetting(), AppRun.nextStarted().getStringExtra("urlStr"));
        tap(root.findViewById(R.id.rl_notification));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, AppRun.nextStarted().getAction());
        tap(root.findViewById(R.id.rl_blacklist));
        Activity blacklist = startNext();
        View list = blacklist.getWindow().getDecorView();
        AppRun.await("the blocked member", () -> findText(list, blocked.nickName) != null);
        tap(findText(list, "移出"));
        AppRun.await("the unblock", () -> MineRoutes.blacklists.get(me.memberId).isEmpty());
        AppRun.await("the list without them", () -> findText(list, blocked.nickName) == null);
    }

    /** A teacher grants a work's request in the 申请列表 and then has the student. */
    @Test
    public void teacherGrantsRequestAndHasStudent() throws Exception {
        signIn("13800064001");
        BackendServer.Entry work = backend.enter(backend.addMatch("秋季舞蹈大赛", 1), "13800064002", "青春街舞");
        // The student's nickname is set so the 学生 tab can be checked by this name.
        work.member.nickName = "小林";
        // The record starts ungranted; granting it in the request list must set its status to 1.
        MineRoutes.TeacherRecord record = MineRoutes.inviteTeacher(work, me);
        Activity relations = openService("师生关系");
        tap(findText(relations.getWindow().getDecorView(), "申请列表"));
        Activity requests = startNext();
        View root = requests.getWindow().getDecorView();
        AppRun.await("the request", () -> findText(root, "认证《青春街舞》作品导师") != null);
        tap(root.findViewById(R.id.tv_granted));
        // Waits for both the record's status and the row's 已同意 label, so the page has shown the
        // server's answer.
        AppRun.await("the grant", () -> record.status == 1 && "已同意".equals(text(root, R.id.tv_status)));
        // Finished so the 师生关系 page opened again below loads the relation afresh.
        requests.finish();
        Activity again = openService("师生关系");
        View pages = again.getWindow().getDecorView();
        // Tab 1 of the relations page lists the teacher's students.
        tap(((TabLayout) pages.findViewById(R.id.tab_layout)).getTabAt(1).view);
        AppRun.await("the student", () -> findText(pages, "小林") != null);
    }

    /** The older mine page (lafengdance://Mine): sign in once a day, the member's comments, collected and watched videos, the tester page. */
    @Test
    public void olderMinePageSignInCommentsTester() throws Exception {
        signIn("13800065001");
        BackendServer.Moment moment = backend.addMoment("13800065002", "双人舞片段");
        backend.addComment(me.telephone, moment.momentId, 0, "动作很整齐");
        VideoRoutes.Clip collected = VideoRoutes.addVideo(backend, "13800065002", "爵士舞教学", "jazz");
        VideoRoutes.Clip watched = VideoRoutes.addVideo(backend, "13800065002", "芭蕾基训", "ballet");
        // Stores a video collect as a string array whose second and third entries are my member id
        // and the collected clip's moment id.
        VideoRoutes.collects.add(new String[] {"1", me.memberId, String.valueOf(collected.moment.momentId)});
        // Only the ballet clip is in my watch history, so it must show there and not in the
        // collection.
        VideoRoutes.history.put(me.memberId, new ArrayList<>(List.of(watched.moment.momentId)));
        UrlScheme.actionUrl("lafengdance://Mine");
        Activity old = startNext();
        View root = old.getWindow().getDecorView();
        AppRun.await("the page", () -> root.findViewById(R.id.mTvSignBtn) != null);
        tap(root.findViewById(R.id.mTvSignBtn));
        AppRun.await("the sign-in", () -> "签到成功".equals(AppRun.latestToast()));
        // The first tap stores exactly one date, today's.
        assertEquals(List.of(LocalDate.now()), MineRoutes.signs.get(me.memberId));
        tap(root.findViewById(R.id.mTvSignBtn));
        AppRun.await("the second sign-in", () -> "今天已经签到过了".equals(AppRun.latestToast()));
        // The second tap is refused with a toast and adds no second date.
        assertEquals(1, MineRoutes.signs.get(me.memberId).size());
        tapRow(findText(root, "我的评论"));
        View comments = startNext().getWindow().getDecorView();
        AppRun.await("the comment", () -> findText(comments, "动作很整齐") != null);
        tapRow(findText(root, "我的收藏"));
        View collects = startNext().getWindow().getDecorView();
        AppRun.await("the collected video", () -> findText(collects, "爵士舞教学") != null);
        assertNull(findText(collects, "芭蕾基训"));
        tapRow(findText(root, "观看历史"));
        View history = startNext().getWindow().getDecorView();
        AppRun.await("the watched video", () -> findText(history, "芭蕾基训") != null);
        UrlScheme.actionUrl("lafengdance://Tester");
        View tester = startNext().getWindow().getDecorView();
        AppRun.await("the tester page", () -> findText(tester, me.telephone) != null && findText(tester, me.memberId) != null);
    }

    /**
     * As in MineMsgTest, but it also waits for the init answer in Config before the IM login, so
     * screens reading it find it filled.
     */
    private void signIn(String phone) throws Exception {
        backend = AppRun.backend();
        me = backend.register(phone);
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        AppRun.await("the init answer", () -> Config.getInit() != null);
        AppRun.await("the IM login", () -> me.memberId.equals(EMClient.getInstance().getCurrentUser()));
        Intent next;
        // Drains started intents until it finds the main frame's, skipping any the start-up flow
        // fired before it.
        do {
            next = AppRun.nextStarted();
        } while (!FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        main = Robolectric.buildActivity(FrameActivityMain.class, next).setup();
    }

    /**
     * Taps bottom-bar child number tab and waits for the fragment tagged "tab" plus that index to
     * have a view, which it returns.
     */
    private View openTab(int tab) throws InterruptedException {
        tap(((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(tab));
        AppRun.await("tab " + tab, () -> page(tab) != null && page(tab).getView() != null);
        return page(tab).getView();
    }

    private Fragment page(int tab) {
        return main.get().getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    /** 我的 → 服务 → the item: the screen it opened. */
    private Activity openService(String item) throws Exception {
        View mine = openTab(4);
        TabLayout tabs = mine.findViewById(R.id.mTab_mine);
        AppRun.await("the tabs", () -> tabs.getTabCount() > 0);
        tap(tabs.getTabAt(tabs.getTabCount() - 1).view);
        AppRun.await(item, () -> findText(mine, item) != null);
        tapRow(findText(mine, item));
        return startNext();
    }

    /** 我的 → 编辑资料, with the server's lists of regions in. */
    private FragmentActivity openEditPage() throws Exception {
        View mine = openTab(4);
        int before = backend.calls.size();
        tap(mine.findViewById(R.id.tv_edit_user_info));
        FragmentActivity edit = (FragmentActivity) startNext();
        AppRun.await("the regions", () -> calls(before).stream().filter("catalog/address/getCityListByProvinceId"::equals).count() == 3);
        return edit;
    }

    /**
     * Copies the tail of the call list; a subList view of a list that is later structurally
     * modified is invalid in Java, while the copy stays readable.
     */
    private List<String> calls(int from) {
        return new ArrayList<>(backend.calls.subList(from, backend.calls.size()));
    }

    /**
     * Set by startedClass and read by startNext.
     */
    private Intent lastIntent;

    /**
     * Takes the next recorded intent, keeps it in lastIntent and loads its class as an Activity
     * subclass; asSubclass throws ClassCastException otherwise.
     */
    private Class<? extends Activity> startedClass() throws Exception {
        lastIntent = AppRun.nextStarted();
        return Class.forName(lastIntent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    /** The activity the app started last, started. */
    private Activity startNext() throws Exception {
        // Java evaluates arguments left to right, so startedClass() has already set lastIntent
        // when it is read here.
        return AppRun.start(startedClass(), lastIntent);
    }

    /** Taps the row that holds the text. */
    private static void tapRow(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        tap(view);
    }

    /**
     * Waits for the latest dialog to show and taps its view whose text contains the platform's OK
     * string.
     */
    private void confirmPicker() throws InterruptedException {
        AppRun.await("the picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(findText(picker.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok)));
    }

    /** Taps 更多 on another member's page and the sheet's item. */
    private void moreMenu(Activity page, String item) throws InterruptedException {
        // The right menu of the framework's title bar opens an ActionSheetDialog, whose item is
        // tapped by its text.
        tap(page.findViewById(com.aldelin.framework.R.id.framework_tv_right_menu));
        View sheet = dialogView(page, ActionSheetDialog.class);
        tap(findText(sheet, item));
    }

    /**
     * Waits until a fragment of that type exists, has a dialog and the dialog is showing, then
     * returns the dialog window's decor view.
     */
    private static View dialogView(Activity page, Class<? extends DialogFragment> type) throws InterruptedException {
        FragmentActivity activity = (FragmentActivity) page;
        AppRun.await(type.getSimpleName(), () -> {
            DialogFragment d = AppRun.find(activity.getSupportFragmentManager(), type);
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return AppRun.find(activity.getSupportFragmentManager(), type).getDialog().getWindow().getDecorView();
    }

    /**
     * Returns null rather than throwing when root holds no view with that id, so conditions can
     * compare the result directly.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** The first shown text view whose text holds the given one. */
    private static TextView findText(View view, String text) {
        // A hidden view ends the search of its whole subtree, so text in a gone or invisible part
        // of the page is not found.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
