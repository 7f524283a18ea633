/*
 * Shows shopping-cart courses as swipeable rows and lets the user select or delete them. Each
 * bound row shows the item's details, its original price struck through, its current price and a
 * picture. Tapping the check area flips the item's isCheck flag and asks whichever static
 * ShoppingCartFragment.shopCar or ShoppingCartActivity.shopCar is non-null to recompute its
 * all-selected state. The delete link opens a DeleteDialog; on confirmation a PostDeleteShopCar
 * request runs, and on success the item leaves the list and the host refreshes. setMessageDate
 * must supply a list before the adapter is attached, because getCount reads its size directly.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.ShoppingCartActivity;
import com.lc.tgxm.bean.CourseListData;
import com.lc.tgxm.conn.PostDeleteShopCar;
import com.lc.tgxm.dialog.DeleteDialog;
import com.lc.tgxm.fragment.ShoppingCartFragment;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;
import com.fenrilio.helper.util.UtilToast;

import java.util.List;

public class ShopCarAdapter extends BaseSwipeAdapter {

    /**
     * Holds the caller's list by reference, so check toggles and deletions made here change the
     * host's list too.
     */
    private List<CourseListData> listModels;
    private Context mContent;
    private LayoutInflater mInflater;
    /**
     * Only generateView writes this; it keeps the most recently inflated row.
     */
    private View messageView = null;
    // One shared listener, so a recycled row holds it once however often it is rebound.
    private final SimpleSwipeListener swipeListener = new SimpleSwipeListener() {

        @Override
        public void onOpen(SwipeLayout layout) {
        }
    };

    /**
     * The context is reused for inflating, image loading, the delete dialog, toasts and running
     * the delete request.
     */
    public ShopCarAdapter(Context context) {
        this.mContent = context;
        this.mInflater = LayoutInflater.from(this.mContent);
    }

    /**
     * Swaps in the new list without copying it and redraws every row.
     */
    public void setMessageDate(List<CourseListData> models) {
        this.listModels = models;
        this.notifyDataSetChanged();
    }

    /**
     * The swipe library looks up the SwipeLayout in each row by this id, and fillValues uses the
     * same id to fetch the layout it wires up.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {

        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflating against the parent without attaching lets the row take layout params from the
        // list.
        messageView = mInflater.inflate(R.layout.shop_car_list_item, parent, false);
        ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) messageView);
        return messageView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        MessageHolder holder;
        if (convertView != null) {
            // Each bind looks up every child view again and stores a fresh holder as the row's
            // tag.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            holder = new MessageHolder();
            holder.shop_car_check_layout = (LinearLayout) convertView.findViewById(R.id.shop_car_check_layout);
            holder.shop_car_check_img = (ImageView) convertView.findViewById(R.id.shop_car_check_img);
            holder.shopcar_item_school = (TextView) convertView.findViewById(R.id.shopcar_item_school);
            holder.shopcar_item_class = (TextView) convertView.findViewById(R.id.shopcar_item_class);
            holder.shopcar_item_subject = (TextView) convertView.findViewById(R.id.shopcar_item_subject);
            holder.shopcar_item_book = (TextView) convertView.findViewById(R.id.shopcar_item_book);
            holder.shopcar_item_press = (TextView) convertView.findViewById(R.id.shopcar_item_press);
            holder.messageView = (TextView) convertView.findViewById(R.id.tv_del);
            holder.shopcar_item_old_price = (TextView) convertView.findViewById(R.id.shopcar_item_old_price);
            holder.shopcar_item_price = (TextView) convertView.findViewById(R.id.shopcar_item_price);
            holder.shop_car_item_img = (ImageView) convertView.findViewById(R.id.shop_car_item_img);
            convertView.setTag(holder);
        } else {
            holder = (MessageHolder) convertView.getTag();
        }
        // Both branches set the icon, so a reused row never keeps the check state of the item it
        // showed before.
        if (listModels.get(position).getIsCheck()) {
            holder.shop_car_check_img.setImageResource(R.mipmap.hquan);
        }else{
            holder.shop_car_check_img.setImageResource(R.mipmap.bquan);
        }
        holder.shopcar_item_school.setText(listModels.get(position).getClass_val());
        holder.shopcar_item_class.setText(listModels.get(position).getGrade());
        holder.shopcar_item_subject.setText(listModels.get(position).getCourse());
        holder.shopcar_item_book.setText(listModels.get(position).getVolume());
        holder.shopcar_item_press.setText(listModels.get(position).getPress());
        holder.shopcar_item_old_price.setText("￥" + listModels.get(position).getOriginal_money());
        // setFlags replaces the paint's whole flag set with strike-through alone.
        holder.shopcar_item_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
        holder.shopcar_item_price.setText("￥" + listModels.get(position).getMoney());
        GlideLoader.getInstance().get(mContent, listModels.get(position).getPicurl(), holder.shop_car_item_img, R.mipmap.zwt);

        // A new listener is set on every bind and captures this bind's position and holder, so a
        // click acts on whichever item the row shows now.
        holder.shop_car_check_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag first; the icon update just below reads the new value
                // back.
                if (listModels.get(position).getIsCheck()){
                    listModels.get(position).setIsCheck(false);
                }else{
                    listModels.get(position).setIsCheck(true);
                }
                if (listModels.get(position).getIsCheck()) {
                    holder.shop_car_check_img.setImageResource(R.mipmap.hquan);
                }else{
                    holder.shop_car_check_img.setImageResource(R.mipmap.bquan);
                }
                // The adapter can sit in either the fragment or the activity, so each static host
                // is checked for null and told separately.
                if (ShoppingCartFragment.shopCar != null) {
                    ShoppingCartFragment.shopCar.isAllCheck();
                }
                if (ShoppingCartActivity.shopCar != null) {
                    ShoppingCartActivity.shopCar.isAllCheck();
                }
            }
        });

        // This is the layout the swipe library opens to reveal the delete link; it is passed on to
        // the dialog so it can be closed after a delete.
        final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.removeSwipeListener(swipeListener);
        swipeLayout.addSwipeListener(swipeListener);
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
            }
        });
        // 删除按钮加下划线
        holder.messageView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Opens the confirmation dialog for the position this row was last bound to.
        holder.messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                CreateDialog(swipeLayout, position);
            }
        });
    }

    /**
     * Caches the row's child views; fillValues fills it and stores it as the row's tag.
     */
    public static class MessageHolder {
        LinearLayout shop_car_check_layout;
        ImageView shop_car_check_img;
        TextView shopcar_item_school;
        TextView shopcar_item_class;
        TextView shopcar_item_subject;
        TextView shopcar_item_book;
        TextView shopcar_item_press;
        TextView messageView;
        TextView shopcar_item_old_price;
        TextView shopcar_item_price;
        ImageView shop_car_item_img;
    }

    @Override
    public int getCount() {
        Log.i("MessageActivity", listModels.size() + "=======listModels");
        return listModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when an earlier item is removed.
        return position;
    }

    /**
     * Shows the confirmation dialog; the overridden onDelete runs only when the user confirms in
     * it.
     */
    public void CreateDialog(final SwipeLayout swipeLayout, final int position) {
        DeleteDialog deleteDialog = new DeleteDialog(mContent) {
            @Override
            protected void onDelete() {

                // The server request identifies the cart entry by the user id and this item's
                // grade id, press id, volume, institution and course id.
                String course_id = listModels.get(position).getCourse_id();

                // Prefixing an empty string turns the stored user id into a String argument.
                new PostDeleteShopCar("" + BaseApplication.BasePreferences.getUserId(),
                        listModels.get(position).getGrade_id(),
                        listModels.get(position).getPress_id(),
                        listModels.get(position).getVolume(),
                        listModels.get(position).getInstitution(),
                        course_id,
                        new AsyCallBack<Object>() {
                            @Override
                            public void onSuccess(String toast, int type, Object o) throws Exception {
                                super.onSuccess(toast, type, o);

                                // Removes by the position captured when the dialog opened, then
                                // redraws, closes the row's swipe and closes the dialog.
                                listModels.remove(position);
                                ShopCarAdapter.this.notifyDataSetChanged();
                                swipeLayout.close();
                                dismiss();

                                // Both hosts are told to refresh, each only when its static
                                // reference is set.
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
                                UtilToast.show(mContent, toast);
                            }
                        }).execute(mContent);
            }
        };
        // The dialog's title asks the user to confirm removing the item.
        deleteDialog.setTopTitle("确认删除商品吗");
        deleteDialog.show();
    }
}
