/*
 * Binds the profile screen's views to a PersonageActivity through ButterKnife and sends taps on
 * four of its rows to the activity's click method. The constructor looks up each required view in
 * the source view, casts it and stores it in the target's field. The four clickable rows are also
 * kept in private fields so their listeners can be removed later. unbind reverses the binding: it
 * nulls the target's fields, detaches the listeners and drops the target, so a second call throws.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class PersonageActivity_ViewBinding<T extends PersonageActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can clear the listener set in the constructor, because by then the
   * target's field for the same view has already been nulled.
   */
  private View psIconView;
  private View psNameView;
  private View psGradeView;
  private View psSexView;
  @UiThread
  public PersonageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is not found in the source view, so
    // a missing row fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.oto_ps_icon, "field 'ps_icon' and method 'click'");
    target.ps_icon = Utils.castView(view, R.id.oto_ps_icon, "field 'ps_icon'", RelativeLayout.class);
    psIconView = view;
    // All four rows forward to the same click method, which has to tell them apart by the view
    // passed in; the debouncing listener ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oto_ps_name, "field 'ps_name' and method 'click'");
    target.ps_name = Utils.castView(view, R.id.oto_ps_name, "field 'ps_name'", RelativeLayout.class);
    psNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oto_ps_grade, "field 'ps_grade' and method 'click'");
    target.ps_grade = Utils.castView(view, R.id.oto_ps_grade, "field 'ps_grade'", RelativeLayout.class);
    psGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.oto_ps_sex, "field 'ps_sex' and method 'click'");
    target.ps_sex = Utils.castView(view, R.id.oto_ps_sex, "field 'ps_sex'", RelativeLayout.class);
    psSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });

    // These views are bound without listeners, so no private field is kept for them and unbind
    // only nulls the target's fields.
    target.ps_useid = Utils.findRequiredViewAsType(source, R.id.oto_ps_useid, "field 'ps_useid'", RelativeLayout.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.oto_tv_ps_sex, "field 'tv_sex'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.oto_tv_ps_grade, "field 'tv_grade'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.oto_tv_ps_name, "field 'tv_name'", TextView.class);
    target.iv_ps_icon = Utils.findRequiredViewAsType(source, R.id.oto_iv_ps_icon, "field 'iv_ps_icon'", ImageView.class);
    target.tv_zhanghao = Utils.findRequiredViewAsType(source, R.id.oto_tv_ps_useid, "field 'tv_zhanghao'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check makes a second call fail instead of
    // touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ps_icon = null;
    target.ps_name = null;
    target.ps_grade = null;
    target.ps_sex = null;
    target.ps_useid = null;
    target.tv_sex = null;
    target.tv_grade = null;
    target.tv_name = null;
    target.iv_ps_icon = null;
    target.tv_zhanghao = null;

    // Order matters: the listeners are removed through the saved views because the target's fields
    // were cleared just above.
    psIconView.setOnClickListener(null);
    psIconView = null;
    psNameView.setOnClickListener(null);
    psNameView = null;
    psGradeView.setOnClickListener(null);
    psGradeView = null;
    psSexView.setOnClickListener(null);
    psSexView = null;

    this.target = null;
  }
}
