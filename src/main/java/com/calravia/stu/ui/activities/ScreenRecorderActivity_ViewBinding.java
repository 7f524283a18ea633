package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class ScreenRecorderActivity_ViewBinding<T extends ScreenRecorderActivity> implements Unbinder {
  protected T target;

  /**
   * The record button, kept only so unbind() can detach its listener.
   */
  private View recorderView;

  @UiThread
  public ScreenRecorderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The button is both the field and the click target, so it is fetched untyped once and cast.
    view = Utils.findRequiredView(source, R.id.imagePreviewTitle, "field 'btnRecorder' and method 'click'");
    target.btnRecorder = Utils.castView(view, R.id.imagePreviewTitle, "field 'btnRecorder'", Button.class);
    recorderView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnRecorder = null;

    recorderView.setOnClickListener(null);
    recorderView = null;

    this.target = null;
  }
}
