/*
 * Robolectric tests of the messaging side of the app. They cover the in-app alert and the tab
 * badge, the newbie guide, notice and like/comment lists, friend tabs and search, the service
 * desk, moment sharing, and chat through the IM client (EMClient). Most tests put their state into
 * BackendServer and the static stores of MsgRoutes, MineRoutes and TeamRoutes before signIn, then
 * tap and await. signIn walks the launch path from the splash screen, waits for the IM login and
 * builds the main frame, kept in main, that other helpers tab through. Screens the app launches
 * are started by the test from nextStarted, and a few recursive helpers search the view tree for
 * text, ids or view types.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import backend.MineRoutes;
import backend.MsgRoutes;
import backend.TeamRoutes;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMCustomMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaiduMapActivity;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.pridetro.dance.android.application.MyApplication;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.comm.util.UrlScheme;
import com.pridetro.dance.dialog.AccusationUserDialog;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.dialog.SharedMomentDialog;
import com.pridetro.dance.db.CommDBDAO;
import com.pridetro.dance.domain.profile.MsgDomain;
import com.pridetro.dance.im.activity.ActivitiesMsgListActivity;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.activity.ChooseChatFriendActivity;
import com.pridetro.dance.im.activity.SearchChatFriendActivity;
import com.pridetro.dance.im.activity.SystemNotifyMsgListActivity;
import com.pridetro.dance.im.db.SearchFriendHistoryDao;
import com.pridetro.dance.im.dialog.BlackListDialog;
import com.pridetro.dance.im.dialog.EditUserRemarksDialog;
import com.pridetro.dance.im.fragment.FriendListFragment;
import com.pridetro.dance.im.service.MessageService;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.live.activity.LiveMsgListActivity;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.frame.msg.OnlineServiceActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.LikeListActivity;
import com.pridetro.dance.ui.activity.frame.msg.list.MsgCommentListActivity;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.ui.activity.setting.list.MsgListActivity;
import com.pridetro.dance.ui.activity.setting.list.ProfileActivityListMsg;
import com.pridetro.dance.utils.CommonUtils;
import com.pridetro.dance.utils.IMHelper;
import com.pridetro.dance.views.notify.NotificationLayer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The 消息 jobs for a member from an earlier run: alerts, the guide, notices and their lists. */
@RunWith(RobolectricTestRunner.class)
public class MsgTest {

    /**
     * Set either by a test before signIn or lazily by signIn itself.
     */
    private BackendServer backend;
    /**
     * Left alone by signIn when already set, so a test can register the member and seed data for
     * it before signing in.
     */
    private BackendServer.Member me;
    /**
     * The main frame built by signIn from the intent the splash screen started; openTab, openChat
     * and the alert test use it.
     */
    private ActivityController<FrameActivityMain> main;

    /** A message that arrives on the 首页 tab shows the in-app alert and moves the badge; on the 消息 tab it does not alert. */
    @Test
    public void arrivingMessageAlertsOutsideTheMsgTab() throws Exception {
        // This test doesn't seed anything beforehand, so signIn both fetches the backend and
        // registers the member.
        signIn("13800007401");
        BackendServer.Member friend = backend.register("13800007402");
        // Must follow signIn: the main frame starts the message service, and the test builds and
        // runs that service by hand so it receives messages.
        startMessageService();
        sendFrom(friend, "周末一起去跳舞");
        // layer() can be null until the first alert is needed, so the null check is part of the
        // poll.
        AppRun.await("the alert", () -> layer() != null && layer().isShown());
        View decor = main.get().getWindow().getDecorView();
        AppRun.await("the alert's words", () -> hasText(decor, "您收到一条新消息"));
        // Child 3 of the bottom bar is the 消息 tab, whose tv_unread carries the badge.
        TextView badge = ((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(3).findViewById(R.id.tv_unread);
        AppRun.await("the badge", () -> "1".equals(badge.getText().toString()));
        // Dismissed first, so isShown below shows only whether the second message raises a new
        // alert.
        layer().dismiss();
        openTab(3);
        sendFrom(friend, "记得带水");
        // Runs everything queued on the main looper, so the second message is fully handled before
        // the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(layer().isShown());
    }

    /** The newbie guide pops up and opens the chat with the guide; the 通知 box counts the unread notices. */
    @Test
    public void newbieGuideOpensChatAndNoticesCount() throws Exception {
        // Backend and member are prepared before signIn, which then reuses them, so the guide and
        // notices exist when the 消息 tab loads.
        backend = AppRun.backend();
        MsgRoutes.guide = backend.register("13800006600");
        MsgRoutes.guideQuickMessage = "你好，我是新来的";
        MsgRoutes.quickMessages.add("想一起跳舞吗");
        me = backend.register("13800006601");
        MsgRoutes.notice(me, "官方通知", "欢迎加入", "lafengdance://OnlineService");
        // Two unread notices for the member; the count below is expected to read "2".
        MsgRoutes.notice(me, "官方通知", "本周活动开始报名", "lafengdance://OnlineService");
        signIn(me.telephone);
        View msg = openTab(3);
        View guideBox = msg.findViewById(R.id.view_newbie_guide_box);
        AppRun.await("the guide", guideBox::isShown);
        TextView count = msg.findViewById(R.id.tv_notify_msg_count);
        AppRun.await("the notices' count", () -> count.isShown() && "2".equals(count.getText().toString()));
        // Tapping the guide's chat item opens the chat addressed to the guide and hides the guide
        // box.
        AppRun.tap(msg.findViewById(R.id.iv_chat_item));
        Intent chat = nextStarted(ChatActivity.class);
        assertEquals(MsgRoutes.guide.memberId, chat.getStringExtra("toChatUserName"));
        assertFalse(guideBox.isShown());

        // the guide's phrase leads the quick bar, and tapping it writes that phrase
        View root = AppRun.start(ChatActivity.class, chat).getWindow().getDecorView();
        // The quick bar loads its phrases after the chat opens; the guide's phrase is expected
        // first.
        AppRun.await("the guide's phrase", () -> withText(root, "你好，我是新来的") != null);
        AppRun.tap(withText(root, "你好，我是新来的"));
        assertEquals("你好，我是新来的", ((EditText) root.findViewById(com.hyphenate.easeui.R.id.et_sendmessage)).getText().toString());
    }

    /** 通知 lists the notices by channel with their unread counts; 一键已读 marks them read on the server. */
    @Test
    public void systemNoticesListAndReadAll() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007101");
        MsgRoutes.notice(me, "活动通知", "街舞大赛开始投票", "lafengdance://SystemMessageNotification");
        MsgRoutes.notice(me, "客服消息", "您的问题已处理", "lafengdance://OnlineService");
        // Three notices in two channels: 活动通知 holds two, so its row shows the later text and an
        // unread count of 2, and 客服消息 holds one.
        MsgRoutes.notice(me, "活动通知", "街舞大赛结果公布", "lafengdance://SystemMessageNotification");
        signIn(me.telephone);
        View msg = openTab(3);
        // The head is awaited until it has been laid out with a height before it is tapped.
        AppRun.await("the head", () -> msg.findViewById(R.id.rl_notify_msg).getHeight() > 0);
        AppRun.tap(msg.findViewById(R.id.rl_notify_msg));
        Activity list = AppRun.start(SystemNotifyMsgListActivity.class, nextStarted(SystemNotifyMsgListActivity.class));
        View root = list.getWindow().getDecorView();
        AppRun.await("the channels", () -> hasText(root, "活动通知") && hasText(root, "街舞大赛结果公布") && hasText(root, "客服消息"));
        assertTrue(hasText(root.findViewById(R.id.yrv), "2"));
        // The title bar's right menu is 一键已读.
        AppRun.tap(list.findViewById(com.aldelin.framework.R.id.framework_tv_right_menu));
        AppRun.await("the toast", () -> "已全部标为已读".equals(AppRun.latestToast()));
        // Notices are matched to the member by reference, so only this member's notices must be
        // read.
        for (MsgRoutes.Notice n : MsgRoutes.notices) if (n.to == me) assertTrue(n.read);
        AppRun.await("no unread count", () -> !hasText(root.findViewById(R.id.yrv), "2"));
    }

    /** A comment and a like that another member left on the member's moment are listed (赞和礼物, 评论), and marked read. */
    @Test
    public void commentAndLikeNoticesListedAndRead() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007201");
        BackendServer.Member fan = backend.register("13800007202");
        BackendServer.Moment moment = backend.addMoment(me.telephone, "今天练了新舞步");
        BackendServer.Comment comment = backend.addComment(fan.telephone, moment.momentId, 0, "跳得真好");
        // The like goes straight into momentLikes, creating a concurrent set when the moment has
        // none yet.
        backend.momentLikes.computeIfAbsent(moment.momentId, k -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(fan.memberId);
        signIn(me.telephone);
        View msg = openTab(3);
        // rl_comment and rl_like_and_gift sit in the same head, so once one has a height the other
        // can be tapped.
        AppRun.await("the head", () -> msg.findViewById(R.id.rl_comment).getHeight() > 0);
        AppRun.tap(msg.findViewById(R.id.rl_like_and_gift));
        View likes = AppRun.start(LikeListActivity.class, nextStarted(LikeListActivity.class)).getWindow().getDecorView();
        AppRun.await("the like", () -> hasText(likes, fan.nickName));
        // readLikes keys join the moment id and the liker's member id with a colon.
        AppRun.await("the like read", () -> MsgRoutes.readLikes.contains(moment.momentId + ":" + fan.memberId));
        // The 消息 page of the main frame is still held in msg, so its comment entry can be tapped
        // while the like list is open.
        AppRun.tap(msg.findViewById(R.id.rl_comment));
        View comments = AppRun.start(MsgCommentListActivity.class, nextStarted(MsgCommentListActivity.class)).getWindow().getDecorView();
        AppRun.await("the comment", () -> hasText(comments, fan.nickName) && hasText(comments, "跳得真好"));
        AppRun.await("the comment read", () -> MsgRoutes.readComments.contains(comment.commentId));
    }

    /** 朋友 shows the server's counts; its tabs list the mutual friends, the follows and the fans. */
    @Test
    public void friendTabsListMutualFollowsAndFans() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800006901");
        BackendServer.Member mutual = backend.register("13800006902");
        BackendServer.Member idol = backend.register("13800006903");
        BackendServer.Member fan = backend.register("13800006904");
        backend.follow(me, mutual);
        backend.follow(mutual, me);
        backend.follow(me, idol);
        // Worked counts: mutual friends 1 (mutual); follows 2 (mutual, idol); fans 2 (mutual,
        // fan).
        backend.follow(fan, me);
        signIn(me.telephone);
        View page = friendsPage();
        AppRun.await("the counts", () -> "1".equals(text(page, R.id.tv_mutual_friend_count))
                && "2".equals(text(page, R.id.tv_my_focus_count)) && "2".equals(text(page, R.id.tv_my_fans_count)));
        View list = page.findViewById(R.id.fl_main_content);
        // Before any box is tapped, the list shows the follows, so both followed members appear.
        AppRun.await("the follows", () -> hasText(list, idol.nickName) && hasText(list, mutual.nickName));
        AppRun.tap(page.findViewById(R.id.ll_mutual_friend_box));
        // The mutual-friend tab must drop idol, who doesn't follow back.
        AppRun.await("the mutual friend", () -> hasText(list, mutual.nickName) && !hasText(list, idol.nickName));
        AppRun.tap(page.findViewById(R.id.ll_my_fans_box));
        // fan follows this member but is not followed, so the fans tab lists fan without idol.
        AppRun.await("the fans", () -> hasText(list, fan.nickName) && !hasText(list, idol.nickName));
    }

    /** 朋友 → 搜索 asks for a name when empty, finds a member by nickname and keeps the words in the history. */
    @Test
    public void friendSearchFindsAMemberAndKeepsHistory() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800006911");
        BackendServer.Member other = backend.register("13800006912");
        signIn(me.telephone);
        AppRun.tap(friendsPage().findViewById(R.id.rl_search));
        Activity search = AppRun.start(SearchChatFriendActivity.class, nextStarted(SearchChatFriendActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        // A search with an empty box is refused with a toast and makes no request.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入好友昵称", AppRun.latestToast());
        box.setText("6912");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.await("the member", () -> hasText(search.findViewById(R.id.yrv), other.nickName));
        // The words searched are stored through SearchFriendHistoryDao, and the first entry it
        // returns is "6912".
        assertEquals("6912", new SearchFriendHistoryDao(search).findAllHistory().get(0));
    }

    /** The service desk greets the member, refuses a blank message, keeps a sent one and answers it through the polling. */
    @Test
    public void onlineServiceAnswersWhatItWasSent() throws Exception {
        signIn("13800007301");
        // Opens the service desk by its route, as a link would, instead of by a tap.
        UrlScheme.actionUrl(UrlScheme.ONLINE_SERVICE);
        // Built with Robolectric's controller, not AppRun.start, so the test can pause it at the
        // end.
        ActivityController<OnlineServiceActivity> service = Robolectric.buildActivity(OnlineServiceActivity.class, nextStarted(OnlineServiceActivity.class)).setup();
        View root = service.get().getWindow().getDecorView();
        AppRun.await("the greeting", () -> hasText(root, "我是客服小艺") && hasText(root, "如何报名参加活动？"));
        EditText input = root.findViewById(R.id.osProblemEdt);
        // A message of only spaces counts as blank and is refused.
        input.setText("  ");
        AppRun.await("the send button", () -> root.findViewById(R.id.feedback_comit_tv).getWidth() > 0);
        AppRun.tap(root.findViewById(R.id.feedback_comit_tv));
        assertEquals("发送内容为空", AppRun.latestToast());
        input.setText("报名后还能换作品吗");
        AppRun.tap(root.findViewById(R.id.feedback_comit_tv));
        // A sent message shows in the list and clears the input.
        AppRun.await("the sent message", () -> hasText(root, "报名后还能换作品吗") && input.getText().length() == 0);
        AppRun.await("the desk's answer", () -> hasText(root, "已收到您的问题：“报名后还能换作品吗”"));
        // The desk's answer is the last entry in serviceMessages, so the member's own message is
        // the one before it.
        MsgRoutes.ServiceMessage kept = MsgRoutes.serviceMessages.get(MsgRoutes.serviceMessages.size() - 2);
        assertEquals(me.memberId, kept.from);
        assertEquals("报名后还能换作品吗", kept.text);
        // Paused before the test ends; this controller is the only one that moves the desk past
        // setup.
        service.pause();
    }

    /** A moment shared to 好友 goes to the chosen friend as a moment card in their chat. */
    @Test
    public void sharedMomentGoesToTheChosenFriend() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007001");
        BackendServer.Member friend = backend.register("13800007002");
        backend.follow(me, friend);
        // Following each other makes friend a mutual friend, whom the choose-friend screen is
        // expected to list.
        backend.follow(friend, me);
        BackendServer.Moment moment = backend.addMoment(friend.telephone, "周末街舞快闪");
        signIn(me.telephone);
        Intent open = new Intent().putExtra("productId", moment.momentId).putExtra("type", 1);
        MomentDetailsActivity detail = AppRun.start(MomentDetailsActivity.class, open);
        AppRun.await("the moment", () -> hasText(detail.findViewById(R.id.tv_content), "周末街舞快闪"));
        AppRun.tap(detail.findViewById(R.id.ll_shared_box));
        // The dialog fragment can be found before its view exists, so both are awaited.
        AppRun.await("the share dialog", () -> AppRun.find(detail.getSupportFragmentManager(), SharedMomentDialog.class) != null
                && AppRun.find(detail.getSupportFragmentManager(), SharedMomentDialog.class).getView() != null);
        AppRun.tap(AppRun.find(detail.getSupportFragmentManager(), SharedMomentDialog.class).getView().findViewById(R.id.ll_friend_box));
        View choose = AppRun.start(ChooseChatFriendActivity.class, nextStarted(ChooseChatFriendActivity.class)).getWindow().getDecorView();
        AppRun.await("the friend", () -> withText(choose, friend.nickName) != null);
        // The row's action button is a sibling of the nickname, reached through the nickname's
        // parent.
        AppRun.tap(((View) withText(choose, friend.nickName).getParent()).findViewById(R.id.tv_action));
        View chat = AppRun.start(ChatActivity.class, nextStarted(ChatActivity.class)).getWindow().getDecorView();
        // the chat sends what it was handed a second after its messages load
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AppRun.await("the card", () -> hasText(chat, "周末街舞快闪"));
        // The conversation is keyed by the friend's member id; its last message is the shared
        // card.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(friend.memberId).getLastMessage();
        assertEquals("event_moment", ((EMCustomMessageBody) sent.getBody()).event());
        // The card carries the moment id as a string param named productId.
        assertEquals(String.valueOf(moment.momentId), ((EMCustomMessageBody) sent.getBody()).getParams().get("productId"));
    }

    /** 更多 → 修改备注名 gives the chat friend a remark name, kept by the server and shown as the chat's title. */
    @Test
    public void chatMenuRemarksTheFriend() throws Exception {
        signIn("13800006801");
        BackendServer.Member friend = backend.register("13800006802");
        // member ids restart with each backend: another test's member under this id is not this friend
        IMHelper.INSTANCE.getUserInfoMap().remove(friend.memberId);
        CommonUtils.INSTANCE.openChatActivity(main.get(), friend.memberId);
        ChatActivity chat = AppRun.start(ChatActivity.class, nextStarted(ChatActivity.class));
        // Until a remark is set, the chat title shows the friend's nickname.
        AppRun.await("the title", () -> friend.nickName.equals(text(chat.getWindow().getDecorView(), R.id.tv_title)));
        AppRun.tap(chat.findViewById(R.id.tv_more));
        AppRun.await("the menu", () -> AppRun.find(chat.getSupportFragmentManager(), ActionSheetDialog.class) != null
                && AppRun.find(chat.getSupportFragmentManager(), ActionSheetDialog.class).getView() != null);
        AppRun.tap(withText(AppRun.find(chat.getSupportFragmentManager(), ActionSheetDialog.class).getView(), "修改备注名"));
        AppRun.await("the remark box", () -> AppRun.find(chat.getSupportFragmentManager(), EditUserRemarksDialog.class) != null
                && AppRun.find(chat.getSupportFragmentManager(), EditUserRemarksDialog.class).getView() != null);
        View box = AppRun.find(chat.getSupportFragmentManager(), EditUserRemarksDialog.class).getView();
        ((EditText) box.findViewById(R.id.et_real_name)).setText("舞伴阿敏");
        // tv_right confirms the remark, which is sent to the server and shown as the new title.
        AppRun.tap(box.findViewById(R.id.tv_right));
        AppRun.await("the new title", () -> "舞伴阿敏".equals(text(chat.getWindow().getDecorView(), R.id.tv_title)));
        // MineRoutes.remarks maps the member to a map of friend id to remark.
        assertEquals("舞伴阿敏", MineRoutes.remarks.get(me.memberId).get(friend.memberId));
    }

    /** The quick phrase, a voice message, and a picture and a video from the gallery go to the friend through the IM. */
    @Test
    public void chatSendsQuickPhraseVoicePictureAndVideo() throws Exception {
        signIn("13800006811");
        BackendServer.Member friend = backend.register("13800006812");
        MsgRoutes.quickMessages.add("你好，想和你一起跳舞");
        ChatActivity chat = openChat(friend);
        View root = chat.getWindow().getDecorView();
        AppRun.await("the quick phrase", () -> withText(root, "你好，想和你一起跳舞") != null);
        // Tapping the phrase writes it into the input; btn_send then sends it.
        AppRun.tap(withText(root, "你好，想和你一起跳舞"));
        AppRun.tap(root.findViewById(com.hyphenate.easeui.R.id.btn_send));
        // The first message to a member is also recorded on the server, checked through
        // MsgRoutes.sentFirst.
        AppRun.await("the first message kept", () -> MsgRoutes.sentFirst(backend, me, friend));
        AppRun.await("the sent phrase", () -> hasText(root.findViewById(com.hyphenate.easeui.R.id.message_list), "你好，想和你一起跳舞"));
        // Absence of tv_next is taken as the quick phrases staying after the send.
        assertTrue("the quick phrases stay", root.findViewById(R.id.tv_next) == null);

        // 按住说话: the microphone's recording goes where the recorder writes it, and it lasts over a second
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppRun.tap(root.findViewById(com.hyphenate.easeui.R.id.btn_set_mode_voice));
        View speak = root.findViewById(com.hyphenate.easeui.R.id.btn_press_to_speak);
        AppRun.await("the record button", () -> speak.isShown() && speak.getWidth() > 0);
        // A touch down on 按住说话 starts the recorder; the assertion reports the latest toast if it
        // did not.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        EaseVoiceRecorderView recorder = find(root, EaseVoiceRecorderView.class);
        assertTrue("not recording: " + AppRun.latestToast(), recorder.isRecording());
        // A few bytes are written to the path the recorder reports, so a voice file exists when
        // recording stops.
        java.nio.file.Files.write(new File(recorder.getVoiceFilePath()).toPath(), new byte[] {35, 33, 65, 77, 82, 10});
        // Real time passes over a second so the recording isn't discarded as too short.
        Thread.sleep(1100);
        // The up event carries an event time of 1100 ms, matching the wait above.
        speak.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 1100, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        File picture = new File(chat.getCacheDir(), "dance.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // An 8×8 bitmap saved as PNG gives the picture picker a readable image file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        pick(chat, com.hyphenate.easeui.R.string.attach_picture, new Intent().setData(Uri.fromFile(picture)));
        File video = new File(chat.getCacheDir(), "dance.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        // Robolectric's media player needs info registered for the file's data source; here it
        // reports a duration of 8000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(chat, Uri.fromFile(video)), new ShadowMediaPlayer.MediaInfo(8_000, 0));
        pick(chat, com.hyphenate.easeui.R.string.attach_video, new Intent().setData(Uri.fromFile(video)));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.memberId);
        // The video is the last of the sends, so once it arrives every earlier message has been
        // queued.
        AppRun.await("the video", () -> conversation.getLastMessage().getType() == EMMessage.Type.VIDEO);
        // the IM keeps its conversations over the tests, and member ids start anew with each backend
        List<EMMessage> all = conversation.getAllMessages().subList(conversation.getAllMessages().size() - 4, conversation.getAllMessages().size());
        assertEquals(EMMessage.Type.VOICE, all.get(1).getType());
        assertEquals(EMMessage.Type.IMAGE, all.get(2).getType());
        assertEquals(EMMessage.Type.VIDEO, all.get(3).getType());
        for (EMMessage m : all) assertTrue(m.isDelivered());
    }

    /** 位置 opens the map screen on the device's location; 发送 sends it, and the friend gets its place. */
    @Test
    public void chatSendsTheLocation() throws Exception {
        signIn("13800006841");
        BackendServer.Member friend = backend.register("13800006842");
        ChatActivity chat = openChat(friend);
        LocationManager locations = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // The GPS provider is enabled and given a fix before the map screen opens, so it has a
        // location to offer.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.6586);
        here.setLongitude(104.0648);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The location attachment starts the map screen for a result; the test starts that screen
        // itself from the recorded intent.
        ShadowActivity.IntentForResult opened = open(chat, com.hyphenate.easeui.R.string.attach_location);
        EaseBaiduMapActivity map = AppRun.start(EaseBaiduMapActivity.class, opened.intent);
        View send = ((EaseTitleBar) map.findViewById(com.hyphenate.easeui.R.id.title_bar_map)).getRightLayout();
        // The send button becomes clickable once the location is known.
        AppRun.await("the location", send::isClickable);
        AppRun.tap(send);
        assertTrue(map.isFinishing());
        // The map's result is handed back to the chat by hand, since the two activities are not
        // linked in the test.
        shadowOf(chat).receiveResult(opened.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.memberId);
        AppRun.await("the location message", () -> conversation.getLastMessage().getType() == EMMessage.Type.LOCATION);
        EMLocationMessageBody body = (EMLocationMessageBody) conversation.getLastMessage().getBody();
        assertEquals(30.6586, body.getLatitude(), 1e-9);
        assertEquals(104.0648, body.getLongitude(), 1e-9);
        // With no address looked up, the address reads as latitude and longitude joined by a
        // comma.
        assertEquals("30.6586,104.0648", body.getAddress());
        assertTrue(conversation.getLastMessage().isDelivered());
        AppRun.await("the row", () -> hasText(chat.findViewById(com.hyphenate.easeui.R.id.message_list), "30.6586,104.0648"));
    }

    /** A picture that the gallery hands over but can't be read does not go out; the app tells the server. */
    @Test
    public void chatReportsAMessageThatFailsToSend() throws Exception {
        signIn("13800006821");
        BackendServer.Member friend = backend.register("13800006822");
        ChatActivity chat = openChat(friend);
        // Passing true creates the conversation when missing, so its size can be counted before
        // the send.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.memberId, EMConversation.EMConversationType.Chat, true);
        int before = conversation.getAllMessages().size();
        // A content URI the test doesn't back with any data, so the picture can't be read.
        pick(chat, com.hyphenate.easeui.R.string.attach_picture, new Intent().setData(Uri.parse("content://com.example.docs/document/42")));
        AppRun.await("the failure reported", () -> !MsgRoutes.failedSends.isEmpty());
        assertEquals(me.memberId, MsgRoutes.failedSends.get(0).get("from"));
        assertEquals(friend.memberId, MsgRoutes.failedSends.get(0).get("to"));
        // Each message added by the pick must have status FAIL and must not be delivered.
        for (EMMessage m : conversation.getAllMessages().subList(before, conversation.getAllMessages().size())) {
            assertEquals(EMMessage.Status.FAIL, m.status());
            assertFalse(m.isDelivered());
        }
    }

    /** 更多 → 加入黑名单 blocks the friend on the server; 举报 asks for a description, then reports. */
    @Test
    public void chatMenuBlocksAndReportsTheFriend() throws Exception {
        signIn("13800006831");
        BackendServer.Member friend = backend.register("13800006832");
        ChatActivity chat = openChat(friend);
        menuItem(chat, "加入黑名单");
        AppRun.await("the blacklist box", () -> dialogView(chat, BlackListDialog.class) != null);
        AppRun.tap(dialogView(chat, BlackListDialog.class).findViewById(R.id.tv_finish));
        AppRun.await("the toast", () -> "已加入黑名单".equals(AppRun.latestToast()));
        // MineRoutes.blacklists maps the member to the ids it blocked.
        assertTrue(MineRoutes.blacklists.get(me.memberId).contains(friend.memberId));
        menuItem(chat, "举报");
        AppRun.await("the report box", () -> dialogView(chat, AccusationUserDialog.class) != null);
        View report = dialogView(chat, AccusationUserDialog.class);
        // Confirming with an empty description is refused with a toast.
        AppRun.tap(report.findViewById(R.id.tv_right));
        AppRun.await("the empty description refused", () -> "请描述举报说明".equals(AppRun.latestToast()));
        ((EditText) report.findViewById(R.id.et_real_name)).setText("发送广告");
        AppRun.tap(report.findViewById(R.id.tv_right));
        AppRun.await("the report toast", () -> "举报成功".equals(AppRun.latestToast()));
    }

    /** lafengdance://LiveMsgList lists the member's notices of messageType 2, here a member's application to its team. */
    @Test
    public void liveNoticeListShowsTheTeamNotices() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007221");
        // Creates a team led by the member and files another member's application to it, which
        // yields a notice for the member.
        TeamRoutes.join(TeamRoutes.addTeam(backend, me.telephone, "街舞一队", "阿杰"), backend.register("13800007222"), "小王", 0);
        signIn(me.telephone);
        UrlScheme.actionUrl(UrlScheme.LiveMsgList);
        Activity list = AppRun.start(LiveMsgListActivity.class, nextStarted(LiveMsgListActivity.class));
        // At least one row's tv_action is visible inside the list.
        AppRun.await("the notice's row", () -> shown(list.findViewById(R.id.yrv), R.id.tv_action));
        assertFalse(list.findViewById(R.id.empty_view).isShown());
    }

    /** The older notice list (lafengdance://MyMessageView): it lists the notices; a tap on one marks it read on the server. */
    @Test
    public void olderNoticeListMarksATappedNoticeRead() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007211");
        // An empty link, so tapping the notice only marks it read.
        MsgRoutes.Notice notice = MsgRoutes.notice(me, "官方通知", "舞蹈课程上新了", "");
        signIn(me.telephone);
        UrlScheme.actionUrl("lafengdance://MyMessageView");
        View list = AppRun.start(MsgListActivity.class, nextStarted(MsgListActivity.class)).getWindow().getDecorView();
        AppRun.await("the notice", () -> withText(list, "舞蹈课程上新了") != null);
        // The notice's text sits two levels below the row that takes the tap.
        AppRun.tap((View) withText(list, "舞蹈课程上新了").getParent().getParent());
        // The same Notice object that the server marks read is polled here.
        AppRun.await("the notice read", () -> notice.read);
    }

    /** lafengdance://ActivitiesMsgList (活动通知) lists the member's notices of messageType 2. */
    @Test
    public void activityNoticeListFromItsRoute() throws Exception {
        backend = AppRun.backend();
        me = backend.register("13800007231");
        TeamRoutes.join(TeamRoutes.addTeam(backend, me.telephone, "爵士二队", "阿美"), backend.register("13800007232"), "小李", 0);
        signIn(me.telephone);
        UrlScheme.actionUrl(UrlScheme.ActivitiesMsgList);
        View list = AppRun.start(ActivitiesMsgListActivity.class, nextStarted(ActivitiesMsgListActivity.class)).getWindow().getDecorView();
        AppRun.await("the notice", () -> hasText(list, "活动通知") && hasText(list, "申请加入「爵士二队」"));
    }

    /** The older message list (lafengdance://ProfileListMsg): it lists the messages kept on the device. */
    @Test
    public void olderMessageListFromItsRoute() throws Exception {
        signIn("13800007241");
        // Stored only in the local database, with no backend involved; the list is expected to
        // show it with the 【专题文章】 prefix.
        CommDBDAO.getInstance().insertMsgDomain(new MsgDomain("舞蹈周报", "", "", 3));
        // The route carries isNeedLogin=1 as its query.
        UrlScheme.actionUrl(UrlScheme.ProfileListMsg + "?isNeedLogin=1");
        ProfileActivityListMsg page = AppRun.start(ProfileActivityListMsg.class, nextStarted(ProfileActivityListMsg.class));
        View list = page.getWindow().getDecorView();
        AppRun.await("the message", () -> hasText(list, "我的消息") && hasText(list, "【专题文章】 舞蹈周报"));
    }

    /**
     * backend and me are only filled when a test has not set them, so seeded members keep their
     * ids.
     */
    private void signIn(String phone) throws Exception {
        if (backend == null) backend = AppRun.backend();
        if (me == null) me = backend.register(phone);
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // The member is stored before the splash screen starts, so the launch path sees a
        // signed-in member.
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        // Waits until the IM client is logged in as this member; chat helpers need that.
        AppRun.await("the IM login", () -> me.memberId.equals(EMClient.getInstance().getCurrentUser()));
        // The main frame is built from the intent the splash screen started and kept in main for
        // the helpers.
        main = Robolectric.buildActivity(FrameActivityMain.class, nextStarted(FrameActivityMain.class)).setup();
    }

    /** The chat with the friend, opened as a member's page opens it. */
    private ChatActivity openChat(BackendServer.Member friend) throws InterruptedException {
        // member ids restart with each backend: another test's member under this id is not this friend
        IMHelper.INSTANCE.getUserInfoMap().remove(friend.memberId);
        // Opens the chat the way a member's page does, from the main frame.
        CommonUtils.INSTANCE.openChatActivity(main.get(), friend.memberId);
        ChatActivity chat = AppRun.start(ChatActivity.class, nextStarted(ChatActivity.class));
        // A title equal to the nickname shows the friend's info has loaded.
        AppRun.await("the title", () -> friend.nickName.equals(text(chat.getWindow().getDecorView(), R.id.tv_title)));
        return chat;
    }

    /**
     * Depth-first search for any visible view with the id; unlike findViewById it skips hidden
     * matches and keeps looking.
     */
    private static boolean shown(View view, int id) {
        if (view.getId() == id && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), id)) return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that also tests the root and returns the first view of the type, or null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** 更多 and one item of its sheet. */
    private static void menuItem(ChatActivity chat, String item) throws InterruptedException {
        // Opens 更多 and taps the named item once the sheet's view exists.
        AppRun.tap(chat.findViewById(R.id.tv_more));
        AppRun.await("the menu", () -> dialogView(chat, ActionSheetDialog.class) != null);
        AppRun.tap(withText(dialogView(chat, ActionSheetDialog.class), item));
    }

    private static View dialogView(ChatActivity chat, Class<? extends Fragment> type) {
        Fragment dialog = AppRun.find(chat.getSupportFragmentManager(), type);
        // Null both while the fragment is absent and before its view is created, so callers can
        // poll on it.
        return dialog == null ? null : dialog.getView();
    }

    /** 更多 (the attachments), one of them, and what the screen it opens hands back. */
    private static void pick(ChatActivity chat, int label, Intent result) throws Exception {
        // The attachment's screen is never run; RESULT_OK with the given intent is handed straight
        // back to the chat.
        ShadowActivity.IntentForResult opened = open(chat, label);
        shadowOf(chat).receiveResult(opened.intent, Activity.RESULT_OK, result);
        // Lets the chat handle the result before the caller checks the conversation.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 更多 (the attachments) and one of them: the screen it opens. */
    private static ShadowActivity.IntentForResult open(ChatActivity chat, int label) throws Exception {
        View root = chat.getWindow().getDecorView();
        String name = chat.getString(label);
        // The attachment panel is tapped open only when the label isn't already showing, so an
        // open panel isn't tapped again.
        if (withText(root, name) == null) AppRun.tap(root.findViewById(com.hyphenate.easeui.R.id.btn_more));
        AppRun.await("the attachment " + name, () -> withText(root, name) != null && withText(root, name).getWidth() > 0);
        View item = withText(root, name);
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        AppRun.tap(item);
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // The one-element array carries the intent out of the lambda, since the lambda can't
        // assign a local.
        AppRun.await("the picker", () -> (opened[0] = shadowOf(chat).getNextStartedActivityForResult()) != null);
        return opened[0];
    }

    /** The message service the main frame started. */
    private void startMessageService() {
        Intent service;
        // Pulls the started services in order until the MessageService one; others are skipped.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageService.class.getName().equals(service.getComponent().getClassName()));
        // The service is created and given a start command by hand.
        Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
    }

    /** The member sends a text to this member from a device of its own. */
    private void sendFrom(BackendServer.Member from, String text) {
        // Addressed to this member with the friend set as sender, so it arrives here as the
        // friend's message through this device's IM client.
        EMMessage message = EMMessage.createTxtSendMessage(text, me.memberId);
        message.setFrom(from.memberId);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private static NotificationLayer layer() {
        // The application's notification layer, null until it has been created.
        return MyApplication.getInstance().mNotificationLayer;
    }

    /**
     * Drains AppRun's started intents until one targets the class, failing the test when none
     * does.
     */
    private static Intent nextStarted(Class<?> cls) {
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !cls.getName().equals(next.getComponent().getClassName()));
        assertTrue("not started: " + cls.getSimpleName(), next != null);
        return next;
    }

    /** 消息 → 朋友. */
    private View friendsPage() throws InterruptedException {
        View msg = openTab(3);
        // a radio button takes the tap with no click listener of its own, which AppRun.tap asks for
        View friends = msg.findViewById(R.id.rb_friend);
        assertTrue(friends.isShown() && friends.getWidth() > 0 && friends.getHeight() > 0);
        // performClick instead of AppRun.tap, as the comment above explains.
        friends.performClick();
        AppRun.await("the friends page", () -> AppRun.find(main.get().getSupportFragmentManager(), FriendListFragment.class) != null
                && AppRun.find(main.get().getSupportFragmentManager(), FriendListFragment.class).getView() != null);
        return AppRun.find(main.get().getSupportFragmentManager(), FriendListFragment.class).getView();
    }

    private View openTab(int tab) throws InterruptedException {
        // Bottom-bar children map to tabs: 2 opens the create menu, 3 is 消息.
        AppRun.tap(((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(tab));
        AppRun.await("tab " + tab, () -> page(tab) != null && page(tab).getView() != null);
        return page(tab).getView();
    }

    private Fragment page(int tab) {
        // Each tab's fragment is tagged "tab" plus its index, e.g. "tab3" for 消息.
        return main.get().getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    private static String text(View root, int id) {
        // Assumes the id names a TextView under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView withText(View view, String text) {
        // Exact, visible text only; the first depth-first match is returned.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under it counts.
        if (!view.isShown()) return false;
        // Substring match, so a row's longer text still counts, e.g. "2" matches any text
        // containing a 2.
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
