/*
 * Wires AddInstitutionActivity's views to its fields and click handler. The constructor looks up
 * three required views by id, stores them in the target's fields, and attaches debounced click
 * listeners to the QR-code icon and the save button; both listeners call target.onclick. unbind()
 * reverses all of this and may run only once.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class AddInstitutionActivity_ViewBinding<T extends AddInstitutionActivity> implements Unbinder {
  protected T target;

  /**
   * The QR-code icon and the save button, kept only so unbind() can detach their listeners.
   */
  private View qrcodeView;
  private View saveView;

  @UiThread
  public AddInstitutionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so the layout must hold all three views.
    target.et_institution = Utils.findRequiredViewAsType(source, R.id.cop_up, "field 'et_institution'", EditText.class);
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.cop_down, "field 'iv_qrcode'", ImageView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.cop_all, "field 'tv_save'", TextView.class);
    // Both views share target.onclick(View), which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_institution_qrcode, "method 'onclick'");
    qrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_instition_save, "method 'onclick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind, so a second call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_institution = null;
    target.iv_qrcode = null;
    target.tv_save = null;

    qrcodeView.setOnClickListener(null);
    qrcodeView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
