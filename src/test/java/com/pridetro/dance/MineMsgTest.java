/*
 * Runs the app under Robolectric against an in-process backend and checks the 我的 tab's counts, a
 * chat send, IM delivery into the 消息 list and badge, the fans and follows lists, and a nickname
 * edit. Each test starts with signIn, which registers a member on the backend, stores it as the
 * signed-in member, waits for the splash screen to finish and the IM client to report that member,
 * and then builds the main frame from the intent the start-up flow fired. openTab and page reach
 * the bottom-bar tabs through the fields that signIn sets, so signIn must run first. Views that
 * fill in from server answers are checked through AppRun.await with a label and a condition.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.pridetro.dance.utils.IMHelper;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.im.activity.ChatActivity;
import com.pridetro.dance.im.service.MessageService;
import com.pridetro.dance.mine.activity.EditUserInfoActivity;
import com.pridetro.dance.mine.activity.MyFansListActivity;
import com.pridetro.dance.mine.fragment.FansListFragment;
import com.pridetro.dance.mine.activity.MyFocusActivity;
import com.pridetro.dance.mine.dialog.EditNickNameDialog;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.utils.CommonUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The 我的 and 消息 tabs for a member from an earlier run, and the screens they lead to. */
@RunWith(RobolectricTestRunner.class)
public class MineMsgTest {

    /**
     * The backend for this test; signIn sets it, and tests also seed it directly and read its
     * records and its list of calls.
     */
    private BackendServer backend;
    /**
     * The signed-in member; tests read its nickName as the server's stored value, so a change made
     * through the app shows up here.
     */
    private BackendServer.Member me;
    /**
     * The main frame, built in signIn; openTab and page look up the bottom bar and the tab
     * fragments through it.
     */
    private ActivityController<FrameActivityMain> main;

    /** The 我的 tab shows the member's name and the server's follow and like counts. */
    @Test
    public void mineTabShowsProfileAndCounts() throws Exception {
        signIn("13800005701");
        backend.follow(backend.register("13800005702"), me);
        backend.follow(backend.register("13800005703"), me);
        backend.follow(me, backend.register("13800005704"));
        BackendServer.Moment moment = backend.addMoment(me.telephone, "我的第一条动态");
        // Puts one liker's id straight into the moment's like set, creating the set if the moment
        // has none, so the like count the tab shows is 1.
        backend.momentLikes.computeIfAbsent(moment.momentId, k -> new java.util.HashSet<>()).add("10002");
        // Index 4 is the fifth child of the bottom bar, the 我的 tab.
        View mine = openTab(4);
        AppRun.await("the profile", () -> me.nickName.equals(text(mine, R.id.tv_nick_name)));
        AppRun.await("the counts", () -> "2".equals(text(mine, R.id.tv_fans_size)));
        // Read without waiting once the fans count has arrived, so this check assumes the follows
        // and likes counts land with it.
        assertEquals("1", text(mine, R.id.tv_follow_size));
        assertEquals("1", text(mine, R.id.tv_like_size));
    }

    /** A text sent in the chat with a member lands in the IM conversation and shows in the chat. */
    @Test
    public void chatSendsATextToAMember() throws Exception {
        signIn("13800005711");
        BackendServer.Member friend = backend.register("13800005712");
        // Opens the chat from the main frame; the activity is only recorded by Robolectric, so it
        // is taken from nextStarted and started by hand.
        CommonUtils.INSTANCE.openChatActivity(main.get(), friend.memberId);
        Intent next = AppRun.nextStarted();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        View root = AppRun.start(ChatActivity.class, next).getWindow().getDecorView();
        // The input box comes from the chat library's layout, so its ids are the library's R
        // class, not the app's.
        AppRun.await("the chat input", () -> root.findViewById(com.hyphenate.easeui.R.id.et_sendmessage) != null);
        EditText input = root.findViewById(com.hyphenate.easeui.R.id.et_sendmessage);
        input.setText("晚上一起练舞吗");
        AppRun.tap(root.findViewById(com.hyphenate.easeui.R.id.btn_send));
        View messages = root.findViewById(com.hyphenate.easeui.R.id.message_list);
        AppRun.await("the sent text", () -> hasText(messages, "晚上一起练舞吗"));
        // The conversation is keyed by the friend's member id, so the sent text must also be
        // addressed to that id.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(friend.memberId);
        EMMessage last = conversation.getLastMessage();
        assertEquals(friend.memberId, last.getTo());
        assertEquals("晚上一起练舞吗", ((EMTextMessageBody) last.getBody()).getMessage());
    }

    /** A message the IM delivers shows in the 消息 list and counts in the tab's badge. */
    @Test
    public void deliveredMessageShowsInListAndBadge() throws Exception {
        signIn("13800005721");
        // the start's own count for the badge is in before the follow and the message
        AppRun.settle();
        BackendServer.Member friend = backend.register("13800005722");
        backend.follow(friend, me);
        // the message service the main frame started
        Intent service;
        // Draws started services one at a time until it reaches MessageService; services started
        // before it are skipped.
        do {
            service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageService.class.getName().equals(service.getComponent().getClassName()));
        // Creates the service and delivers one start command, flags 0 and start id 1, so its work
        // runs as it would after the frame started it.
        Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
        // member ids restart with each backend: another test's member under this id is not this friend
        IMHelper.INSTANCE.getUserInfoMap().remove(friend.memberId);
        // the friend sends from a device of its own; the IM hands it over at once
        EMMessage message = EMMessage.createTxtSendMessage("明天比赛加油", me.memberId);
        message.setFrom(friend.memberId);
        EMClient.getInstance().chatManager().sendMessage(message);
        // the badge counts the message and the friend's follow, a notice not yet seen
        TextView badge = ((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(3).findViewById(R.id.tv_unread);
        AppRun.await("the badge", () -> "2".equals(badge.getText().toString()));
        // the list names the sender from the info the message service asked for: the tab is opened once it is in
        AppRun.await("the sender's info", () -> IMHelper.INSTANCE.getUserInfoMap().containsKey(friend.memberId));
        // Opened only after the sender's info is in, so the list can show the friend's nickname
        // next to the message text.
        View msg = openTab(3);
        AppRun.await("the conversation", () -> hasText(msg, friend.nickName) && hasText(msg, "明天比赛加油"));
    }

    /** The fans and follows lists come from the server; following a fan back from the list is kept there. */
    @Test
    public void fansAndFollowsListsFollowBack() throws Exception {
        signIn("13800005731");
        BackendServer.Member fan = backend.register("13800005732");
        BackendServer.Member idol = backend.register("13800005733");
        backend.follow(fan, me);
        backend.follow(me, idol);
        View mine = openTab(4);
        AppRun.tap(mine.findViewById(R.id.ll_fans_box));
        MyFansListActivity fansPage = AppRun.start(MyFansListActivity.class, AppRun.nextStarted());
        View fans = fansPage.getWindow().getDecorView();
        AppRun.await("the fans list", () -> hasText(fans, fan.nickName));
        // The fan row and the fragment's empty_view could both be present, so the test also checks
        // that the empty notice is hidden.
        assertFalse("no empty notice over the fan", AppRun.find(fansPage.getSupportFragmentManager(), FansListFragment.class).getView().findViewById(R.id.empty_view).isShown());
        // Marks where the backend's call list stands, so the check below sees only the calls made
        // by the follow-back tap.
        int before = backend.calls.size();
        // The first tv_focus found in the page is the follow button on the fan's row, the only row
        // in the list.
        AppRun.tap(fans.findViewById(R.id.tv_focus));
        // After the follow back the row's label reads 互相关注, so its appearance shows the app took
        // the server's answer.
        AppRun.await("the follow back", () -> hasText(fans, "互相关注"));
        assertTrue(backend.calls.subList(before, backend.calls.size()).contains("catalog/member_focus/addFocus"));
        assertNotNull(backend.focusOf(me.memberId, fan.memberId));
        // mine is still the 我的 tab's view from before the fans page opened, so its follows box can
        // be tapped directly.
        AppRun.tap(mine.findViewById(R.id.ll_follow_box));
        View follows = AppRun.start(MyFocusActivity.class, AppRun.nextStarted()).getWindow().getDecorView();
        // The follows list must now hold the member followed from the start and the fan just
        // followed back.
        AppRun.await("the follows list", () -> hasText(follows, idol.nickName) && hasText(follows, fan.nickName));
    }

    /** A new nickname goes to the server, which keeps it, and the profile shows it. */
    @Test
    public void editNicknameReachesServerAndProfile() throws Exception {
        signIn("13800005741");
        View mine = openTab(4);
        AppRun.await("the profile", () -> me.nickName.equals(text(mine, R.id.tv_nick_name)));
        // The main frame is paused and stopped while the edit page is in front and restarted once
        // it closes; the final check relies on the 我的 tab showing the new name after that restart.
        main.pause().stop();
        EditUserInfoActivity edit = AppRun.start(EditUserInfoActivity.class, new Intent());
        AppRun.await("the member's info", () -> me.nickName.equals(text(edit.getWindow().getDecorView(), R.id.tv_nick_name)));
        AppRun.tap(edit.findViewById(R.id.rl_nick_name_box));
        // The dialog is a fragment of the edit page, and its view exists only once the fragment
        // has been created, so both are waited for.
        AppRun.await("the dialog", () -> nickNameDialog(edit) != null && nickNameDialog(edit).getView() != null);
        View dialog = nickNameDialog(edit).getView();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("舞者小林");
        AppRun.tap(dialog.findViewById(R.id.tv_right));
        // me is the backend's own record, so its nickName changing shows the server stored the new
        // name.
        AppRun.await("the server's name", () -> "舞者小林".equals(me.nickName));
        AppRun.await("the shown name", () -> "舞者小林".equals(text(edit.getWindow().getDecorView(), R.id.tv_nick_name)));
        edit.finish();
        main.restart().start().resume();
        AppRun.await("the profile's new name", () -> "舞者小林".equals(text(mine, R.id.tv_nick_name)));
    }

    /**
     * Registers the member, stores it as signed in and runs the launch intent, then waits for the
     * splash screen to finish and for the IM login under the member's id.
     */
    private void signIn(String phone) throws Exception {
        backend = AppRun.backend();
        me = backend.register(phone);
        // Set in shared preferences before the splash screen starts.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(me);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        AppRun.await("the IM login", () -> me.memberId.equals(EMClient.getInstance().getCurrentUser()));
        Intent next;
        // Drains started intents until it finds the main frame's, skipping any the start-up flow
        // fired before it.
        do {
            next = AppRun.nextStarted();
        } while (!FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        // setup() takes the frame through create, start, resume and visible, so its views and tab
        // fragments can be reached at once.
        main = Robolectric.buildActivity(FrameActivityMain.class, next).setup();
    }

    /**
     * Taps bottom-bar child number tab and waits for the fragment tagged "tab" plus that index to
     * have a view, which it returns; openTab(3) waits for tag "tab3".
     */
    private View openTab(int tab) throws InterruptedException {
        AppRun.tap(((ViewGroup) main.get().findViewById(R.id.ll_bottom_bar)).getChildAt(tab));
        AppRun.await("tab " + tab, () -> page(tab) != null && page(tab).getView() != null);
        return page(tab).getView();
    }

    private Fragment page(int tab) {
        return main.get().getSupportFragmentManager().findFragmentByTag("tab" + tab);
    }

    /**
     * Returns the first EditNickNameDialog among the edit page's fragments, or null when none has
     * been added yet.
     */
    private static Fragment nickNameDialog(EditUserInfoActivity edit) {
        for (Fragment f : edit.getSupportFragmentManager().getFragments()) if (f instanceof EditNickNameDialog) return f;
        return null;
    }

    /**
     * Returns null rather than throwing when root holds no view with that id, so await conditions
     * can simply compare the result.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Searches depth-first, hidden views included, for a TextView whose text contains the given
     * text; for example "明天比赛加油" matches a message row reading "明天比赛加油!".
     */
    private static boolean hasText(View view, String text) {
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
