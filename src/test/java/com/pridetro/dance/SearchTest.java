/*
 * Drives the global search screen, opened from the home tab, against the in-process backend. It
 * seeds a moment, a course, a video, a team and a member whose texts all contain one keyword, plus
 * a moment without it. It then checks each result tab, an application to the team found, and the
 * search history kept for the next visit. The TeamTest instance supplies sign-in, tab opening and
 * view lookup, and holds the backend, the signed-in member and the main frame that those helpers
 * share.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import backend.TeamRoutes;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.index.activity.SearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search from the home page's icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** A word finds what the server holds on each tab, a team found is applied to, and the word is kept as history. */
    @Test
    public void searchEachTabAndKeepHistory() throws Exception {
        // A TeamTest instance is used for its signIn and openTab, which keep backend, me and main
        // on that instance for the rest of the test.
        TeamTest run = new TeamTest();
        run.signIn("13800003401");
        run.backend.addMoment("13800003402", "周末踢踏快闪");
        run.backend.addMoment("13800003402", "古典舞练习");
        run.backend.addCourse("踢踏", "踢踏入门", 3);
        TeamRoutes.addVideo(run.backend, "13800003403", "踢踏教学视频");
        TeamRoutes.Team team = TeamRoutes.addTeam(run.backend, "13800003404", "踢踏联盟", "孙街");
        run.backend.register("13800003405").nickName = "踢踏小王";
        SearchActivity search = open(run);
        EditText field = search.findViewById(R.id.et_search);
        // Searching with an empty field must be refused with a toast before any result shows.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", AppRun.latestToast());
        field.setText("踢踏");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View root = search.getWindow().getDecorView();
        AppRun.await("the moment found", () -> TeamTest.shown(root, "周末踢踏快闪") != null);
        // The moment without the keyword must stay hidden, which proves the results are filtered
        // rather than listing everything.
        assertEquals(null, TeamTest.shown(root, "古典舞练习"));
        // The array index is both the tab position and that tab's expected text. Slot 0 is null
        // because the first tab's moment is checked above, so the loop starts at 1.
        String[] found = {null, "踢踏入门", "踢踏教学视频", "踢踏联盟", "踢踏小王"};
        for (int tab = 1; tab < found.length; tab++) {
            TeamTest.tapTab(search.findViewById(R.id.tab_category), tab);
            String text = found[tab];
            AppRun.await("tab " + tab, () -> TeamTest.shown(root, text) != null);
            // Tab 3 holds the teams, and only there does a row offer the application button.
            if (tab == 3) {
                AppRun.tap(TeamTest.shown(root, "申请入团"));
                TeamTest.enterRealName(search, "孙小舞");
                AppRun.await("the application", () -> TeamRoutes.memberOf(team, run.me) != null);
            }
        }
        // The first screen is finished so that the next open builds a new SearchActivity, which
        // has to load the stored history.
        search.finish();
        // the next visit shows the word; clearing empties the history
        SearchActivity again = open(run);
        AppRun.await("the history", () -> TeamTest.shown(again.findViewById(R.id.ll_historysearch_group), "踢踏") != null);
        AppRun.tap(again.findViewById(R.id.tv_clear));
        assertFalse(again.findViewById(R.id.sv_historysearch).isShown());
        // Clearing must empty the stored history preference as well as hide its view.
        assertEquals("", SharedPreferencesTool.getSharedPreferences("SP_HISTORYSEARCH_ARCTILE", ""));
    }

    /**
     * Opens search the way a user does, by tapping the home tab's search icon. It then starts the
     * activity from the intent that tap produced.
     */
    private static SearchActivity open(TeamTest run) throws InterruptedException {
        View home = run.openTab(0);
        AppRun.tap(home.findViewById(R.id.iv_search));
        return AppRun.start(SearchActivity.class, TeamTest.started(SearchActivity.class));
    }
}
