/*
 * ButterKnife view binder for BaseListFragmentActivity. It writes the recycler, refresh view and
 * root view into the activity's fields and clears them again in unbind.
 */
package com.pridetro.dance.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.aldelin.framework.R;

public class BaseListFragmentActivity_ViewBinding implements Unbinder {
  private BaseListFragmentActivity target;

  public BaseListFragmentActivity_ViewBinding(BaseListFragmentActivity target) {
    // With no source view given, the window's decor view is used, so lookups search the whole
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public BaseListFragmentActivity_ViewBinding(BaseListFragmentActivity target, View source) {
    this.target = target;

    // Required lookups: ButterKnife throws if the id is missing or the view has the wrong type.
    // recycler uses the framework library's R, while the other two use the app's R.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.pridetro.dance.R.id.refreshLayout, "field 'refreshLayout'", XRefreshView.class);
    target.ll_root = Utils.findRequiredView(source, com.pridetro.dance.R.id.ll_root, "field 'll_root'");
  }

  @Override
  public void unbind() {
    BaseListFragmentActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.refreshLayout = null;
    target.ll_root = null;
  }
}
