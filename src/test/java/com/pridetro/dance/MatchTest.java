/*
 * Tests the 活动 tab against the local backend: the activity center's lists, an activity's page,
 * voting, past activities and entering a work. Each test first calls openActivityTab, which
 * registers a member, stores it as signed in, starts the launcher, follows it to the main frame
 * and sets the backend field. The test then adds matches, entries or votes on the server and opens
 * the center with centerOf, so the page's requests see that data. UI steps are driven by taps and
 * checked by waiting with AppRun.await until texts show or server state changes. The local tap
 * climbs from a found text to the view that handles clicks.
 */
package com.pridetro.dance;

import static com.pridetro.dance.AppRun.shows;
import static com.pridetro.dance.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import backend.BackendServer;
import com.google.android.material.tabs.TabLayout;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.pridetro.dance.dialog.ActionSheetDialog;
import com.pridetro.dance.match.NewMatchFragment;
import com.pridetro.dance.match.matchcenter.MatchCenterFragment;
import com.pridetro.dance.match.pastmatch.PastMatchFragment;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpActivity;
import com.pridetro.dance.match.matchcenter.activity.MatchSignUpDetailsActivity;
import com.pridetro.dance.match.vote.activity.VoteMatchDetailsActivity;
import com.pridetro.dance.match.vote.activity.VoteMatchListActivity;
import com.pridetro.dance.match.vote.dialog.VoteResultDialog;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The 活动 tab: the activity center, an activity's page with its works, votes, past activities. */
@RunWith(RobolectricTestRunner.class)
public class MatchTest {
    /**
     * Set by openActivityTab; each test calls that first and only then reads this field.
     */
    private BackendServer backend;

    /** The 活动中心 page lists the server's running activities and the works entered in the newest one. */
    @Test
    public void activityCenterShowsTheServersActivitiesAndTheirWorks() throws Exception {
        FrameActivityMain main = openActivityTab("13800003501");
        // The second argument decides running or finished: pastActivitiesListsTheFinishedOnes
        // shows a match added with -1 under 往期活动 as 已结束, and one added with 1 not listed there.
        BackendServer.Match match = backend.addMatch("少儿街舞大赛", 1);
        backend.enter(match, "13800003502", "我的街舞秀");
        View center = centerOf(main);
        AppRun.await("the activity", () -> shows(center, "少儿街舞大赛"));
        RecyclerView list = center.findViewById(R.id.rv);
        AppRun.await("its work", () -> {
            // A RecyclerView binds only rows near the screen, and the works follow the activities,
            // so each check scrolls to the last position before looking for the work's text.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the works are below the activities
            return shows(center, "作品名称：我的街舞秀");
        });
    }

    /** Tapping an activity opens its page, whose list shows the works entered in it. */
    @Test
    public void anActivitysPageShowsItsEnteredWorks() throws Exception {
        FrameActivityMain main = openActivityTab("13800003801");
        BackendServer.Match match = backend.addMatch("广场舞公开赛", 1);
        backend.enter(match, "13800003802", "晨练广场舞");
        View center = centerOf(main);
        AppRun.await("the activity", () -> shows(center, "广场舞公开赛"));
        // Later answers rebind the center's rows; tapping before they settle could hit a view that
        // has just been replaced.
        AppRun.settle(); // the center's other answers rebind its rows
        // find returns the view holding the text; the local tap climbs to the row that takes the
        // click.
        tap(find(center, "广场舞公开赛"));
        Intent next = AppRun.nextStarted();
        assertEquals(MatchSignUpDetailsActivity.class.getName(), next.getComponent().getClassName());
        MatchSignUpDetailsActivity page = AppRun.start(MatchSignUpDetailsActivity.class, next);
        View root = page.getWindow().getDecorView();
        // The works tab is labelled with the match's aliasName; the work's row may come in a later
        // answer, hence two waits.
        AppRun.await("the works tab", () -> shows(root, match.aliasName));
        AppRun.await("the work", () -> shows(root, "作品名称：晨练广场舞"));
    }

    /** 投票 -> a vote -> its works; voting for one goes to the server, which counts it, and the 排行榜 shows it. */
    @Test
    public void votingForAWorkIsCountedByTheServer() throws Exception {
        FrameActivityMain main = openActivityTab("13800004801");
        BackendServer.Match match = backend.addMatch("民族舞展演", 1);
        // The entry is kept to read the server's vote count directly after voting.
        BackendServer.Entry work = backend.enter(match, "13800004802", "孔雀舞");
        // With 3 given here, one counted vote leaves the result dialog reading 还有2次 (3 - 1 = 2).
        backend.addVote(match, "民族舞人气投票", 3);
        View center = centerOf(main);
        AppRun.await("the vote entrance", () -> find(center, "投票") != null);
        tap(find(center, "投票"));
        VoteMatchListActivity list = AppRun.start(VoteMatchListActivity.class, AppRun.nextStarted());
        View listRoot = list.getWindow().getDecorView();
        AppRun.await("the vote", () -> shows(listRoot, "民族舞人气投票"));
        tap(find(listRoot, "民族舞人气投票"));
        VoteMatchDetailsActivity details = AppRun.start(VoteMatchDetailsActivity.class, AppRun.nextStarted());
        View root = details.getWindow().getDecorView();
        // the vote's own answer (its name, the member's votes left) comes apart from the works'
        AppRun.await("the work", () -> shows(root, "孔雀舞") && shows(root, "0票")
                && "民族舞人气投票".contentEquals(((android.widget.TextView) root.findViewById(R.id.mTvVoteName)).getText()));

        // Only calls made after this index count, so an earlier request to the vote endpoint
        // cannot satisfy the check.
        int before = backend.calls.size();
        AppRun.tap(root.findViewById(R.id.tv_start_vote));
        AppRun.await("the counted vote", () -> shows(root, "1票"));
        assertTrue(backend.calls.subList(before, backend.calls.size()).contains("catalog/vote/addMemberVoteVtpt"));
        // The server's count on the entry rises from 0 to 1; the 1票 shown on screen alone would
        // not prove the server counted it.
        assertEquals(1, work.votes);
        AppRun.await("the vote result", () -> AppRun.find(details.getSupportFragmentManager(), VoteResultDialog.class) != null
                && shows(AppRun.find(details.getSupportFragmentManager(), VoteResultDialog.class).getView(), "还有2次"));

        TabLayout tabs = root.findViewById(R.id.tab_layout);
        AppRun.tap(tabs.getTabAt(1).view); // 排行榜: the works by their votes
        RecyclerView ranking = root.findViewById(R.id.rv);
        // One work was entered, so the ranking must hold exactly one row, carrying its name and
        // its single vote.
        AppRun.await("the ranking", () -> ranking.getChildCount() == 1 && shows(ranking, "孔雀舞") && shows(ranking, "1票"));
    }

    /** 往期活动 lists the finished activities, not the running ones. */
    @Test
    public void pastActivitiesListsTheFinishedOnes() throws Exception {
        FrameActivityMain main = openActivityTab("13800003601");
        backend.addMatch("去年秋季舞蹈节", -1);
        backend.addMatch("今年春季舞蹈节", 1);
        // Called to tap the 活动 tab and wait for the center; NewMatchFragment, which holds the tab
        // layout, is there by then.
        centerOf(main);
        TabLayout tabs = AppRun.find(main.getSupportFragmentManager(), NewMatchFragment.class).getView().findViewById(R.id.tab_layout);
        // The label is checked before tapping so that index 1 is known to be the past page.
        assertEquals("往期活动", tabs.getTabAt(1).getText().toString());
        AppRun.tap(tabs.getTabAt(1).view);
        AppRun.await("the past page", () -> AppRun.find(main.getSupportFragmentManager(), PastMatchFragment.class).isVisible());
        View past = AppRun.find(main.getSupportFragmentManager(), PastMatchFragment.class).getView();
        AppRun.await("the past activity", () -> shows(past, "去年秋季舞蹈节") && shows(past, "已结束"));
        // A match added with 1 is still running and must not appear among the past ones.
        assertTrue(!shows(past, "今年春季舞蹈节"));
    }

    /** 立即报名 on an activity's page, pick images, name the work, submit: the server records the entry. */
    @Test
    public void signingUpAWorkIsRecordedByTheServer() throws Exception {
        // Called for the signed-in member, the started app and the backend field; the frame itself
        // is not needed.
        openActivityTab("13800003901");
        BackendServer.Match match = backend.addMatch("原创编舞征集", 1);
        // The details page is opened directly with the match's id as the matchId extra, without
        // going through the center's list.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MatchSignUpDetailsActivity.class).putExtra("matchId", match.matchId);
        MatchSignUpDetailsActivity details = AppRun.start(MatchSignUpDetailsActivity.class, open);
        // the activity's H5 page asks for 立即报名 through the bridge
        WebView web = details.findViewById(R.id.web_view);
        // The bridge's message queue as the page would send it: a JSON array of objects with
        // handlerName and a data string, itself JSON with params.jumpViewType.
        String message = "[{\"handlerName\":\"jsToYiabi\",\"data\":\"{\\\"params\\\":{\\\"jumpViewType\\\":\\\"LJBM\\\"}}\"}]";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yy://return/_fetchQueue/" + URLEncoder.encode(message, "UTF-8"));
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled; the same trick serves the
        // gallery below.
        AppRun.await("the sign-up screen", () -> (next[0] = AppRun.nextStarted()) != null);
        assertEquals(MatchSignUpActivity.class.getName(), next[0].getComponent().getClassName());
        MatchSignUpActivity signUp = AppRun.start(MatchSignUpActivity.class, next[0]);
        View root = signUp.getWindow().getDecorView();
        AppRun.await("the work page", () -> root.findViewById(R.id.iv_add_product) != null && root.findViewById(R.id.iv_add_product).isShown());
        AppRun.tap(root.findViewById(R.id.iv_add_product));
        AppRun.await("the choice of images or video", () -> AppRun.find(signUp.getSupportFragmentManager(), ActionSheetDialog.class) != null);
        // Moves the main looper's clock one second forward so the sheet's option is tapped after
        // that opening moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the gallery ignores taps in its first moments
        // The sheet's option lives in its dialog's window, not the activity's, so the search
        // starts from that decor view.
        tap(find(AppRun.find(signUp.getSupportFragmentManager(), ActionSheetDialog.class).getDialog().getWindow().getDecorView(), "选择图片作品"));
        ShadowActivity.IntentForResult[] gallery = new ShadowActivity.IntentForResult[1];
        AppRun.await("the gallery", () -> {
            // Each poll takes the next activity started for result; those not from the
            // com.luck.picture package are dropped until the gallery's appears.
            ShadowActivity.IntentForResult started = shadowOf(signUp).getNextStartedActivityForResult();
            if (started != null && started.intent.getComponent() != null
                    && started.intent.getComponent().getClassName().startsWith("com.luck.picture")) gallery[0] = started;
            return gallery[0] != null;
        });
        // A real 40x30 PNG is written to the cache directory so the sign-up screen finds an image
        // file at the path it is given.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setRealPath(picked.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // Delivers RESULT_OK to the sign-up screen as the answer to the gallery intent, with the
        // list built by PictureSelector.putIntentResult as its data.
        shadowOf(signUp).receiveResult(gallery[0].intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        AppRun.await("the picked images", () -> root.findViewById(R.id.iv_change_product).isShown());
        // The first tv_next moves from the images to the work's details; the second one, after the
        // fields are filled, submits.
        AppRun.tap(root.findViewById(R.id.tv_next));
        AppRun.await("the work's details", () -> root.findViewById(R.id.et_product_name).isShown());
        ((TextView) root.findViewById(R.id.et_author)).setText("小舞");
        ((TextView) root.findViewById(R.id.et_product_name)).setText("原创现代舞");
        AppRun.tap(root.findViewById(R.id.tv_next));
        // The entry appears on the match only once the submit has reached the server.
        AppRun.await("the entry", () -> !match.entries.isEmpty());
        assertEquals("原创现代舞", match.entries.get(0).title);
        AppRun.await("the result page", () -> root.findViewById(R.id.tv_look) != null && root.findViewById(R.id.tv_look).isShown());
    }

    /** The app started by a member who signed in on an earlier run, on the 活动 tab. */
    private FrameActivityMain openActivityTab(String phone) throws Exception {
        // The backend is fetched here rather than in a @Before method, so every test must call
        // this before using the field.
        backend = AppRun.backend();
        BackendServer.Member member = backend.register(phone);
        // The same setup as the main frame test: a registered member, SP_TIPS set true and the
        // member stored as signed in before the launcher starts.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(member);
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        Intent next;
        do {
            // Other activities started on the way are dropped until the main frame's intent comes
            // up.
            next = AppRun.nextStarted();
        } while (!FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        return AppRun.start(FrameActivityMain.class, next);
    }

    /** Taps the 活动 tab; the activity center's page. */
    private static View centerOf(FrameActivityMain main) throws Exception {
        // Child 1 of the bottom bar is the 活动 tab.
        AppRun.tap(((ViewGroup) main.findViewById(R.id.ll_bottom_bar)).getChildAt(1));
        // The fragment is added and its view created after the tap, so both must exist before the
        // view is returned.
        AppRun.await("the activity center", () -> AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class) != null
                && AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView() != null);
        return AppRun.find(main.getSupportFragmentManager(), MatchCenterFragment.class).getView();
    }

    /** Taps the view, or the nearest parent that takes taps (a list row, a tab). */
    private static void tap(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // By here view is the first of itself and its ancestors with a click listener, e.g. a
        // row's root for a text inside it; the climb relies on some ancestor having one.
        AppRun.tap(view);
    }

}
