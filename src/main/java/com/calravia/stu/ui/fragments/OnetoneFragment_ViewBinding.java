/*
 * Wires an OnetoneFragment's view fields from a root view. Each required id is looked up, cast to
 * the field's declared widget type and stored on the target. The two filter views, spGrade and
 * spSubject, also get debounced click listeners that forward to target.click. unbind reverses all
 * of this: it nulls every field, detaches the two listeners and drops the target. It may only be
 * called once.
 */
package com.calravia.stu.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class OnetoneFragment_ViewBinding<T extends OnetoneFragment> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind. A null value is how a repeated unbind
   * is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove this view's click listener.
   */
  private View spGradeView;

  private View spSubjectView;

  @UiThread
  public OnetoneFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, when the id is missing from source or the view is
    // not the expected type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.one_listview, "field 'mListView'", ListView.class);
    // This view is both the spGrade field and a click source. It is fetched untyped first, then
    // castView types it for the field.
    view = Utils.findRequiredView(source, R.id.sp_grade, "field 'spGrade' and method 'click'");
    target.spGrade = Utils.castView(view, R.id.sp_grade, "field 'spGrade'", LinearLayout.class);
    spGradeView = view;
    // Repeated rapid clicks are filtered, and the surviving click is passed to target.click.
    // spSubject forwards to the same method, so click has to distinguish the two by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_subject, "field 'spSubject' and method 'click'");
    target.spSubject = Utils.castView(view, R.id.sp_subject, "field 'spSubject'", LinearLayout.class);
    spSubjectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvGp = Utils.findRequiredViewAsType(source, R.id.gp_text, "field 'tvGp'", TextView.class);
    target.tvSb = Utils.findRequiredViewAsType(source, R.id.sb_text, "field 'tvSb'", TextView.class);
    target.spIcon1 = Utils.findRequiredViewAsType(source, R.id.sp_icon1, "field 'spIcon1'", ImageView.class);
    target.spIcon2 = Utils.findRequiredViewAsType(source, R.id.sp_icon2, "field 'spIcon2'", ImageView.class);
    target.dev1 = Utils.findRequiredViewAsType(source, R.id.dev1, "field 'dev1'", ImageView.class);
    target.dev2 = Utils.findRequiredViewAsType(source, R.id.dev2, "field 'dev2'", ImageView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_one, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", ProgressBar.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'empty_layout'", RelativeLayout.class);
    target.emtpyImg = Utils.findRequiredViewAsType(source, R.id.empty_img, "field 'emtpyImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListView = null;
    target.spGrade = null;
    target.spSubject = null;
    target.tvGp = null;
    target.tvSb = null;
    target.spIcon1 = null;
    target.spIcon2 = null;
    target.dev1 = null;
    target.dev2 = null;
    target.mSwipeRefreshLayout = null;
    target.loadingView = null;
    target.empty_layout = null;
    target.emtpyImg = null;

    // The listeners are anonymous classes holding target. Removing them stops the views from
    // keeping the fragment reachable after unbind.
    spGradeView.setOnClickListener(null);
    spGradeView = null;
    spSubjectView.setOnClickListener(null);
    spSubjectView = null;

    this.target = null;
  }
}
