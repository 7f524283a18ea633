/*
 * Connects OtoMyOrderDetailActivity's TextView fields to views in its layout and releases them
 * again. The constructor looks each view up by id under the given root view and assigns it to the
 * matching field on the target. unbind nulls those fields and the stored target, after which a
 * second unbind throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class OtoMyOrderDetailActivity_ViewBinding<T extends OtoMyOrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OtoMyOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;
    target.tv_classkind = Utils.findRequiredViewAsType(source, R.id.oto_myorder_classkind, "field 'tv_classkind'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.oto_myorder_grade, "field 'tv_grade'", TextView.class);
    target.tv_data = Utils.findRequiredViewAsType(source, R.id.oto_myorder_year, "field 'tv_data'", TextView.class);
    target.tv_class = Utils.findRequiredViewAsType(source, R.id.oto_myorder_class, "field 'tv_class'", TextView.class);
    target.tv_mid_pay_money = Utils.findRequiredViewAsType(source, R.id.mid_pay_money, "field 'tv_mid_pay_money'", TextView.class);
    target.tv_end_pay_money = Utils.findRequiredViewAsType(source, R.id.end_pay_money, "field 'tv_end_pay_money'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'tv_create_time'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.oto_myorder_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views.
    target.tv_classkind = null;
    target.tv_grade = null;
    target.tv_data = null;
    target.tv_class = null;
    target.tv_mid_pay_money = null;
    target.tv_end_pay_money = null;
    target.tv_create_time = null;
    target.tv_name = null;

    // Clearing target makes any later unbind fail the check above.
    this.target = null;
  }
}
