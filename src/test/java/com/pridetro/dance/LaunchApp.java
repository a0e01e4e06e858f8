/*
 * Starts the backend server, launches the app's launcher activity under Robolectric, prints the
 * visible views and saves a screenshot. The launch intent comes from the package manager for the
 * app's own package, so the activity class is read from the manifest rather than named in the
 * test. After setup the main looper is idled so posted work runs. The decor view is then walked
 * with dump, and so is a showing dialog's window. That dialog view goes to Screenshots.write next
 * to the activity.
 */
package com.pridetro.dance;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app: starts the backend stand-in on the loopback address, resolves the MAIN/LAUNCHER activity from the merged manifest through the
 * PackageManager, launches it under Robolectric, prints what the screen shows (texts and view ids,
 * the dialog on top too) and writes a screenshot. Run alone with: mvn test -Prun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        System.out.println("[launch] backend stand-in at " + backend.BackendServer.start().url());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // getLaunchIntentForPackage returns null when no activity declares MAIN/LAUNCHER; the
        // assertion stops the run there with its message.
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("[launch] application=" + app.getClass().getName() + " launcher=" + cls.getName());
        try (ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, launch).setup()) {
            // setup() drives the lifecycle to resumed, but runnables and messages posted during it
            // stay queued until the looper is idled; without this the dump would miss their
            // effect.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            dump(activity.getWindow().getDecorView(), "");
            // getLatestDialog returns the last dialog created even if dismissed since, hence the
            // isShowing check; top stays null when none shows.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View top = null;
            if (dialog != null && dialog.isShowing()) {
                System.out.println("[launch] dialog " + dialog.getClass().getName());
                top = dialog.getWindow().getDecorView();
                dump(top, "  ");
            }
            File png = Screenshots.write(activity, top, "launch");
            System.out.println("[launch] screenshot " + png.getAbsolutePath());
        }
    }

    /**
     * Depth-first walk. A view that is not VISIBLE is skipped together with its whole subtree. A
     * view with neither id nor text is not printed, but its children still are, two spaces deeper
     * per level.
     */
    static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() != View.NO_ID ? safeName(v) : "";
        // Any visible TextView, Buttons and EditTexts included, yields at least the two quote
        // marks, so it is printed even with empty text.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println("[launch] " + indent + v.getClass().getSimpleName() + " " + id + text);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Ids set from code have no resource entry, so getResourceEntryName throws and the id is shown
     * in hex instead, e.g. 255 becomes "#ff".
     */
    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "#" + Integer.toHexString(v.getId());
        }
    }
}
