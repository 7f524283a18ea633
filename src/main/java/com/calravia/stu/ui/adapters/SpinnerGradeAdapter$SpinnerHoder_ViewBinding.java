/*
 * Connects a SpinnerGradeAdapter.SpinnerHoder to the text and image views of one spinner row,
 * found by id, and nulls both fields on unbind; a second unbind throws IllegalStateException.
 * SpinnerHoder's ButterKnife.bind call leads here, so the ids must match its @BindView
 * annotations.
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

public class SpinnerGradeAdapter$SpinnerHoder_ViewBinding<T extends SpinnerGradeAdapter.SpinnerHoder> implements Unbinder {
  protected T target;

  @UiThread
  public SpinnerGradeAdapter$SpinnerHoder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.spinner_item_tx, "field 'mTextView'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.spinner_item_img, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;
    target.mImageView = null;

    this.target = null;
  }
}
