/*
 * ButterKnife view binder for BaseListFragment. It resolves the list views inside a fragment's
 * root view and clears them in unbind.
 */
package com.pridetro.dance.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.aldelin.framework.R;

public class BaseListFragment_ViewBinding implements Unbinder {
  private BaseListFragment target;

  /**
   * The caller must pass the fragment's inflated root view as source; unlike the activity binder,
   * there is no one-argument form.
   */
  public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
    this.target = target;

    // A missing or mistyped view makes ButterKnife throw right away, instead of leaving the field
    // null.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.pridetro.dance.R.id.refreshLayout, "field 'refreshLayout'", XRefreshView.class);
    target.ll_root = Utils.findRequiredView(source, com.pridetro.dance.R.id.ll_root, "field 'll_root'");
  }

  @Override
  public void unbind() {
    BaseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail with IllegalStateException.
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;
    target.ll_root = null;
  }
}
