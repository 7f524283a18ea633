/*
 * Connects StuHomeActivity's tab host and title bar fields to views found by id in a source view,
 * and clears them again on unbind.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.FragmentTabHost;
import com.calravia.stu.widget.HeaderView;

public class StuHomeActivity_ViewBinding<T extends StuHomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public StuHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is missing or
    // the view has another type.
    target.mTabHost = Utils.findRequiredViewAsType(source, R.id.tabhost, "field 'mTabHost'", FragmentTabHost.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mHeaderView'", HeaderView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabHost = null;
    target.mHeaderView = null;

    this.target = null;
  }
}
