/*
 * Binds the slot time text and the two marker images of a time row into its holder, and clears
 * them again on unbind.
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

public class TimerAdapter$TimerHolder_ViewBinding<T extends TimerAdapter.TimerHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TimerAdapter$TimerHolder_ViewBinding(T target, View source) {
    this.target = target;

    // All three lookups are required, so item_time must contain each id with the matching view
    // type or construction fails.
    target.checkedTime = Utils.findRequiredViewAsType(source, R.id.img_checkedtime, "field 'checkedTime'", ImageView.class);
    target.hasSelected = Utils.findRequiredViewAsType(source, R.id.img_hasselectime, "field 'hasSelected'", ImageView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.times_tv, "field 'tvTimes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkedTime = null;
    target.hasSelected = null;
    target.tvTimes = null;
  }
}
