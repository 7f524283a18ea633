/*
 * Binds MyCollectTeacherWebActivity's header, subscribe button, price text and bottom layout from
 * the given root view, and forwards debounced button taps to the activity's submit. unbind clears
 * those fields and the button's listener; calling it twice throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class MyCollectTeacherWebActivity_ViewBinding<T extends MyCollectTeacherWebActivity> implements Unbinder {
  protected T target;

  private View view2131689730;

  @UiThread
  public MyCollectTeacherWebActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
    // The button is looked up once and used twice: cast to Button for the btnSubscribe field, and
    // kept as the click source so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.go_calendar, "field 'btnSubscribe' and method 'submit'");
    target.btnSubscribe = Utils.castView(view, R.id.go_calendar, "field 'btnSubscribe'", Button.class);
    view2131689730 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.course_money, "field 'tvMoney'", TextView.class);
    target.bottomLn = Utils.findRequiredViewAsType(source, R.id.bottom_ln, "field 'bottomLn'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check rejects any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.btnSubscribe = null;
    target.tvMoney = null;
    target.bottomLn = null;

    view2131689730.setOnClickListener(null);
    view2131689730 = null;

    this.target = null;
  }
}
