/*
 * Shows course listings whose buttons depend on each item's type. Type 1 rows open
 * CourseDetailsActivity and offer adding to the cart, with the add button's look and action chosen
 * by login state and the item's state. Type 2 rows disable the add button and offer a buy-now
 * action that passes the single course as JSON to ConfirmOrderActivity. A successful cart addition
 * refreshes any cart screen reachable through the static shopCar references. An add from a state-4
 * row also switches the shared point icon to the full-cart image.
 */
package com.lc.tgxm.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.ConfirmOrderActivity;
import com.lc.tgxm.activity.CourseDetailsActivity;
import com.lc.tgxm.activity.ShoppingCartActivity;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.PostCartAdd;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程筛选 item 适配器
 */

public class ScreeningListAdapter extends BaseAdapter {
    private Context context;
    private List<CourseListData> list;
    /**
     * Cart indicator belonging to the host screen; a successful add from a state-4 row sets it to
     * the full-cart image.
     */
    private ImageView point;
    private List<CourseListData> findList;

    /**
     * list is kept by reference, so the state change made on a tap is seen by later binds and by
     * the caller.
     */
    public ScreeningListAdapter(Context context, List<CourseListData> list, ImageView point) {
        this.context = context;
        this.list = list;
        this.point = point;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground(Drawable) exists from API 16, which this annotation declares for the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The type comes from the item's getType; only types 1 and 2 get a label and listeners
        // below.
        int type = getItemViewType(position);
        if (convertView == null) {
            // A new row is inflated and scaled only when no view is passed in to recycle.
            convertView = LayoutInflater.from(context).inflate(R.layout.screening_list_item, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new ViewHolder();
            holder.screen_item_school = convertView.findViewById(R.id.screen_item_school);
            holder.screen_item_class = convertView.findViewById(R.id.screen_item_class);
            holder.screen_item_subject = convertView.findViewById(R.id.screen_item_subject);
            holder.screen_item_book = convertView.findViewById(R.id.screen_item_book);
            holder.screen_item_press = convertView.findViewById(R.id.screen_item_press);
            holder.screen_item_old_price = convertView.findViewById(R.id.screen_item_old_price);
            holder.item_go_detail = convertView.findViewById(R.id.item_go_detail);
            holder.item_addd_shopcar_text = convertView.findViewById(R.id.item_addd_shopcar_text);
            holder.screen_item_price = convertView.findViewById(R.id.screen_item_price);
            holder.screening_item_img = convertView.findViewById(R.id.screening_item_img);

            // The label set here at inflation is set again at bind time below, because a recycled
            // view may have been built for a row of the other type.
            switch (type) {
                case 1:
                    holder.item_go_detail.setText("课程详情");
                    break;
                case 2:
                    holder.item_go_detail.setText("立即购买");
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text and image is rebound on each call, so a recycled row shows this position's
        // course.
        final CourseListData courseListData = list.get(position);
        holder.screen_item_school.setText(courseListData.getClass_val());
        holder.screen_item_class.setText(courseListData.getGrade());
        holder.screen_item_subject.setText(courseListData.getCourse());
        holder.screen_item_book.setText(courseListData.getVolume());
        holder.screen_item_press.setText(courseListData.getPress());
        // Both prices get a ￥ prefix; the original price is then struck through.
        holder.screen_item_old_price.setText("￥" + courseListData.getOriginal_money());
        holder.screen_item_price.setText("￥" + courseListData.getMoney());
        GlideLoader.getInstance().get(context, courseListData.getPicurl(), holder.screening_item_img, R.mipmap.zwt);
        // setFlags replaces the paint's whole flag set, leaving strike-through as its only flag.
        holder.screen_item_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        switch (type) {
            case 1:
                holder.item_go_detail.setText("课程详情");
                Log.i("state", position + "---" + courseListData.getState());
                //判断是否登录 未登录
                if (BaseApplication.BasePreferences.getUserId() == -1) {
                    // A user id of -1 is treated as logged out: the add button keeps the active
                    // shape, but a tap only asks the user to log in.
                    holder.item_addd_shopcar_text.setBackground(context.getResources().getDrawable(R.drawable.shape_ori_circle));
                    holder.item_addd_shopcar_text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    //判断商品是否在购物车
                    if ("4".equals(courseListData.getState())) {
                        // State "4" marks a course that can still be added; this is the only
                        // branch that changes the state and the point icon.
                        holder.item_addd_shopcar_text.setBackground(context.getResources().getDrawable(R.drawable.shape_ori_circle));
                        // holder is assigned more than once, so the listener needs this
                        // effectively final copy to reach the button.
                        final ViewHolder finalHolder = holder;
                        holder.item_addd_shopcar_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Before the request is sent, the row's state becomes "1" and the
                                // button turns grey, so the next bind of this row takes the grey
                                // branch.
                                list.get(position).setState("1");
                                finalHolder.item_addd_shopcar_text.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_gray_d1));
                                String uid = BaseApplication.BasePreferences.getUserId() + "";
                                // Sends the current user id with the course's selection ids,
                                // volume, institution, both prices and image URL. The callback
                                // updates the icon and the cart screens.
                                new PostCartAdd(uid,  courseListData.getGrade_id(),
                                        courseListData.getPress_id(),
                                        courseListData.getCourse_id(),
                                        courseListData.getVolume() ,
                                        courseListData.getInstitution(),  courseListData.getMoney(),
                                        courseListData.getOriginal_money(), courseListData.getPicurl(), new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object t) throws Exception {
                                        super.onSuccess(toast, type, t);
                                        point.setImageResource(R.mipmap.car_full);
                                        // Each static cart reference is checked for null, so a
                                        // cart screen that is not set is skipped.
                                        if (ShoppingCartFragment.shopCar != null) {
                                            ShoppingCartFragment.shopCar.refresh();
                                        }
                                        if (ShoppingCartActivity.shopCar != null) {
                                            ShoppingCartActivity.shopCar.refresh();
                                        }

                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        super.onEnd(toast, type);
                                        // Shows the toast text returned with the request, in both
                                        // add branches alike.
                                        UtilToast.show(context, toast);
                                    }

                                }).execute(context);
                            }
                        });
                    } else {
                        // Covers every logged-in state other than "4": the button looks disabled,
                        // yet a tap still sends an add request and refreshes cart screens on
                        // success, without touching point or the state.
                        holder.item_addd_shopcar_text.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_gray_d1));
                        holder.item_addd_shopcar_text.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String uid = BaseApplication.BasePreferences.getUserId() + "";
                                new PostCartAdd(uid,  courseListData.getGrade_id(),
                                        courseListData.getPress_id(),
                                        courseListData.getCourse_id(),
                                        courseListData.getVolume() ,
                                        courseListData.getInstitution(),  courseListData.getMoney(),
                                        courseListData.getOriginal_money(), courseListData.getPicurl(), new AsyCallBack() {
                                    @Override
                                    public void onSuccess(String toast, int type, Object t) throws Exception {
                                        super.onSuccess(toast, type, t);
                                        if (ShoppingCartFragment.shopCar != null) {
                                            ShoppingCartFragment.shopCar.refresh();
                                        }
                                        if (ShoppingCartActivity.shopCar != null) {
                                            ShoppingCartActivity.shopCar.refresh();
                                        }
                                    }

                                    @Override
                                    public void onEnd(String toast, int type) throws Exception {
                                        super.onEnd(toast, type);
                                        UtilToast.show(context, toast);
                                    }

                                }).execute(context);
                            }
                        });
                    }
                }
                //跳转课程详情
                holder.item_go_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Extras are read from list when tapped, so they reflect the item at this
                        // position at tap time rather than at bind time.
                        Intent intent = new Intent(context, CourseDetailsActivity.class);

                        intent.putExtra("grade_id", list.get(position).getGrade_id());
                        intent.putExtra("press_id", list.get(position).getPress_id());
                        intent.putExtra("course_id", list.get(position).getCourse_id());
                        intent.putExtra("volume", list.get(position).getVolume());
                        intent.putExtra("institution", list.get(position).getInstitution());
                        intent.putExtra("pressname", list.get(position).getPress());
                        intent.putExtra("grade", list.get(position).getGrade());
                        intent.putExtra("course", list.get(position).getCourse());

                        context.startActivity(intent);
                    }
                });
                break;
            case 2:
                //加入购物车按钮不可点击
                holder.item_go_detail.setText("立即购买");
                // Type 2 items cannot be added to the cart here; the empty listener replaces any
                // action left on a recycled view.
                holder.item_addd_shopcar_text.setBackground(context.getResources().getDrawable(R.drawable.bg_circle_gray_d1));
                holder.item_addd_shopcar_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder.item_go_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buy now skips the cart and goes straight to order confirmation for this
                        // one course.
                        settlement(position);
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type field, and it picks the branch taken in getView.
        return list.get(position).getType();
    }

    // 创建一个viewHolder缓存view
    private class ViewHolder {
        private TextView screen_item_school;
        private TextView screen_item_class;
        private TextView screen_item_subject;
        private TextView screen_item_book;
        private TextView screen_item_press;
        private TextView screen_item_old_price;
        private TextView screen_item_price;
        private TextView item_go_detail;
        private TextView item_addd_shopcar_text;
        private ImageView screening_item_img;
    }

    //结算跳转 单独购买
    private void settlement(int position) {
        // Packs this course's fields into a one-element JSON array and starts ConfirmOrderActivity
        // with it as the jsonStr extra and type 1. Any exception raised while building it ends the
        // method silently without starting the activity.
        try {
            JSONArray product_list = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("class_val", list.get(position).getClass_val());
            item.put("grade", list.get(position).getGrade());
            item.put("grade_id", list.get(position).getGrade_id());
            item.put("press", list.get(position).getPress());
            item.put("press_id", list.get(position).getPress_id());
            item.put("course", list.get(position).getCourse());
            item.put("course_id", list.get(position).getCourse_id());
            item.put("volume", list.get(position).getVolume());
            item.put("institution", list.get(position).getInstitution());
            item.put("money", list.get(position).getMoney());
            item.put("picurl", list.get(position).getPicurl());
            product_list.put(item);
            if (product_list.length() > 0) {
                context.startActivity(new Intent(context, ConfirmOrderActivity.class).putExtra("jsonStr", product_list.toString()).putExtra("type", 1));
            }

        } catch (Exception e) {

        }


    }
}
