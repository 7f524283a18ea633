/*
 * Binds PenSettingActivity's views with ButterKnife: the constructor fills three activity fields
 * with typed views found by id in source, then gives two more views debouncing listeners that
 * forward taps to target.click. unbind() nulls the fields, removes both listeners and drops the
 * target, and a second call throws IllegalStateException.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;
import com.calravia.stu.widget.HeaderView;

public class PenSettingActivity_ViewBinding<T extends PenSettingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() checks it to refuse a repeat call.
   */
  protected T target;

  /**
   * The pen switch and the Bluetooth button, kept only so unbind() can detach their listeners.
   */
  private View switchView;
  private View bluetoothView;

  @UiThread
  public PenSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails at bind time if its id is missing from source or the view
    // is not of the given class, so the layout must carry all three ids.
    target.btnBluetooth = Utils.findRequiredViewAsType(source, R.id.fl_framelayout, "field 'btnBluetooth'", Button.class);
    target.mHeaderView = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'mHeaderView'", HeaderView.class);
    target.ivSwitch = Utils.findRequiredViewAsType(source, R.id.class_content, "field 'ivSwitch'", ImageView.class);
    // Both views share target.click(View), which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.iv_switch, "method 'click'");
    switchView = view;
    // The debouncing listener drops a tap that follows too quickly on one already handled, so a
    // fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bluetooth, "method 'click'");
    bluetoothView = view;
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

    target.btnBluetooth = null;
    target.mHeaderView = null;
    target.ivSwitch = null;

    switchView.setOnClickListener(null);
    switchView = null;
    bluetoothView.setOnClickListener(null);
    bluetoothView = null;

    this.target = null;
  }
}
