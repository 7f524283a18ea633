/*
 * Shows pending-payment orders as rows grouped into runs; a run's total line appears only on rows
 * whose positions are listed in integerList, which mark the end of each run. The owner passes the
 * orders in the constructor and the end positions through setIntegerList. getView uses those
 * positions both to toggle the total line and, for the continue button, to find the rows that
 * belong to the same run. Continuing opens CashierActivity with the row's totals and a volume
 * label reduced by isRepeat. Cancelling asks for confirmation, then sends a GetDelOrder request
 * whose success refreshes any live payment screens through static references.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.BaseApplication;
import com.lc.tgxm.R;
import com.lc.tgxm.activity.CashierActivity;
import com.lc.tgxm.activity.PendingPaymentActivity;
import com.lc.tgxm.conn.GetDelOrder;
import com.lc.tgxm.fragment.PendingPaymentFragment;
import com.lc.tgxm.model.MyOrder;
import com.lc.tgxm.util.DialogCommandWrapper;
import com.fenrilio.helper.glide.GlideLoader;
import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PendingPaymentAdapter extends BaseAdapter {

    private Context context;//上下文对象
    private List<MyOrder> list;//存放数据集合
    /**
     * Expected in ascending order, because the continue handler treats the entry before a match as
     * the end of the previous run.
     */
    private ArrayList<Integer> integerList;//存放对应已经计算好的合计总额的位置

    public PendingPaymentAdapter(Context context, List<MyOrder> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 设置显示合计总额的位置
     *
     * @param list
     */
    public void setIntegerList(ArrayList<Integer> list) {
        // Must be set before any continue button is clicked, since that handler reads
        // integerList.size() without a null check; isShowTotel alone tolerates null.
        integerList = list;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.pending_payment_list_item2, null);
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);

            holder = new ViewHolder();
            holder.payment_item_img = (ImageView) convertView.findViewById(R.id.payment_item_img);
            holder.payment_item_school = (TextView) convertView.findViewById(R.id.payment_item_school);
            holder.payment_item_class = (TextView) convertView.findViewById(R.id.payment_item_class);
            holder.payment_item_subject = (TextView) convertView.findViewById(R.id.payment_item_subject);
            holder.payment_item_book = (TextView) convertView.findViewById(R.id.payment_item_book);
            holder.payment_item_press = (TextView) convertView.findViewById(R.id.payment_item_press);
            holder.payment_item_price = (TextView) convertView.findViewById(R.id.payment_item_price);
            holder.continue_to_buy = (TextView) convertView.findViewById(R.id.continue_to_buy2);
            holder.cancel_to_buy = (TextView) convertView.findViewById(R.id.cancel_to_buy2);
            holder.totel_num = (TextView) convertView.findViewById(R.id.tv_tonum);
            holder.totel_money = (TextView) convertView.findViewById(R.id.tv_tomoney);
            holder.lltotel = convertView.findViewById(R.id.ll_totel);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MyOrder myOrder = list.get(position);

        holder.payment_item_school.setText(myOrder.grade);//年级
        holder.payment_item_class.setText(myOrder.level);//学校
        holder.payment_item_subject.setText(myOrder.course);//科目
        holder.payment_item_book.setText(myOrder.volume);//册数
        holder.payment_item_press.setText(myOrder.press);//出版社
        holder.payment_item_price.setText("￥" + myOrder.money);

        GlideLoader.getInstance().get(context, myOrder.picurl, holder.payment_item_img, R.mipmap.zwt);

        // A new listener is attached on every bind so the click captures this row's position and
        // myOrder, not those of the row the view was recycled from.
        holder.continue_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> volumeList = new ArrayList<String>();
                // Index in integerList of the entry equal to this position; it stays 0 when
                // nothing matches, so a row that does not end a run falls into the branch that
                // collects from position 0.
                int myPos = 0;
                for (int i = 0; i < integerList.size(); i++) {
                    // The Integer is unboxed, so this compares values; if a position appeared
                    // twice, the last matching index would win.
                    if (integerList.get(i) == position) {
                        myPos = i;
                    }
                }
                String limitVolume;
                // Worked example: with integerList [2, 5] and position 5, myPos is 1, so rows 3 to
                // 5 are collected; with position 2, myPos is 0 and rows 0 to 2 are collected.
                if (integerList.size() == 1) {
                    for (int i = 0; i <= position; i++) {
                        volumeList.add(list.get(i).volume);
                    }
                    limitVolume = isRepeat(volumeList);//判断是否有全册的标志
                } else if (myPos == 0) {
                    for (int i = 0; i <= position; i++) {
                        volumeList.add(list.get(i).volume);
                    }
                    limitVolume = isRepeat(volumeList);//判断是否有全册的标志
                } else {
                    for (int i = integerList.get(myPos - 1) + 1; i <= position; i++) {
                        volumeList.add(list.get(i).volume);
                    }
                    limitVolume = isRepeat(volumeList);//判断是否有全册的标志
                }
                String title2 = "";
                String title3 = "";
                String title1 = myOrder.level + myOrder.course;//标题
                double allmoney;
                // An empty totelmoney is sent as 0.00; any other value must parse as a double or
                // the click throws.
                if (myOrder.totelmoney.equals("")) {
                    allmoney = 0.00;
                } else {
                    allmoney = Double.parseDouble(myOrder.totelmoney);
                }

                Log.e("money", "--" + allmoney);

                BaseApplication.payType = 1;
                Intent intent = new Intent(context, CashierActivity.class)
                        .putExtra("picurl", myOrder.picurl)
                        .putExtra("money", allmoney)
                        .putExtra("title1", title1)
                        .putExtra("title2", title2)
                        .putExtra("title3", title3)
                        .putExtra("limit", limitVolume);

                // Orders with more than one book are paid by cart_order and carry type 1; a
                // single-book order passes its own order_number and no type extra.
                if (myOrder.booknum > 1) {
                    intent.putExtra("order_number", myOrder.cart_order);
                    intent.putExtra("type", 1);
                } else {
                    intent.putExtra("order_number", myOrder.order_number);
                }

                context.startActivity(intent);
            }
        });

        holder.cancel_to_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The request is built on each click but executed only when the user confirms the
                // dialog. On success it refreshes the fragment and the activity through their
                // static payment references, checking each for null first.
                final GetDelOrder getMyOrder = new GetDelOrder(new AsyCallBack<String>() {
                    @Override
                    public void onSuccess(String toast, int type, String myOrderInfo) throws Exception {
                        if (PendingPaymentFragment.payment != null) {
                            PendingPaymentFragment.payment.refresh();
                        }

                        if (PendingPaymentActivity.payment != null) {
                            PendingPaymentActivity.payment.refresh();
                        }
                    }
                });

                // Both request fields are filled before the dialog appears, so the confirm
                // Runnable only has to call execute.
                getMyOrder.user_id = "" + BaseApplication.BasePreferences.getUserId();
                getMyOrder.cart_order = myOrder.cart_order;
                DialogCommandWrapper.createAlertDialog(context, "取消订单", "您确定要取消订单吗?", new Runnable() {
                    @Override
                    public void run() {
                        getMyOrder.execute(context);
                    }
                }).show();
            }
        });

        // Html.fromHtml renders the amount in orange within the total text; the total and the book
        // count are bound on every row, even when the total line is hidden.
        String num = "合计： <font color='#ff7e13'>" + myOrder.totelmoney + "</font>元";
        holder.totel_money.setText(Html.fromHtml(num));
        holder.totel_num.setText("共" + myOrder.booknum + "册");
        // Visibility is set in both branches so a view recycled from a run-end row does not keep
        // its total line visible.
        if (isShowTotel(position)) {
            holder.lltotel.setVisibility(View.VISIBLE);
        } else {
            holder.lltotel.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 判断该位置是否显示合计总额
     *
     * @param position
     * @return
     */
    private boolean isShowTotel(int position) {
        // Returns false when no end positions have been set, so no totals show before
        // setIntegerList is called.
        if (integerList == null || integerList.isEmpty()) {
            return false;
        }
        Iterator<Integer> iterator = integerList.iterator();
        while (iterator.hasNext()) {
            if (position == iterator.next()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 册数都相同时返回该册数，否则返回全册
     *
     * @param rlist
     * @return
     */
    private String isRepeat(List<String> rlist) {
        // Counts how often the first volume occurs; if that equals the list size, all volumes
        // match. For example, ["A", "A"] returns "A" and ["A", "B"] returns "全册". The list must be
        // non-empty, which holds when integerList is ascending, since every collected range ends
        // at position.
        int times = Collections.frequency(rlist, rlist.get(0));
        if (times == rlist.size()) {
            return rlist.get(0);
        } else {
            return "全册";
        }
    }

    /**
     * Holds one row's child views, including lltotel, the container that isShowTotel toggles.
     */
    private class ViewHolder {
        private ImageView payment_item_img;//图片
        private TextView payment_item_school;
        private TextView payment_item_class;
        private TextView payment_item_subject;//学科
        private TextView payment_item_book;//册数
        private TextView payment_item_press;//出版社
        private TextView payment_item_price;
        private TextView continue_to_buy;//继续购买
        private TextView cancel_to_buy;//取消订单
        private View lltotel;
        private TextView totel_num;
        private TextView totel_money;
    }

}
