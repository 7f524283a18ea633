/*
 * Binds SystemMsgDetailActivity's systemMsgList to the ListView under R.id.prepare_layout in
 * source; unbind() nulls the field and the target, so systemMsgList reads null afterwards, and a
 * second unbind() throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class SystemMsgDetailActivity_ViewBinding<T extends SystemMsgDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMsgDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails at bind time if the id is absent or the view is not a ListView.
    target.systemMsgList = Utils.findRequiredViewAsType(source, R.id.prepare_layout, "field 'systemMsgList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.systemMsgList = null;

    this.target = null;
  }
}
