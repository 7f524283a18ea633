/*
 * Binds the six view fields of a MyCollectAdapter.ViewHolder to the children of an inflated row,
 * looked up by resource id, and clears them again on unbind. The constructor fills every field in
 * one pass. unbind nulls the fields and the stored target, so the binding can be cleared once
 * only.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class MyCollectAdapter$ViewHolder_ViewBinding<T extends MyCollectAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MyCollectAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class. The quoted field description goes into that error message.
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.item_tv_mycollect_grade, "field 'tv_grade'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.item_tv_mycollect_tname, "field 'tv_name'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.item_iv_mycollect_icon, "field 'iv_icon'", ImageView.class);
    target.iv_evaluate = Utils.findRequiredViewAsType(source, R.id.item_iv_mycollect_evaluate, "field 'iv_evaluate'", ImageView.class);
    target.iv_evaluated = Utils.findRequiredViewAsType(source, R.id.item_iv_mycollect_evaluated, "field 'iv_evaluated'", ImageView.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.item_ll_mycollect_top, "field 'll_top'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_grade = null;
    target.tv_name = null;
    target.iv_icon = null;
    target.iv_evaluate = null;
    target.iv_evaluated = null;
    target.ll_top = null;

    this.target = null;
  }
}
