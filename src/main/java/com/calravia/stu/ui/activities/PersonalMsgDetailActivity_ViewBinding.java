/*
 * Binds the message text and time views of PersonalMsgDetailActivity and clears them on unbind.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class PersonalMsgDetailActivity_ViewBinding<T extends PersonalMsgDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalMsgDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is not found, and fails
    // the cast if the view is not a TextView.
    target.msgDetail = Utils.findRequiredViewAsType(source, R.id.message_detail, "field 'msgDetail'", TextView.class);
    target.msgTime = Utils.findRequiredViewAsType(source, R.id.message_time, "field 'msgTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgDetail = null;
    target.msgTime = null;

    this.target = null;
  }
}
