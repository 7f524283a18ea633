/*
 * ButterKnife binding for C2CDetailActivity. The constructor looks up the header, the subscribe
 * button and the price text in the source view, and fails if any of them is missing. Button clicks
 * go to target.submit through a debouncing listener. unbind nulls the bound fields, detaches the
 * listener and works only once; a second call throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class C2CDetailActivity_ViewBinding<T extends C2CDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View goCalendarView;

  @UiThread
  public C2CDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
    View view;
    // The description string only appears in the exception thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.go_calendar, "field 'btnSubscribe' and method 'submit'");
    target.btnSubscribe = Utils.castView(view, R.id.go_calendar, "field 'btnSubscribe'", Button.class);
    goCalendarView = view;
    // Debouncing drops a second click that arrives before the first one has been dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View views) {
        target.submit(views);
      }
    });
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.course_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.btnSubscribe = null;
    target.tvMoney = null;

    // Detaching the listener stops a late click from calling submit on an activity whose fields
    // are already cleared.
    goCalendarView.setOnClickListener(null);
    goCalendarView = null;

    this.target = null;
  }
}
