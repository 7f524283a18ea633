/*
 * Binds AlterNameActivity's name input. The constructor stores the required EditText found by id
 * in et_name, and unbind() clears it and the target, so a second unbind() throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class AlterNameActivity_ViewBinding<T extends AlterNameActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AlterNameActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing from source or does not name an EditText.
    target.et_name = Utils.findRequiredViewAsType(source, R.id.list, "field 'et_name'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_name = null;

    this.target = null;
  }
}
