/*
 * Butter Knife binding for the message-list view holder. The constructor looks up the three
 * TextViews in the item view and stores them on the holder, failing if any id is missing or has
 * the wrong type; unbind clears them again.
 */
package com.pridetro.dance.ui.activity.setting.list;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aldelin.framework.R;

public class ProfileActivityListMsg$SimpleAdapter$SimpleAdapterViewHolder_ViewBinding implements Unbinder {
  private ProfileActivityListMsg.SimpleAdapter.SimpleAdapterViewHolder target;

  public ProfileActivityListMsg$SimpleAdapter$SimpleAdapterViewHolder_ViewBinding(ProfileActivityListMsg.SimpleAdapter.SimpleAdapterViewHolder target,
      View source) {
    this.target = target;

    // tv_content is resolved through com.aldelin.framework.R, and the other two ids through the app's
    // R.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, com.pridetro.dance.R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, com.pridetro.dance.R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivityListMsg.SimpleAdapter.SimpleAdapterViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the holder's
    // three view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvTime = null;
    target.tvDetail = null;
  }
}
