/*
 * Checks that a member stored from an earlier session is picked up when the app starts. The
 * launcher screen must finish, the backend must log auth/refreshIsOpen after the launch, and the
 * IM client must report the member's id as its current user. Then the main frame's bottom bar is
 * driven: tabs 1, 3 and 4 must each show the expected fragment under the tag "tab" plus its index.
 * Tab 2 must open CreateDialog and leave the current tab unchanged.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import com.hyphenate.chat.EMClient;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.create.dialog.CreateDialog;
import com.pridetro.dance.im.MsgFragment;
import com.pridetro.dance.match.NewMatchFragment;
import com.pridetro.dance.mine.MineFragment;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member from an earlier run: the start refreshes the session, then every tab of the main frame opens. */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest {

    @Test
    public void aStoredMemberIsRefreshedAndOpensEveryTab() throws Exception {
        BackendServer backend = AppRun.backend();
        BackendServer.Member member = backend.register("13800005678");
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        AppRun.storeMember(member);

        // Calls made by register and storeMember are already in the log; the subList from this
        // index counts only those made after the launch.
        int before = backend.calls.size();
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the main frame", splash::isFinishing);
        AppRun.await("the session refresh", () -> backend.calls.subList(before, backend.calls.size()).contains("auth/refreshIsOpen"));
        AppRun.await("the IM login", () -> member.memberId.equals(EMClient.getInstance().getCurrentUser()));

        Intent next;
        // The start may launch other activities first; intents are dropped until the main frame's.
        do {
            next = AppRun.nextStarted();
        } while (!FrameActivityMain.class.getName().equals(next.getComponent().getClassName()));
        FrameActivityMain main = AppRun.start(FrameActivityMain.class, next);
        ViewGroup bar = main.findViewById(R.id.ll_bottom_bar);
        // Indexed by bar position; 0 and 2 are null because only 1, 3 and 4 are checked as pages.
        Class<?>[] pages = {null, NewMatchFragment.class, null, MsgFragment.class, MineFragment.class};
        for (int tab : new int[] {1, 3, 4}) {
            AppRun.tap(bar.getChildAt(tab));
            // The condition is already true, so this returns as soon as AppRun.await first checks
            // it.
            AppRun.await("tab " + tab, () -> true);
            assertEquals(tab, main.getCurrentTabIndex());
            Fragment page = main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
            assertTrue("tab " + tab, pages[tab].isInstance(page) && page.isVisible());
        }
        AppRun.tap(bar.getChildAt(2));
        // The dialog's show is a pending fragment transaction; committing it here lets
        // findFragmentByTag see it.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("CreateDialog") instanceof CreateDialog);
        // Tab 2 opens a dialog, not a page, so the index stays at 4, the last tab tapped in the
        // loop.
        assertEquals(4, main.getCurrentTabIndex());
    }
}
