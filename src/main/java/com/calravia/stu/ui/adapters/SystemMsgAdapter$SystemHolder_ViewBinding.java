/*
 * Binds the time and detail text views of a system message row into its holder, and clears them on
 * unbind.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class SystemMsgAdapter$SystemHolder_ViewBinding<T extends SystemMsgAdapter.SystemHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMsgAdapter$SystemHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both are required bindings. A layout that lacks either id, or holds another view type there,
    // makes construction fail.
    target.time = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'time'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.message_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind leaves target null, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.tvDetail = null;
  }
}
