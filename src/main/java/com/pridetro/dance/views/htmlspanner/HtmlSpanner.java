package com.pridetro.dance.views.htmlspanner;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Turns an HTML snippet (as sent in chat notices: b, i, u, font color, span style color, a, br, p)
 * into styled text for a TextView. Runs of whitespace in the source collapse as in a browser, and
 * blank lines left at the start and end by block tags are removed.
 */
public class HtmlSpanner {

    public Spannable fromHtml(String html) {
        if (html == null) {
            return new SpannableStringBuilder();
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(
                Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT));
        trim(builder);
        return builder;
    }

    private static void trim(SpannableStringBuilder builder) {
        int end = builder.length();
        while (end > 0 && Character.isWhitespace(builder.charAt(end - 1))) {
            end--;
        }
        if (end < builder.length()) {
            builder.delete(end, builder.length());
        }
        int start = 0;
        while (start < builder.length() && Character.isWhitespace(builder.charAt(start))) {
            start++;
        }
        if (start > 0) {
            builder.delete(0, start);
        }
    }
}
