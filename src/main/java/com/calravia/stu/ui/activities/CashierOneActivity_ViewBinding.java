/*
 * Binds CashierOneActivity's view fields to views in the inflated layout by id and routes clicks
 * on pay_sure to target.click through a debouncing listener. Every lookup uses findRequiredView*,
 * which throws when an id is missing or the view has the wrong type. unbind reverses this by
 * nulling each field and removing the click listener, and a second unbind throws
 * IllegalStateException.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class CashierOneActivity_ViewBinding<T extends CashierOneActivity> implements Unbinder {
  protected T target;

  private View paySureView;

  @UiThread
  public CashierOneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
    target.cashierLayout = Utils.findRequiredViewAsType(source, R.id.cashier_layout, "field 'cashierLayout'", LinearLayout.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHead'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teachername, "field 'tvTeacherName'", TextView.class);
    target.tvSubjectAndGrade = Utils.findRequiredViewAsType(source, R.id.tv_subjectandgrade, "field 'tvSubjectAndGrade'", TextView.class);
    target.payContent = Utils.findRequiredViewAsType(source, R.id.lv_paycontent, "field 'payContent'", ListView.class);
    target.tvPaynum = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'tvPaynum'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'tvTotalMoney'", TextView.class);
    target.tvYue = Utils.findRequiredViewAsType(source, R.id.yue_money, "field 'tvYue'", TextView.class);
    target.tvNeedPay = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'tvNeedPay'", TextView.class);
    // pay_sure is both the btnPay field and the click target, so the raw view is kept in
    // paySureView for unbind to clear its listener.
    view = Utils.findRequiredView(source, R.id.pay_sure, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.pay_sure, "field 'btnPay'", Button.class);
    paySureView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a burst of taps triggers
    // click() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.cashierLayout = null;
    target.imgHead = null;
    target.tvTeacherName = null;
    target.tvSubjectAndGrade = null;
    target.payContent = null;
    target.tvPaynum = null;
    target.tvTotalMoney = null;
    target.tvYue = null;
    target.tvNeedPay = null;
    target.btnPay = null;

    // Removing the listener drops the anonymous listener's reference to target.
    paySureView.setOnClickListener(null);
    paySureView = null;

    this.target = null;
  }
}
