/*
 * Connects the nineteen view fields of a MyClassAdapter.ViewHoler to the views with the matching
 * IDs in an inflated row, and clears them in unbind. The constructor runs every lookup up front,
 * so a layout without one of the IDs fails as soon as the holder is created. unbind nulls the same
 * fields and then the target, which allows only one successful unbind per binding object.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class MyClassAdapter$ViewHoler_ViewBinding<T extends MyClassAdapter.ViewHoler> implements Unbinder {
  /**
   * Stays set until unbind; null means the bindings have been cleared.
   */
  protected T target;

  @UiThread
  public MyClassAdapter$ViewHoler_ViewBinding(T target, View source) {
    this.target = target;

    // A lookup throws if the ID is missing or the view is not of the given class; the quoted field
    // name is used in that message.
    target.item_iv_myclass_icon = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_icon, "field 'item_iv_myclass_icon'", ImageView.class);
    target.item_tv_myclass_name = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_name, "field 'item_tv_myclass_name'", TextView.class);
    target.item_tv_myclass_year = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_year, "field 'item_tv_myclass_year'", TextView.class);
    // Field names and IDs do not always match: tv_time comes from the time ID, and
    // tv_grade_subject comes from the grade ID.
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_time, "field 'tv_time'", TextView.class);
    target.tv_classkind = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_classkind, "field 'tv_classkind'", TextView.class);
    target.tv_grade_subject = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_grade, "field 'tv_grade_subject'", TextView.class);
    // tv_price is bound to the view whose ID ends in classnum, not to a price ID.
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.item_tv_myclass_classnum, "field 'tv_price'", TextView.class);
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.item_rl_myclass_alreaypay, "field 'rl_pay'", RelativeLayout.class);
    target.iv_handouts = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_handouts, "field 'iv_handouts'", ImageView.class);
    // Both "begin" views use IDs spelled with the "itme" prefix, which must match the layout
    // exactly.
    target.iv_begin = Utils.findRequiredViewAsType(source, R.id.itme_iv_myclass_begin, "field 'iv_begin'", ImageView.class);
    target.iv_begin_go = Utils.findRequiredViewAsType(source, R.id.itme_iv_myclass_begin_go, "field 'iv_begin_go'", ImageView.class);
    target.rl_classfinish = Utils.findRequiredViewAsType(source, R.id.item_rl_alreadyclass, "field 'rl_classfinish'", RelativeLayout.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_video, "field 'iv_video'", ImageView.class);
    target.iv_unvideo = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_unvideo, "field 'iv_unvideo'", ImageView.class);
    target.iv_evalute = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_evalute, "field 'iv_evalute'", ImageView.class);
    target.iv_unevalute = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_unevalute, "field 'iv_unevalute'", ImageView.class);
    target.iv_done = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_done, "field 'iv_done'", ImageView.class);
    target.iv_canlookhandouts = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_canlookhandouts, "field 'iv_canlookhandouts'", ImageView.class);
    target.iv_cantlookhandouts = Utils.findRequiredViewAsType(source, R.id.item_iv_myclass_cantlookhandouts, "field 'iv_cantlookhandouts'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time lands here with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled here, so the holder no longer refers to the
    // row's views.
    target.item_iv_myclass_icon = null;
    target.item_tv_myclass_name = null;
    target.item_tv_myclass_year = null;
    target.tv_time = null;
    target.tv_classkind = null;
    target.tv_grade_subject = null;
    target.tv_price = null;
    target.rl_pay = null;
    target.iv_handouts = null;
    target.iv_begin = null;
    target.iv_begin_go = null;
    target.rl_classfinish = null;
    target.iv_video = null;
    target.iv_unvideo = null;
    target.iv_evalute = null;
    target.iv_unevalute = null;
    target.iv_done = null;
    target.iv_canlookhandouts = null;
    target.iv_cantlookhandouts = null;

    // Dropping the target is what makes the next unbind fail the check above.
    this.target = null;
  }
}
