/*
 * Shows class rows whose look depends only on the row position, not on any data. There is one row
 * per string in sLists, but the strings are never displayed. Rows 0, 1 and 2 each get their own
 * mix of visible and hidden icons. On row 1, clicking the finished-class area or the evaluate icon
 * opens OtoMyTeacherEvaluateActivity. The shared type field lets that happen only once per adapter
 * instance.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.OtoStreamingBean;
import com.calravia.stu.ui.activities.OtoMyTeacherEvaluateActivity;

import java.util.List;

public class MyClassAdapter extends BaseAdapter {
    private Context context;
    private List<String> sLists;
    private List<OtoStreamingBean> lists;
    /**
     * Shared by every row and both click handlers on row 1. It changes from "check" to "checked"
     * on the first open and never changes back, so later clicks do nothing.
     */
    private String type = "check";

    /**
     * Leaves sLists null, while getCount and getItem both read it.
     */
    public MyClassAdapter(Context context) {
        this.context = context;
    }

    public MyClassAdapter(Context context, List<String> sLists) {
        this.context = context;
        this.sLists = sLists;
    }

    @Override
    public int getCount() {
        // One row per string, e.g. three strings give rows 0–2, which are the only positions with
        // a setup below.
        return sLists.size();
    }

    @Override
    public Object getItem(int position) {
        return sLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHoler viewHoler;
        if (convertView == null) {
            // Each new row keeps its holder in its tag, so the else branch can reuse it without
            // further lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myclass_oto, null);
            viewHoler = new ViewHoler(convertView);
            convertView.setTag(viewHoler);
        } else {
            viewHoler = (ViewHoler) convertView.getTag();
        }

        // Row 0 shows the paid section and hides the done mark and the finished-class section.
        // Positions above 2 run none of these branches and keep whatever state the row last had.
        if (position == 0) {

            viewHoler.iv_done.setVisibility(View.GONE);
            viewHoler.rl_classfinish.setVisibility(View.INVISIBLE);
            viewHoler.rl_pay.setVisibility(View.VISIBLE);
            viewHoler.iv_handouts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        // Row 1 shows a finished class with its video and evaluate icons active and click handlers
        // attached.
        if (position == 1) {
            viewHoler.iv_done.setVisibility(View.VISIBLE);
            viewHoler.rl_classfinish.setVisibility(View.VISIBLE);
            viewHoler.rl_pay.setVisibility(View.INVISIBLE);
            viewHoler.iv_video.setVisibility(View.VISIBLE);

            // "type" makes only the first click open the evaluation screen
            viewHoler.rl_classfinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After opening the screen, this handler swaps only the video icon for its
                    // inactive form.
                    if (type.equals("check")) {
                        Intent intent = new Intent(context, OtoMyTeacherEvaluateActivity.class);
                        context.startActivity(intent);
                        viewHoler.iv_video.setVisibility(View.INVISIBLE);
                        viewHoler.iv_unvideo.setVisibility(View.VISIBLE);
                        type = "checked";
                    }
                }
            });
            // Resets the evaluate icons to their active state on every bind of row 1, even after
            // an evaluation has been opened.
            viewHoler.iv_evalute.setVisibility(View.VISIBLE);
            viewHoler.iv_unevalute.setVisibility(View.INVISIBLE);
            viewHoler.iv_evalute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the same type field as the handler above, so opening the screen from
                    // either one stops both. Only the evaluate icon is swapped here.
                    if (type.equals("check")) {
                        Intent intent = new Intent(context, OtoMyTeacherEvaluateActivity.class);
                        context.startActivity(intent);
                        viewHoler.iv_evalute.setVisibility(View.INVISIBLE);
                        viewHoler.iv_unevalute.setVisibility(View.VISIBLE);
                        type = "checked";
                    }
                }
            });
        }
        // Row 2 shows a finished class with every icon in its inactive or cannot-view form.
        if (position == 2) {
            viewHoler.iv_done.setVisibility(View.GONE);
            viewHoler.rl_classfinish.setVisibility(View.VISIBLE);
            viewHoler.rl_pay.setVisibility(View.INVISIBLE);
            viewHoler.iv_cantlookhandouts.setVisibility(View.VISIBLE);
            viewHoler.iv_canlookhandouts.setVisibility(View.INVISIBLE);
            viewHoler.iv_video.setVisibility(View.INVISIBLE);
            viewHoler.iv_unvideo.setVisibility(View.VISIBLE);
            viewHoler.iv_unevalute.setVisibility(View.VISIBLE);
            viewHoler.iv_evalute.setVisibility(View.INVISIBLE);
            // Removing both listeners keeps a view recycled from row 1 from opening the evaluation
            // screen.
            viewHoler.rl_classfinish.setOnClickListener(null);
            viewHoler.iv_evalute.setOnClickListener(null);
        }

        return convertView;
    }

    /**
     * Caches the row's views for reuse; the fields are filled through
     * MyClassAdapter$ViewHoler_ViewBinding when the holder is built.
     */
    static class ViewHoler {
        @BindView(R.id.item_iv_myclass_icon)
        ImageView item_iv_myclass_icon;
        @BindView(R.id.item_tv_myclass_name)
        TextView item_tv_myclass_name;
        @BindView(R.id.item_tv_myclass_year)
        TextView item_tv_myclass_year;
        @BindView(R.id.item_rl_myclass_alreaypay)
        RelativeLayout rl_pay;
        @BindView(R.id.itme_iv_myclass_begin)
        ImageView iv_begin;
        @BindView(R.id.itme_iv_myclass_begin_go)
        ImageView iv_begin_go;
        @BindView(R.id.item_rl_alreadyclass)
        RelativeLayout rl_classfinish;
        @BindView(R.id.item_iv_myclass_handouts)
        ImageView iv_handouts;
        @BindView(R.id.item_iv_myclass_video)
        ImageView iv_video;
        @BindView(R.id.item_iv_myclass_unvideo)
        ImageView iv_unvideo;
        @BindView(R.id.item_iv_myclass_evalute)
        ImageView iv_evalute;
        @BindView(R.id.item_iv_myclass_unevalute)
        ImageView iv_unevalute;
        @BindView(R.id.item_iv_myclass_done)
        ImageView iv_done;
        @BindView(R.id.item_tv_myclass_time)
        TextView tv_time;
        @BindView(R.id.item_iv_myclass_canlookhandouts)
        ImageView iv_canlookhandouts;
        @BindView(R.id.item_iv_myclass_cantlookhandouts)
        ImageView iv_cantlookhandouts;
        @BindView(R.id.item_tv_myclass_classkind)
        TextView tv_classkind;
        @BindView(R.id.item_tv_myclass_grade)
        TextView tv_grade_subject;
        @BindView(R.id.item_tv_myclass_classnum)
        TextView tv_price;

        public ViewHoler(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
