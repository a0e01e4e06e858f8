/*
 * Finds the views of a WebBaseActivity's layout by id and stores them in the activity's fields,
 * then sets those fields back to null on unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws an exception naming the field if the id is missing or
 * the view has another type. Binding therefore needs the layout to be in place before the
 * constructor runs.
 */
package com.pridetro.dance.ui.activity.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.pridetro.dance.R;

public class WebBaseActivity_ViewBinding implements Unbinder {
  private WebBaseActivity target;

  public WebBaseActivity_ViewBinding(WebBaseActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public WebBaseActivity_ViewBinding(WebBaseActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", BridgeWebView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivRightLeft = Utils.findRequiredViewAsType(source, R.id.iv_right_left, "field 'ivRightLeft'", ImageView.class);
    target.toolbarLl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarLl'", LinearLayout.class);
    target.mFullScreenLayout = Utils.findRequiredViewAsType(source, R.id.fl_full_screen_video, "field 'mFullScreenLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebBaseActivity target = this.target;
    // Unbinding is allowed once. A second call finds target null and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivLeft = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivRightLeft = null;
    target.toolbarLl = null;
    target.mFullScreenLayout = null;
  }
}
