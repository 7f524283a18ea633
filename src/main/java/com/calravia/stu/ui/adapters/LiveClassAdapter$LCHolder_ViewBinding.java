/*
 * Connects each view field of a LiveClassAdapter.LCHolder to the view with the matching ID inside
 * an inflated row, and later clears those fields. The constructor looks up all nine views at once
 * and writes them into the holder. unbind nulls the same nine fields and drops the target, so it
 * can succeed only once per binding object.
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

public class LiveClassAdapter$LCHolder_ViewBinding<T extends LiveClassAdapter.LCHolder> implements Unbinder {
  /**
   * Holds the holder until unbind; a null here marks the binding as already cleared.
   */
  protected T target;

  @UiThread
  public LiveClassAdapter$LCHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the ID is absent from the row or the view has a
    // different type; the quoted field name goes into that error message.
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.item_teaname_liveclass, "field 'tvTeacherName'", TextView.class);
    target.tvClassname = Utils.findRequiredViewAsType(source, R.id.item_classname_liveclass, "field 'tvClassname'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.item_classtime_liveclass, "field 'tvClassTime'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.item_teacherhead, "field 'ivHead'", ImageView.class);
    target.tvRealMoney = Utils.findRequiredViewAsType(source, R.id.item_realmoney_liveclass, "field 'tvRealMoney'", TextView.class);
    target.tvOldMoney = Utils.findRequiredViewAsType(source, R.id.item_oldmoney_liveclass, "field 'tvOldMoney'", TextView.class);
    target.tvBuynum = Utils.findRequiredViewAsType(source, R.id.item_buynum, "field 'tvBuynum'", TextView.class);
    target.ivBuy = Utils.findRequiredViewAsType(source, R.id.subscribeclass_liveclass, "field 'ivBuy'", ImageView.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this check with a null target and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTeacherName = null;
    target.tvClassname = null;
    target.tvClassTime = null;
    target.ivHead = null;
    target.tvRealMoney = null;
    target.tvOldMoney = null;
    target.tvBuynum = null;
    target.ivBuy = null;
    target.topLayout = null;

    // Clearing the reference is what makes the null check above reject any later unbind.
    this.target = null;
  }
}
