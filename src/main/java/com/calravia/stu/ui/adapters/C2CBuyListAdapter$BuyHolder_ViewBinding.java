/*
 * Connects BuyHolder's three text views (type, day, time) to views found by id in a row view, and
 * clears them on unbind.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class C2CBuyListAdapter$BuyHolder_ViewBinding<T extends C2CBuyListAdapter.BuyHolder> implements Unbinder {
  protected T target;

  @UiThread
  public C2CBuyListAdapter$BuyHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not a TextView.
    target.tvbuyType = Utils.findRequiredViewAsType(source, R.id.tv_buy_type, "field 'tvbuyType'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_classday, "field 'tvDay'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_classtime, "field 'tvTime'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because target is cleared after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvbuyType = null;
    target.tvDay = null;
    target.tvTime = null;

    this.target = null;
  }
}
