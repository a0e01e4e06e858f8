// Stand-in for es.dmoral.toasty.Toasty (Toasty library, not served by any registry):
// builds an "info" styled Toast (blue rounded box, white text, optional info icon); the caller shows it.
// Its text view carries the id toast_text (looked up by name) as the library's layout does.
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int INFO_COLOR = 0xFF3F51B5;

    private Toasty() {
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        float density = context.getResources().getDisplayMetrics().density;
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER_VERTICAL);
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);
        text.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(INFO_COLOR);
        bg.setCornerRadius(24 * density);
        text.setBackground(bg);
        if (withIcon) {
            text.setCompoundDrawablesWithIntrinsicBounds(android.R.drawable.ic_dialog_info, 0, 0, 0);
            text.setCompoundDrawablePadding((int) (8 * density));
        }
        // The library's toast layout names its text view "toast_text", and callers look it up by that id.
        int textId = context.getResources().getIdentifier("toast_text", "id", context.getPackageName());
        if (textId != 0) {
            text.setId(textId);
        }
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
