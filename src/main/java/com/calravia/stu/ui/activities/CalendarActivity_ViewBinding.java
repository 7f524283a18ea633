/*
 * Wires the views of a CalendarActivity layout into the activity's fields and routes clicks on the
 * pay button to the activity's click method, and unbind reverses both steps. The constructor must
 * run on the UI thread after the layout exists. Each lookup throws if its view id is missing from
 * source or the view has the wrong type.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.CalendarView;
import com.calravia.stu.widget.HeaderView;

public class CalendarActivity_ViewBinding<T extends CalendarActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the pay button so unbind can still remove its listener after the target's btnPay field
   * has been nulled.
   */
  private View view2131689649;

  @UiThread
  public CalendarActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_student, "field 'mCalendarView'", CalendarView.class);
    target.gvTime = Utils.findRequiredViewAsType(source, R.id.time_gv, "field 'gvTime'", GridView.class);
    // Fetched as a plain View first, so the same object can be cast into btnPay and also kept for
    // the click listener.
    view = Utils.findRequiredView(source, R.id.ready_pay, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.ready_pay, "field 'btnPay'", Button.class);
    view2131689649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.loadingview = Utils.findRequiredViewAsType(source, R.id.loading_commit, "field 'loadingview'", ProgressBar.class);
    target.tvClassNum = Utils.findRequiredViewAsType(source, R.id.totalclasses, "field 'tvClassNum'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'tvTotalMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.mCalendarView = null;
    target.gvTime = null;
    target.btnPay = null;
    target.loadingview = null;
    target.tvClassNum = null;
    target.tvTotalMoney = null;

    view2131689649.setOnClickListener(null);
    view2131689649 = null;

    this.target = null;
  }
}
