/*
 * Binds the time, area, login and cancel views of RemoteLoginActivity and nulls them on unbind. No
 * listeners are attached here, because the activity sets its own in onCreate.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class RemoteLoginActivity_ViewBinding<T extends RemoteLoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RemoteLoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.remote_time, "field 'tvTime'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.remote_area, "field 'tvArea'", TextView.class);
    // The login and cancel ids must resolve to Button views, or the cast inside
    // findRequiredViewAsType fails while binding.
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.remote_login, "field 'btnLogin'", Button.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.remote_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvArea = null;
    target.btnLogin = null;
    target.btnCancel = null;

    this.target = null;
  }
}
