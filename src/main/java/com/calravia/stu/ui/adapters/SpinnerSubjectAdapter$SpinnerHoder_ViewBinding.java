/*
 * Binds the text and image views of a subject spinner row into its holder fields, and clears them
 * again on unbind.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class SpinnerSubjectAdapter$SpinnerHoder_ViewBinding<T extends SpinnerSubjectAdapter.SpinnerHoder> implements Unbinder {
  protected T target;

  @UiThread
  public SpinnerSubjectAdapter$SpinnerHoder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids are required bindings, so the item layout must hold them with these view types or
    // construction fails.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.spinner_item_tx, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.spinner_item_img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds a null target and throws, so each binding is released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
