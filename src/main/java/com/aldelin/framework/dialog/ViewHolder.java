/*
 * Wraps one inflated view and caches child lookups by id, so each found view is searched for only
 * once; every setter helper goes through getView. BaseDialogFragment creates one per onCreateView
 * and passes it to convertView.
 */
package com.aldelin.framework.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ViewHolder {
    private View convertView;
    private SparseArray<View> views;

    private ViewHolder(@NonNull View convertView) {
        this.convertView = convertView;
        this.views = new SparseArray<>();
    }

    public static ViewHolder create(View convertView) {
        return new ViewHolder(convertView);
    }

    // 先从缓存中查找控件
    public <T extends View> T getView(int viewId) {
        // A missing id stores null, and since a null get repeats the search, misses are looked up
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: asking for the wrong view type compiles but throws ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * The int is a string resource id, not a number to show: passing a count such as 5 makes
     * TextView look up resource 5.
     */
    public void setText(int viewId, int text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int textColor) {
        TextView textView = getView(viewId);
        textView.setTextColor(textColor);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
    }

    public void setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
    }

    public void setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
    }
}
