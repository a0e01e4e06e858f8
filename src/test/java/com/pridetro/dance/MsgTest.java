package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import backend.MsgRoutes;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.SystemNotifyMsgListActivity;
import com.pridetro.dance.im.service.MessageService;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.msg.list.LikeListActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.MsgCommentListActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.views.notify.NotificationLayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The 消息 jobs for a member from an earlier run: alerts, the guide, notices and their lists. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    private BackendServer backend;
    private BackendServer.Member me;
    private ActivityController<FrameActivityMain> main;

    /** Job 74: a message that arrives on the 首页 tab shows the in-app alert and moves the badge; on the 消息 tab it does not alert. */
    @Test
    public void arrivingMessageAlertsOutsideTheMsgTab() throws Exception {
        signIn("13800007401");
        BackendServer.Member friend = backend.register("13800007402");
        startMessageService();
        sendFrom(friend, "周末一起去跳舞");
        AppRun.await("the alert", () -> layer() != null && layer().isShown());
        View decor = main.get().getWindow().getDecorView();
        AppRun.await("the alert's words", () -> hasText(decor, "您收到一条新消息"));
        TextView badge = ((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(3).findViewById(R.id.tv_unread);
        AppRun.await("the badge", () -> "1".equals(badge.getText().toString()));
        layer().dismiss();
        openTab(3);
        sendFrom(friend, "记得带水");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(layer().isShown());
    }

    /** Job 66: the newbie guide pops up and opens the chat with the guide; the 通知 box counts the unread notices. */
    @Test
    public void newbieGuideOpensChatAndNoticesCount() throws Exception {
        backend = AppRun.backend();
        MsgRoutes.guide = backend.register("13800006600");
        MsgRoutes.guideQuickMessage = "你好，我是新来的";
        me = backend.register("13800006601");
        MsgRoutes.notice(me, "官方通知", "欢迎加入", "lafengdance://OnlineService");
        MsgRoutes.notice(me, "官方通知", "本周活动开始报名", "lafengdance://OnlineService");
        signIn(me.telephone);
        View msg = openTab(3);
        View guideBox = msg.findViewById(R.id.view_newbie_guide_box);
        AppRun.await("the guide", guideBox::isShown);
        TextView count = msg.findViewById(R.id.tv_notify_msg_count);
        AppRun.await("the notices' count", () -> count.isShown() && "2".equals(count.getText().toString()));
        AppRun.tap(msg.findViewById(R.id.iv_chat_item));
        Intent chat = nextStarted(ChatActivity.class);
        assertEquals(MsgRoutes.guide.memberId, chat.getStringExtra("toChatUserName"));
        assertFalse(guideBox.isShown());
        MsgRoutes.guide = null;
    }

    /** Job 71: 通知 lists the notices by channel with their unread counts; 一键已读 marks them read on the server. */
    @Test
    public void systemNoticesListAndReadAll() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007101");
        MsgRoutes.notice(me, "活动通知", "街舞大赛开始投票", "lafengdance://SystemMessageNotification");
        MsgRoutes.notice(me, "客服消息", "您的问题已处理", "lafengdance://OnlineService");
        MsgRoutes.notice(me, "活动通知", "街舞大赛结果公布", "lafengdance://SystemMessageNotification");
        signIn(me.telephone);
        View msg = openTab(3);
        AppRun.await("the head", () -> msg.findViewById(R.id.rl_notify_msg).getHeight() > 0);
        AppRun.tap(msg.findViewById(R.id.rl_notify_msg));
        Activity list = AppRun.start(SystemNotifyMsgListActivity.class, nextStarted(SystemNotifyMsgListActivity.class));
        View root = list.getWindow().getDecorView();
        AppRun.await("the channels", () -> hasText(root, "活动通知") && hasText(root, "街舞大赛结果公布") && hasText(root, "客服消息"));
        assertTrue(hasText(root.findViewById(R.id.yrv), "2"));
        AppRun.tap(list.findViewById(com.aldelin.framework.R.id.framework_tv_right_menu));
        AppRun.await("the toast", () -> "已全部标为已读".equals(AppRun.latestToast()));
        for (MsgRoutes.Notice n : MsgRoutes.notices) if (n.to == me) assertTrue(n.read);
        AppRun.await("no unread count", () -> !hasText(root.findViewById(R.id.yrv), "2"));
    }

    /** Job 72: a comment and a like that another member left on the member's moment are listed, and marked read. */
    @Test
    public void commentAndLikeNoticesListedAndRead() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007201");
        BackendServer.Member fan = backend.register("13800007202");
        BackendServer.Moment moment = backend.addMoment(me.telephone, "今天练了新舞步");
        BackendServer.Comment comment = backend.addComment(fan.telephone, moment.momentId, 0, "跳得真好");
        backend.momentLikes.computeIfAbsent(moment.momentId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(fan.memberId);
        signIn(me.telephone);
        View msg = openTab(3);
        AppRun.await("the head", () -> msg.findViewById(R.id.rl_comment).getHeight() > 0);
        AppRun.tap(msg.findViewById(R.id.rl_comment));
        View comments = AppRun.start(MsgCommentListActivity.class, nextStarted(MsgCommentListActivity.class)).getWindow().getDecorView();
        AppRun.await("the comment", () -> hasText(comments, fan.nickName) && hasText(comments, "跳得真好"));
        AppRun.await("the comment read", () -> MsgRoutes.readComments.contains(comment.commentId));
        UrlScheme.actionUrl(UrlScheme.LikeMyList);
        View likes = AppRun.start(LikeListActivity.class, nextStarted(LikeListActivity.class)).getWindow().getDecorView();
        AppRun.await("the like", () -> hasText(likes, fan.nickName));
        AppRun.await("the like read", () -> MsgRoutes.readLikes.contains(moment.momentId + ":" + fan.memberId));
    }

    private void signIn(String phone) throws Exception {
        if (backend == null) backend = AppRun.backend();
        if (me == null) me = backend.register(phone);
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        AppRun.await("the IM login", () -> me.memberId.equals(EMClient.getInstance().getCurrentUser()));
        main = Robolectric.buildActivity(FrameActivityMain.class, nextStarted(FrameActivityMain.class)).setup();
    }

    /** The message service the main frame started. */
    private void startMessageService() {
        Intent service;
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
    }

    /** The member sends a text to this member from a device of its own. */
    private void sendFrom(BackendServer.Member from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, me.memberId);
        message.setFrom(from.memberId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static NotificationLayer layer() {
        return MyApplication.getInstance().mNotificationLayer;
    }

    private static Intent nextStarted(Class<?> cls) {
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        assertTrue("not started: " + cls.getSimpleName(), next != null);
        return next;
    }

    private View openTab(int tab) throws InterruptedException {
        AppRun.tap(((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(tab));
        AppRun.await("tab " + tab, () -> page(tab) != null && page(tab).getView() != null);
        return page(tab).getView();
    }

    private Fragment page(int tab) {
        return main.get().getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    private static boolean hasText(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
