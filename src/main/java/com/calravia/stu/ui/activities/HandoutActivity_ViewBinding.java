/*
 * Binds the single header view of HandoutActivity from the titlebar id; unbind clears that field
 * and the stored target, so a repeat unbind throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class HandoutActivity_ViewBinding<T extends HandoutActivity> implements Unbinder {
  protected T target;

  @UiThread
  public HandoutActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws if titlebar is absent or is not a HeaderView.
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;

    this.target = null;
  }
}
