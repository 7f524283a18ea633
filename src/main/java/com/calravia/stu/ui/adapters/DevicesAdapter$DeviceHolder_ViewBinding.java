/*
 * Connects DeviceHolder's icon and address views to views found by id in a row view, and clears
 * them on unbind.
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

public class DevicesAdapter$DeviceHolder_ViewBinding<T extends DevicesAdapter.DeviceHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DevicesAdapter$DeviceHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if either id is missing from the row or the view has another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivIcon'", ImageView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvDevice'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvDevice = null;

    this.target = null;
  }
}
