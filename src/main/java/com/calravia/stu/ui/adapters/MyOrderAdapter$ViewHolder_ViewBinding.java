/*
 * Connects a MyOrderAdapter.ViewHolder to the views of one order row. The constructor looks up
 * four views by id and stores each one in the holder's matching field, and unbind clears them
 * again. The holder's ButterKnife.bind call is what reaches this class, so these id and field
 * pairs must match the holder's @BindView annotations.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class MyOrderAdapter$ViewHolder_ViewBinding<T extends MyOrderAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyOrderAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_classkind = Utils.findRequiredViewAsType(source, R.id.item_tv_myorder_classkind, "field 'tv_classkind'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.item_tv_myorder_grade, "field 'tv_grade'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.item_tv_myorder_price, "field 'tv_price'", TextView.class);
    target.ll_back = Utils.findRequiredViewAsType(source, R.id.item_ll_myorder_back, "field 'll_back'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_classkind = null;
    target.tv_grade = null;
    target.tv_price = null;
    target.ll_back = null;

    this.target = null;
  }
}
