/*
 * Fills recharge-record rows: getView inflates item_cz only when no recycled row is given, caches
 * its three TextViews in a Viewholder kept as the view's tag, and on every call sets them from
 * list.get(i).
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.CzDataBean;
import com.fenrilio.helper.adapter.AppAdapter;

import java.util.List;

/**
 * 充值记录的适配器：每行显示充值卡号、金额和时间
 */
public class CzAdapter extends AppAdapter<CzDataBean> {
    public CzAdapter(Context context, List<CzDataBean> lists) {
        super(context, lists);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Viewholder viewholder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_cz, viewGroup, false);
            viewholder = new Viewholder();
            viewholder.tv_card = (TextView) view.findViewById(R.id.tv_cz_card);
            viewholder.tv_money = (TextView) view.findViewById(R.id.tv_cz_money);
            viewholder.tv_time = (TextView) view.findViewById(R.id.tv_cz_time);
            view.setTag(viewholder);
        } else {
            // A recycled row already holds its Viewholder, so no findViewById is needed.
            viewholder = (Viewholder) view.getTag();
        }
        // A null card, amount or time shows as empty text; a present amount gets a leading plus,
        // e.g. 50 shows as +50.
        CzDataBean bean = list.get(i);
        viewholder.tv_card.setText(bean.getCard() == null ? "" : bean.getCard());
        viewholder.tv_money.setText(bean.getMoney() == null ? "" : "+" + bean.getMoney());
        viewholder.tv_time.setText(bean.getCreate_time() == null ? "" : bean.getCreate_time());
        return view;
    }

    class Viewholder {
        private TextView tv_card, tv_money, tv_time;
    }
}
