/*
 * Binds StuMineFragment's views with ButterKnife: ten fields get typed views looked up by resource
 * id, and eleven views found by raw numeric id each get a debouncing listener that forwards the
 * tap to target.click, which receives the tapped view. Each listened view is kept in its own field
 * so unbind() can remove its listener. unbind() clears the fields, then the listeners, then the
 * target, and a second call throws IllegalStateException.
 */
package com.calravia.stu.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class StuMineFragment_ViewBinding<T extends StuMineFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which checks it to refuse a repeat call.
   */
  protected T target;

  /**
   * One field per clicked view, named after the id it was found by; each is set in the
   * constructor, then detached and nulled in unbind().
   */
  private View view2131689940;
  private View view2131689944;
  private View view2131689942;
  private View view2131689943;
  private View view2131689945;
  private View view2131689949;
  private View view2131689957;
  private View view2131689958;
  private View view2131689965;
  private View view2131689953;
  private View view2131689969;

  @UiThread
  public StuMineFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each of the eleven click lookups below.
    View view;
    // Each findRequiredViewAsType fails at bind time if its id is missing from source or the view
    // is not the given class, e.g. rtb_my must be a MaterialRatingBar and lnPenSetting a
    // LinearLayout.
    target.otoll_my_collect = Utils.findRequiredViewAsType(source, R.id.person_info_layout3, "field 'otoll_my_collect'", RelativeLayout.class);
    target.rtb_my = Utils.findRequiredViewAsType(source, R.id.myteacher_rl_collect, "field 'rtb_my'", MaterialRatingBar.class);
    target.tv_myname = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_tname, "field 'tv_myname'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.myteacher_iv_evaluate_icon, "field 'iv_icon'", ImageView.class);
    target.iv_top = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_subject, "field 'iv_top'", ImageView.class);
    target.otoll_my_class = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_grade, "field 'otoll_my_class'", RelativeLayout.class);
    target.otoll_my_order = Utils.findRequiredViewAsType(source, R.id.topset, "field 'otoll_my_order'", RelativeLayout.class);
    target.otoll_my_add = Utils.findRequiredViewAsType(source, R.id.oto_iv_ps_icon, "field 'otoll_my_add'", RelativeLayout.class);
    target.otoll_my_msg = Utils.findRequiredViewAsType(source, R.id.person_info_name, "field 'otoll_my_msg'", RelativeLayout.class);
    target.lnPenSetting = Utils.findRequiredViewAsType(source, R.id.oto_ps_grade, "field 'lnPenSetting'", LinearLayout.class);
    // The click targets are looked up by the raw ids of the fragment's @OnClick; public.xml pins
    // each of them to the R.id name that target.click(View) compares with.
    view = Utils.findRequiredView(source, 2131689940, "method 'click'");
    // The view is stored before its listener is set so unbind() can reach it again; the same
    // pattern repeats for all eleven views.
    view2131689940 = view;
    // The debouncing listener drops a tap that follows too quickly on one already handled, so a
    // quick double tap runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view itself, so click can branch on its id.
        target.click(p0);
      }
    });
    // A missing id fails binding here, after the views above have already been wired.
    view = Utils.findRequiredView(source, 2131689944, "method 'click'");
    view2131689944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689942, "method 'click'");
    view2131689942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689943, "method 'click'");
    view2131689943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689945, "method 'click'");
    view2131689945 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689949, "method 'click'");
    view2131689949 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689957, "method 'click'");
    view2131689957 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689958, "method 'click'");
    view2131689958 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689965, "method 'click'");
    view2131689965 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Views are wired in this listed order, not numeric order; it decides which missing id is
    // reported first.
    view = Utils.findRequiredView(source, 2131689953, "method 'click'");
    view2131689953 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131689969, "method 'click'");
    view2131689969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind(), so this trips on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's ten view fields read null, so code running after unbind() must
    // check them.
    target.otoll_my_collect = null;
    target.rtb_my = null;
    target.tv_myname = null;
    target.iv_icon = null;
    target.iv_top = null;
    target.otoll_my_class = null;
    target.otoll_my_order = null;
    target.otoll_my_add = null;
    target.otoll_my_msg = null;
    target.lnPenSetting = null;

    // Each listener is removed before its field is nulled, as the field is the only handle to the
    // view here; a tap after unbind() no longer reaches target.
    view2131689940.setOnClickListener(null);
    view2131689940 = null;
    view2131689944.setOnClickListener(null);
    view2131689944 = null;
    view2131689942.setOnClickListener(null);
    view2131689942 = null;
    view2131689943.setOnClickListener(null);
    view2131689943 = null;
    view2131689945.setOnClickListener(null);
    view2131689945 = null;
    view2131689949.setOnClickListener(null);
    view2131689949 = null;
    view2131689957.setOnClickListener(null);
    view2131689957 = null;
    view2131689958.setOnClickListener(null);
    view2131689958 = null;
    view2131689965.setOnClickListener(null);
    view2131689965 = null;
    view2131689953.setOnClickListener(null);
    view2131689953 = null;
    view2131689969.setOnClickListener(null);
    view2131689969 = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
