/*
 * Binds ScanCodeFragment's btnScan and back to the ImageViews under R.id.GLViewContainer and
 * R.id.oto_tv_ps_useid in source, with no click handling; unbind() nulls both fields and the
 * target, and throws IllegalStateException if called again.
 */
package com.calravia.stu.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class ScanCodeFragment_ViewBinding<T extends ScanCodeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ScanCodeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Binding fails here if either id is missing or its view is not an ImageView.
    target.btnScan = Utils.findRequiredViewAsType(source, R.id.GLViewContainer, "field 'btnScan'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.oto_tv_ps_useid, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnScan = null;
    target.back = null;

    this.target = null;
  }
}
