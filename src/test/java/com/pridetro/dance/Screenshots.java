/*
 * Renders an activity's window into an ARGB_8888 bitmap and saves it as a PNG in the screenshot
 * directory. It can also draw a dialog's view centred over a dimmed copy of the activity. write
 * first runs everything pending on the main looper. If the decor view has never been laid out,
 * write measures and lays it out at display size itself. The one-argument write passes no top
 * view.
 */
package com.pridetro.dance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's decor view onto a Bitmap and writes a PNG (needs @GraphicsMode(NATIVE)). */
final class Screenshots {
    private Screenshots() {}

    /**
     * The base directory comes from the app.outDir system property and defaults to target, with
     * screenshots appended. mkdirs' result is ignored, so a directory that already exists is fine.
     */
    static File outDir() {
        File dir = new File(System.getProperty("app.outDir", "target"), "screenshots");
        dir.mkdirs();
        return dir;
    }

    static File write(Activity activity, String name) throws IOException {
        return write(activity, null, name);
    }

    /** The activity, with the window on top of it (a dialog) drawn centred over it when given. */
    static File write(Activity activity, View top, String name) throws IOException {
        // Pending layout passes and posted work run first, so the drawing reflects the latest
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth(), h = root.getHeight();
        // A decor view that has never been laid out reports a size of 0. Measuring it exactly at
        // the display size gives a real area to draw: a 1080x1920 display gives a 1080x1920
        // bitmap.
        if (w == 0 || h == 0) {
            android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (top != null) {
            // The top view gets exactly 4/5 of the width and at most the full height. With w =
            // 1080 it is 864 wide and is shifted (1080 - 864) / 2 = 108 px from the left.
            top.measure(View.MeasureSpec.makeMeasureSpec(w * 4 / 5, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            top.layout(0, 0, top.getMeasuredWidth(), top.getMeasuredHeight());
            // A translucent black wash dims the activity beneath the dialog, as a real dialog's
            // scrim would.
            canvas.drawColor(0x99000000);
            canvas.translate((w - top.getMeasuredWidth()) / 2f, (h - top.getMeasuredHeight()) / 2f);
            top.draw(canvas);
        }
        // The file is named only by name, so a second shot with the same name overwrites the
        // first.
        File out = new File(outDir(), name + ".png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        return out;
    }
}
