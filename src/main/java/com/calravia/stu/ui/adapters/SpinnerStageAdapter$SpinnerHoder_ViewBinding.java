/*
 * Binds the text and image views of a stage spinner row into its holder fields, and clears them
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

public class SpinnerStageAdapter$SpinnerHoder_ViewBinding<T extends SpinnerStageAdapter.SpinnerHoder> implements Unbinder {
  protected T target;

  @UiThread
  public SpinnerStageAdapter$SpinnerHoder_ViewBinding(T target, View source) {
    this.target = target;

    // Both lookups are required bindings, so the item layout must contain both ids with these view
    // types or construction fails.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.spinner_item_tx, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.spinner_item_img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws. Each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mImageView = null;
  }
}
