/*
 * Wires the seven @BindView fields of OtoMyTeacherEvaluateActivity to views found under a root
 * view, and clears them again on unbind. The constructor fills the fields, so they can be used
 * only once ButterKnife.bind has built this object.
 */
package com.calravia.stu.ui.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class OtoMyTeacherEvaluateActivity_ViewBinding<T extends OtoMyTeacherEvaluateActivity> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required: a missing id or a view of the wrong class stops binding with an
   * exception whose message names the field.
   */
  @UiThread
  public OtoMyTeacherEvaluateActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.myteacher_iv_evaluate_icon, "field 'iv_icon'", ImageView.class);
    target.tv_tname = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_tname, "field 'tv_tname'", TextView.class);
    target.tv_subject = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_subject, "field 'tv_subject'", TextView.class);
    target.tv_grade = Utils.findRequiredViewAsType(source, R.id.myteacher_tv_evaluate_grade, "field 'tv_grade'", TextView.class);
    target.rtb_myevaluate = Utils.findRequiredViewAsType(source, R.id.rtb_myevaluate_myteacher, "field 'rtb_myevaluate'", RatingBar.class);
    target.gv_evaluate = Utils.findRequiredViewAsType(source, R.id.myteacher_gv_evaluate, "field 'gv_evaluate'", GridView.class);
    target.tv_save = Utils.findRequiredViewAsType(source, R.id.myteacher_evalsave, "field 'tv_save'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can succeed once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_icon = null;
    target.tv_tname = null;
    target.tv_subject = null;
    target.tv_grade = null;
    target.rtb_myevaluate = null;
    target.gv_evaluate = null;
    target.tv_save = null;

    this.target = null;
  }
}
