/*
 * Connects an OnetoneAdapter.OneHolder to the eight views of one teacher row: avatar, name,
 * teaching time, subjects, grades, rating, follow icon and price. The constructor finds each view
 * by id and writes it into the holder field of the same name, and unbind clears all eight.
 * OneHolder's ButterKnife.bind call leads here, so each id must agree with the holder's @BindView
 * annotation.
 */
package com.calravia.stu.ui.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calravia.stu.R;

public class OnetoneAdapter$OneHolder_ViewBinding<T extends OnetoneAdapter.OneHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OnetoneAdapter$OneHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is absent from the row or the view is not of the
    // given class; the quoted field text is what the failure message names.
    target.teacherHead = Utils.findRequiredViewAsType(source, R.id.item_teachhead_one, "field 'teacherHead'", ImageView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.item_teachname_one, "field 'tvTeacherName'", TextView.class);
    target.tvTeachTime = Utils.findRequiredViewAsType(source, R.id.item_teachtime_one, "field 'tvTeachTime'", TextView.class);
    target.tvTeachSubject = Utils.findRequiredViewAsType(source, R.id.item_teachsubject_one, "field 'tvTeachSubject'", TextView.class);
    target.tvTeachGrade = Utils.findRequiredViewAsType(source, R.id.item_teachgrade_one, "field 'tvTeachGrade'", TextView.class);
    target.rtTeachRating = Utils.findRequiredViewAsType(source, R.id.item_rating_one, "field 'rtTeachRating'", RatingBar.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.item_attention_one, "field 'ivAttention'", ImageView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.item_money_one, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is refused, since the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.teacherHead = null;
    target.tvTeacherName = null;
    target.tvTeachTime = null;
    target.tvTeachSubject = null;
    target.tvTeachGrade = null;
    target.rtTeachRating = null;
    target.ivAttention = null;
    target.tvMoney = null;

    this.target = null;
  }
}
