/*
 * Binds the six views of ChZhiDialogActivity from a layout by id and releases them again. The
 * constructor fills the target's fields from source, and unbind nulls those fields and the stored
 * target, so a binding can be cleared only once.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class ChZhiDialogActivity_ViewBinding<T extends ChZhiDialogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChZhiDialogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.chzhiLayout = Utils.findRequiredViewAsType(source, R.id.chongzhi_layout, "field 'chzhiLayout'", LinearLayout.class);
    target.chzhiSuccessLayout = Utils.findRequiredViewAsType(source, R.id.chongzhi_success_layout, "field 'chzhiSuccessLayout'", LinearLayout.class);
    target.chzhiInput = Utils.findRequiredViewAsType(source, R.id.et_cardnum, "field 'chzhiInput'", EditText.class);
    target.imgChZhi = Utils.findRequiredViewAsType(source, R.id.btn_chongzhi, "field 'imgChZhi'", Button.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.chzhisuccess_money, "field 'money'", TextView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chzhiLayout = null;
    target.chzhiSuccessLayout = null;
    target.chzhiInput = null;
    target.imgChZhi = null;
    target.money = null;
    target.tvError = null;

    this.target = null;
  }
}
