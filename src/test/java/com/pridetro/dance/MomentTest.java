/*
 * Robolectric tests that drive the home feed, a moment's detail, its comment box, text posting and
 * the following feed against the in-process BackendServer that setUp fetches for each test. Each
 * test first registers a member and stores it through signIn, so the app opens as that member. It
 * then seeds moments, comments and follows straight into the backend and starts the main frame
 * with AppRun. The test polls with AppRun.await until both the screen and the backend's
 * collections show the expected result. Screens the app launches are started by the test itself,
 * from the intent that started() pulls off AppRun's record of started activities.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static com.pridetro.dance.AppRun.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import backend.BackendServer;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.create.activity.ReleaseTextActivity;
import com.pridetro.dance.index.LookAroundFragment;
import com.pridetro.dance.index.activity.MomentDetailsActivity;
import com.pridetro.dance.index.lookaround.fragment.FollowFragment;
import com.pridetro.dance.index.lookaround.fragment.LatestMomentFragment;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Moments from the home tab: like, detail, comment, post, and the 关注 feed, for a signed-in member. */
@RunWith(RobolectricTestRunner.class)
public class MomentTest {
    /**
     * The backend for the running test: the tests seed it and also read back what the app sent to
     * it.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        // A backend is fetched before each test, and member ids start anew with each one.
        backend = AppRun.backend();
        // Written before any screen starts, so every screen reads this preference from its first
        // launch.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
    }

    /** The heart on a 最新 row: the server counts the member's like and the row shows it. */
    @Test
    public void likingAMomentInTheLatestFeed() throws Exception {
        // The member is stored before the main frame starts, so the frame opens already signed in.
        BackendServer.Member me = signIn("13800031001");
        BackendServer.Moment moment = backend.addMoment("13800031002", "早上好一起跳舞");
        View feed = latestFeed(AppRun.start(FrameActivityMain.class, new Intent()));
        // The 最新 list fills asynchronously, so the row is awaited before anything inside it is
        // tapped.
        AppRun.await("the moment", () -> row(feed, "早上好一起跳舞") != null);

        // row() is looked up again here rather than kept, so the tap lands on the row as currently
        // bound.
        AppRun.tap(row(feed, "早上好一起跳舞").findViewById(R.id.ll_like_box));
        // momentLikes has no entry for a moment until its first like, so getOrDefault with an
        // empty set keeps the poll false instead of throwing.
        AppRun.await("the like", () -> backend.momentLikes.getOrDefault(moment.momentId, java.util.Set.of()).contains(me.memberId));
        // "1" follows from this member's like being the moment's only one.
        AppRun.await("the count", () -> shows(row(feed, "早上好一起跳舞").findViewById(R.id.tv_like_size), "1"));
    }

    /** Tapping a row opens its detail, which asks the server for the moment and its comments. */
    @Test
    public void aMomentsDetailShowsItsTextAndComments() throws Exception {
        signIn("13800031101");
        BackendServer.Moment moment = backend.addMoment("13800031102", "今晚广场见");
        // The comment is stored before the detail opens, so the detail's first request for
        // comments already includes it.
        backend.addComment("13800031103", moment.momentId, 0, "一定到");
        View feed = latestFeed(AppRun.start(FrameActivityMain.class, new Intent()));
        AppRun.await("the moment", () -> row(feed, "今晚广场见") != null);

        AppRun.tap(row(feed, "今晚广场见"));
        // The tap only records an intent; started() finds it and the test starts the detail from
        // it, carrying whatever extras the row put there.
        MomentDetailsActivity detail = AppRun.start(MomentDetailsActivity.class, started(MomentDetailsActivity.class));
        AppRun.await("the text", () -> shows(detail.findViewById(R.id.tv_content), "今晚广场见"));
        AppRun.await("the comment", () -> shows(detail.findViewById(R.id.rv_comment), "一定到"));
    }

    /** A comment sent from the detail screen is stored by the server and heads the list. */
    @Test
    public void commentingOnAMomentFromItsDetail() throws Exception {
        BackendServer.Member me = signIn("13800031201");
        BackendServer.Moment moment = backend.addMoment("13800031202", "新学的舞步");
        // The same extras that MsgTest uses to open a detail directly, without going through the
        // feed.
        Intent open = new Intent().putExtra("productId", moment.momentId).putExtra("type", 1);
        backend.addComment("13800031203", moment.momentId, 0, "跳得真好");
        MomentDetailsActivity detail = AppRun.start(MomentDetailsActivity.class, open);
        // the first page of comments replaces the list when it comes, so it is waited for
        AppRun.await("the comments", () -> shows(detail.findViewById(R.id.rv_comment), "跳得真好"));

        ((EditText) detail.findViewById(R.id.et_comment)).setText("教教我");
        // The screen must show the comment, and the backend must also store it with the right
        // author and moment.
        AppRun.tap(detail.findViewById(R.id.tv_send_comment));
        AppRun.await("the comment", () -> shows(detail.findViewById(R.id.rv_comment), "教教我"));
        // The seeded comment is added before the screen opens, so the newest entry in the list is
        // the one just sent.
        BackendServer.Comment stored = backend.comments.get(backend.comments.size() - 1);
        assertEquals("教教我", stored.text);
        assertEquals(me.memberId, stored.author.memberId);
        assertEquals(moment.momentId, stored.momentId);
    }

    /** 发布 -> 文字: the server stores the text moment and the 最新 feed lists it. */
    @Test
    public void postingATextMomentThroughTheCreateMenu() throws Exception {
        signIn("13800031301");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        View feed = latestFeed(main);
        // Child 2 of the bottom bar is the 发布 button, which adds a dialog fragment tagged
        // "CreateDialog".
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(2));
        // Pending fragment transactions run now, so findFragmentByTag finds the dialog on the next
        // line.
        main.getSupportFragmentManager().executePendingTransactions();
        DialogFragment create = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("CreateDialog");
        AppRun.tap(create.getView().findViewById(R.id.ivReleaseText));
        ReleaseTextActivity release = AppRun.start(ReleaseTextActivity.class, started(ReleaseTextActivity.class));

        ((EditText) release.findViewById(R.id.et_content)).setText("第一次发动态");
        AppRun.tap(release.findViewById(R.id.framework_tv_right_menu));
        AppRun.await("the post", () -> backend.moments.stream().anyMatch(m -> "第一次发动态".equals(m.text)));
        // The release screen finishes once the post succeeds, which returns the user to the main
        // frame.
        AppRun.await("back home", release::isFinishing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the feed is told to reload a second later
        // feed was taken before the create menu opened; the same 最新 fragment is expected to show
        // the new post after its reload.
        AppRun.await("the feed", () -> row(feed, "第一次发动态") != null);
    }

    /** 关注 lists the moments of followed members under friend suggestions; following one adds theirs. */
    @Test
    public void theFollowingFeedShowsFollowedMembersAndSuggestsFriends() throws Exception {
        BackendServer.Member me = signIn("13800031401");
        // Only 13800031402 is followed; the member behind the second moment is not.
        backend.follow(me, backend.register("13800031402"));
        backend.addMoment("13800031402", "关注的人跳的舞");
        backend.addMoment("13800031403", "还没关注的人跳的舞");
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, new Intent());
        LookAroundFragment lookAround = AppRun.find(main.getSupportFragmentManager(), LookAroundFragment.class);
        ((ViewPager) lookAround.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Setting the pager to page 1 (关注) lets FollowFragment be found with a view.
        View follow = AppRun.find(main.getSupportFragmentManager(), FollowFragment.class).getView();
        AppRun.await("the followed moment", () -> row(follow, "关注的人跳的舞") != null);
        AppRun.await("the suggestion", () -> shows(follow.findViewById(R.id.rv), "用户1403"));
        // Checked after the suggestion has loaded, so an unfollowed member's moment has had its
        // chance to appear and must not be listed.
        assertFalse(shows(follow, "还没关注的人跳的舞"));

        // The follow button belongs to the suggestion row inside rv, found by the nickname that
        // row shows.
        AppRun.tap(row(follow.findViewById(R.id.rv), "用户1403").findViewById(R.id.tv_follow));
        AppRun.await("the new moment", () -> row(follow, "还没关注的人跳的舞") != null);
        // focusOf gives a non-null record once the server holds the new follow.
        assertNotNull(backend.focusOf(me.memberId, backend.members.get("13800031403").memberId));
    }

    /** A member signed in on an earlier run (see MainFrameTest). */
    private BackendServer.Member signIn(String phone) {
        // Registers on the backend, then stores the member locally, as if a sign-in had already
        // happened.
        BackendServer.Member member = backend.register(phone);
        AppRun.storeMember(member);
        return member;
    }

    private static View latestFeed(FrameActivityMain main) {
        // The 最新 page is a fragment of the main frame, found through its fragment manager.
        return AppRun.find(main.getSupportFragmentManager(), LatestMomentFragment.class).getView();
    }

    /**
     * Drains AppRun's started intents until one targets the given activity; intents for other
     * screens are dropped on the way.
     */
    private static Intent started(Class<?> activity) {
        Intent next;
        do {
            next = AppRun.nextStarted();
        } while (next != null && !activity.getName().equals(next.getComponent().getClassName()));
        // A null from nextStarted ends the loop, so this fails the test when the screen was never
        // started.
        assertTrue("started " + activity.getSimpleName(), next != null);
        return next;
    }

}
