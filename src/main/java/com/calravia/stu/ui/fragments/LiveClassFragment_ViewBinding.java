/*
 * Connects LiveClassFragment's five view fields to views found by id in the inflated layout, and
 * clears them again on unbind. Each lookup goes through findRequiredViewAsType, which fails with
 * the quoted field name if the id is missing or the view has a different type.
 */
package com.calravia.stu.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class LiveClassFragment_ViewBinding<T extends LiveClassFragment>
    implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public LiveClassFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.lclistview = Utils.findRequiredViewAsType(source, R.id.liveclass_listview,
        "field 'lclistview'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source,
        R.id.swipe_refresh_live, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source,
        R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.empty_layout = Utils.findRequiredViewAsType(source,
            R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.emtpyImg =Utils.findRequiredViewAsType(source,
            R.id.empty_img, "field 'emtpyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the fragment's null checks, such as those in showLoading and
    // dismissLoading, skip views that are gone.
    target.lclistview = null;
    target.mSwipeRefreshLayout = null;
    target.loadingView = null;
    target.empty_layout = null;
    target.emtpyImg = null;

    this.target = null;
  }
}
