/*
 * Inflates R.layout.view_match_header into this LinearLayout, so the header's child views come
 * from that layout.
 */
package com.pridetro.dance.match.matchcenter.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pridetro.dance.R;

public class MatchHeaderView extends LinearLayout {
    public MatchHeaderView(Context context) {
        // Passes null attributes so inflation happens only in the two-argument constructor.
        this(context, null);
    }

    public MatchHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //引入Layout布局
        inflate(context, R.layout.view_match_header, this);

    }
}
