/*
 * Connects MyBalanceActivity's tab labels, ImageViews and balance text to views found by id in the
 * given root. Taps on the two tab rows go through debounced listeners to the activity's onclick.
 * unbind reverses this by nulling the fields and removing both listeners, and may be called only
 * once.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class MyBalanceActivity_ViewBinding<T extends MyBalanceActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the clickable row so unbind can detach its listener later.
   */
  private View view2131689754;

  private View view2131689757;

  @UiThread
  public MyBalanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an id is absent or has the wrong type, so the layout must
    // contain every one of these views.
    target.mycz_btn = Utils.findRequiredViewAsType(source, R.id.mycz_btn, "field 'mycz_btn'", TextView.class);
    target.mycz_iv = Utils.findRequiredViewAsType(source, R.id.mycz_iv, "field 'mycz_iv'", ImageView.class);
    target.consume_btn = Utils.findRequiredViewAsType(source, R.id.consume_btn, "field 'consume_btn'", TextView.class);
    target.consume_iv = Utils.findRequiredViewAsType(source, R.id.consume_iv, "field 'consume_iv'", ImageView.class);
    target.tv_mybalance_money = Utils.findRequiredViewAsType(source, R.id.tv_mybalance_money, "field 'tv_mybalance_money'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_cz, "method 'onclick'");
    view2131689754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_consume, "method 'onclick'");
    view2131689757 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mycz_btn = null;
    target.mycz_iv = null;
    target.consume_btn = null;
    target.consume_iv = null;
    target.tv_mybalance_money = null;

    view2131689754.setOnClickListener(null);
    view2131689754 = null;
    view2131689757.setOnClickListener(null);
    view2131689757 = null;

    this.target = null;
  }
}
