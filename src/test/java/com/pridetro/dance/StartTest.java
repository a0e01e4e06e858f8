/*
 * Checks the launch flow against the in-process backend. The launcher intent leads to the splash,
 * which shows the privacy dialog while consent is missing. Agreeing stores the SP_TIPS flag,
 * applies the init answer, starts the data collection service and moves on to the main frame on
 * its home tab. Declining finishes the splash without sending the init request. A forced update
 * keeps the splash open behind the update dialog. setUp fetches the backend, and each test then
 * configures or inspects it around starting the splash.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import backend.BackendServer;
import com.pridetro.dance.collection.DataCollectionService;
import com.pridetro.dance.comm.Config;
import com.pridetro.dance.comm.util.SharedPreferencesTool;
import com.pridetro.dance.index.HomeFragment;
import com.pridetro.dance.ui.activity.frame.FrameActivityMain;
import com.pridetro.dance.ui.activity.logo.SplashLogoActivity;
import com.pridetro.dance.ui.dialog.PrivacyDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, privacy consent, the init request, then the main frame on its home tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Taken fresh in setUp. The tests read the request paths it records and set the version data
     * it answers with.
     */
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppRun.backend();
    }

    @Test
    public void firstRunAgreesAndLandsOnTheMainFrame() throws Exception {
        Intent launch = AppRun.launchIntent();
        assertEquals(SplashLogoActivity.class.getName(), launch.getComponent().getClassName());
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, launch);

        Dialog privacy = ShadowDialog.getLatestDialog();
        // On a first run SP_TIPS is unset, so the latest dialog must be the privacy dialog, and it
        // must be showing.
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        AppRun.tap(privacy.findViewById(R.id.btn_enter));
        // The splash finishing marks the point where it has handed over to the main frame.
        AppRun.await("the main frame", () -> splash.isFinishing());
        assertTrue(SharedPreferencesTool.getSharedPreferences("SP_TIPS", false));
        assertNotNull("init answer applied", Config.getInit());
        // Robolectric records the services the app started. The next one must be the data
        // collection service, which shows the start-up chain reached its last step.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("the SDK start-up chain ran to its last step", DataCollectionService.class.getName(), service.getComponent().getClassName());
        Intent next = AppRun.nextStarted();
        assertEquals(FrameActivityMain.class.getName(), next.getComponent().getClassName());

        FrameActivityMain main = AppRun.start(FrameActivityMain.class, next);
        assertEquals(0, main.getCurrentTabIndex());
        // The frame tags each tab fragment "tab" plus its index, so "tab0" is the home page.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(home instanceof HomeFragment && home.isVisible());
    }

    @Test
    public void decliningPrivacyClosesTheApp() {
        // The number of calls recorded before the splash starts, so only requests made after this
        // point are searched for the init path.
        int before = backend.calls.size();
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit));
        assertTrue(splash.isFinishing());
        assertFalse(SharedPreferencesTool.getSharedPreferences("SP_TIPS", false));
        assertFalse(backend.calls.subList(before, backend.calls.size()).contains("catalog/banner/init"));
    }

    @Test
    public void aForcedUpdateKeepsTheUserOnTheSplash() throws Exception {
        // Consent is marked as already given, so the splash skips the privacy dialog and goes
        // straight to the init request.
        SharedPreferencesTool.setEditor("SP_TIPS", true);
        // Setting both version codes to Integer.MAX_VALUE makes them exceed any installed version
        // code. The init answer therefore demands an update, which the test expects isUpdate to
        // report as 2.
        backend.limitVersionCode = Integer.MAX_VALUE;
        backend.latestVersionCode = Integer.MAX_VALUE;
        backend.latestAppSize = "12.5";
        backend.latestUpdateNotes.add("修复已知问题");
        SplashLogoActivity splash = AppRun.start(SplashLogoActivity.class, AppRun.launchIntent());
        AppRun.await("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(splash.isFinishing());
        assertEquals(2, Config.getInit().getUpdateVersionApp().isUpdate());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The size "12.5" is shown with the label and an M suffix. Each update note is numbered
        // from 1 and followed by two line breaks.
        assertEquals("新版本大小：12.5M", ((TextView) dialog.findViewById(R.id.dialogUpdateApkSizeTv)).getText().toString());
        assertEquals("1、修复已知问题\n\n", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }
}
