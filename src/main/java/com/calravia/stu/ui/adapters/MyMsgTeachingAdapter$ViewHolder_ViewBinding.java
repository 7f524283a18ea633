/*
 * Binds the six view fields of a MyMsgTeachingAdapter.ViewHolder to views found by id under the
 * given source, and clears them on unbind. The adapter passes a SwipeItemLayout as source, so
 * every id, including the delete icon's, must be found under that combined view. unbind nulls the
 * fields and then the target, and a repeat call fails.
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

public class MyMsgTeachingAdapter$ViewHolder_ViewBinding<T extends MyMsgTeachingAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyMsgTeachingAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the requested
    // class. The string names the field in that error.
    target.iv_shape = Utils.findRequiredViewAsType(source, R.id.item_iv_mymsg_teaching_shape, "field 'iv_shape'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.item_iv_mymsg_teaching_icon, "field 'iv_icon'", ImageView.class);
    target.tv_mgs = Utils.findRequiredViewAsType(source, R.id.item_tv_mymsg_teaching_msg, "field 'tv_mgs'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_tv_mymsg_teaching_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.item_tv_mymsg_teaching_time, "field 'tv_time'", TextView.class);
    target.iv_delete = Utils.findRequiredViewAsType(source, R.id.item_iv_mymsg_teaching_delete, "field 'iv_delete'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target at the end is what makes this check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_shape = null;
    target.iv_icon = null;
    target.tv_mgs = null;
    target.tv_name = null;
    target.tv_time = null;
    target.iv_delete = null;

    this.target = null;
  }
}
