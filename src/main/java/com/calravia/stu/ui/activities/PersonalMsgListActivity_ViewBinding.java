/*
 * Binds PersonalMsgListActivity's msgListView to the ListView found in source under R.id.btnChat;
 * unbind() clears that field and the target, and throws IllegalStateException if it runs a second
 * time.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class PersonalMsgListActivity_ViewBinding<T extends PersonalMsgListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PersonalMsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.msgListView = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'msgListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.msgListView = null;

    this.target = null;
  }
}
