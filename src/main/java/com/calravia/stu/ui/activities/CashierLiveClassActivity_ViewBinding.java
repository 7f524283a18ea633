/*
 * Binds the ten views of the CashierLiveClassActivity layout to its fields. Clicks on the pay
 * button and on both payment-option rows all go to the activity's single click method, which tells
 * them apart by view id. unbind nulls the fields, detaches all three listeners and clears target,
 * and it may run only once.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class CashierLiveClassActivity_ViewBinding<T extends CashierLiveClassActivity> implements Unbinder {
  protected T target;

  /**
   * These three fields keep the clicked views so unbind can remove their listeners. They are
   * declared in the same order in which the listeners are set up below.
   */
  private View view2131689664;

  private View view2131689660;

  private View view2131689662;

  @UiThread
  public CashierLiveClassActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'imgHead'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teachername, "field 'tvTeacherName'", TextView.class);
    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_subjectandgrade, "field 'tvClassName'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.tv_teachtime, "field 'tvClassTime'", TextView.class);
    target.tvPaynum = Utils.findRequiredViewAsType(source, R.id.pay_number, "field 'tvPaynum'", TextView.class);
    target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.total_pay, "field 'tvTotalMoney'", TextView.class);
    target.imgWechat = Utils.findRequiredViewAsType(source, R.id.pay_wechat, "field 'imgWechat'", ImageView.class);
    target.imgZhifubao = Utils.findRequiredViewAsType(source, R.id.pay_zhifubao, "field 'imgZhifubao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pay_sure, "field 'btnPay' and method 'click'");
    target.btnPay = Utils.castView(view, R.id.pay_sure, "field 'btnPay'", Button.class);
    view2131689664 = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread runs its
    // posted re-enable, so a fast double tap on pay reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The option rows have no field in the activity, so only a listener is attached, and the view
    // is kept solely for unbind.
    view = Utils.findRequiredView(source, R.id.ln_wechat, "method 'click'");
    view2131689660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ln_zhifubao, "method 'click'");
    view2131689662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeaderView = null;
    target.imgHead = null;
    target.tvTeacherName = null;
    target.tvClassName = null;
    target.tvClassTime = null;
    target.tvPaynum = null;
    target.tvTotalMoney = null;
    target.imgWechat = null;
    target.imgZhifubao = null;
    target.btnPay = null;

    // These views are held here rather than through target, so their listeners are removed
    // separately from the field clearing.
    view2131689664.setOnClickListener(null);
    view2131689664 = null;
    view2131689660.setOnClickListener(null);
    view2131689660 = null;
    view2131689662.setOnClickListener(null);
    view2131689662 = null;

    this.target = null;
  }
}
