/*
 * Connects MyMsgActivity's six label and indicator fields to views found under source and sends
 * clicks on the three tab rows to target.onclick. The clicked row views are kept in fields so
 * unbind can detach their listeners. unbind nulls the fields and listeners and then clears target,
 * so a second unbind call throws IllegalStateException.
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

public class MyMsgActivity_ViewBinding<T extends MyMsgActivity> implements Unbinder {
  protected T target;

  private View view2131689764;

  private View view2131689767;

  private View view2131689770;

  @UiThread
  public MyMsgActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.classmsg_btn = Utils.findRequiredViewAsType(source, R.id.classmsg_btn, "field 'classmsg_btn'", TextView.class);
    target.classmsg_iv = Utils.findRequiredViewAsType(source, R.id.classmsg_iv, "field 'classmsg_iv'", ImageView.class);
    target.talkmsg_btn = Utils.findRequiredViewAsType(source, R.id.talkmsg_btn, "field 'talkmsg_btn'", TextView.class);
    target.talkmsg_iv = Utils.findRequiredViewAsType(source, R.id.talkmsg_iv, "field 'talkmsg_iv'", ImageView.class);
    target.sysmsg_btn = Utils.findRequiredViewAsType(source, R.id.sysmsg_btn, "field 'sysmsg_btn'", TextView.class);
    target.sysmsg_iv = Utils.findRequiredViewAsType(source, R.id.sysmsg_iv, "field 'sysmsg_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_mine_msg_classmsg, "method 'onclick'");
    view2131689764 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before calling doClick, which
    // forwards the clicked view so onclick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_msg_talkmsg, "method 'onclick'");
    view2131689767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_msg_systemmsg, "method 'onclick'");
    view2131689770 = view;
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
    // The null target marks bindings that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.classmsg_btn = null;
    target.classmsg_iv = null;
    target.talkmsg_btn = null;
    target.talkmsg_iv = null;
    target.sysmsg_btn = null;
    target.sysmsg_iv = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131689764.setOnClickListener(null);
    view2131689764 = null;
    view2131689767.setOnClickListener(null);
    view2131689767 = null;
    view2131689770.setOnClickListener(null);
    view2131689770 = null;

    this.target = null;
  }
}
