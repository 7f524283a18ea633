/*
 * Binds MyBaBanceActivity's five tab and balance views by id and sends clicks on the ll_mine_cz
 * and ll_mine_consume containers to the activity's onclick. The two containers are kept in fields
 * so that unbind can detach their listeners as well as null the target's fields. Clearing the
 * target makes a repeat unbind throw.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class MyBaBanceActivity_ViewBinding<T extends MyBaBanceActivity> implements Unbinder {
  protected T target;

  private View mineCzView;

  private View mineConsumeView;

  @UiThread
  public MyBaBanceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing from the layout or the view has a different
    // type.
    target.mycz_btn = Utils.findRequiredViewAsType(source, R.id.mycz_btn, "field 'mycz_btn'", TextView.class);
    target.mycz_iv = Utils.findRequiredViewAsType(source, R.id.mycz_iv, "field 'mycz_iv'", ImageView.class);
    target.consume_btn = Utils.findRequiredViewAsType(source, R.id.consume_btn, "field 'consume_btn'", TextView.class);
    target.consume_iv = Utils.findRequiredViewAsType(source, R.id.consume_iv, "field 'consume_iv'", ImageView.class);
    target.tv_mybalance_money = Utils.findRequiredViewAsType(source, R.id.tv_mybalance_money, "field 'tv_mybalance_money'", TextView.class);

    view = Utils.findRequiredView(source, R.id.ll_mine_cz, "method 'onclick'");
    mineCzView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a fast double tap triggers onclick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view along, so onclick can tell the two containers apart by id.
        target.onclick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.ll_mine_consume, "method 'onclick'");
    mineConsumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mycz_btn = null;
    target.mycz_iv = null;
    target.consume_btn = null;
    target.consume_iv = null;
    target.tv_mybalance_money = null;

    // Detaching the listeners drops the anonymous listener objects, which hold a reference to the
    // target.
    mineCzView.setOnClickListener(null);
    mineCzView = null;

    mineConsumeView.setOnClickListener(null);
    mineConsumeView = null;

    this.target = null;
  }
}
