/*
 * Feeds a list of stage beans to a spinner-style list, with one row per bean showing its stage
 * name. The caller supplies the list with setData and marks one row with setSelectedPos. getView
 * reads both values each time it is called, so changes show when rows are next drawn. Rows reuse a
 * recycled view and the holder stored in its tag.
 */
package com.calravia.stu.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calravia.stu.R;
import com.calravia.stu.model.bean.SStageBean;

import java.util.List;

public class SpinnerStageAdapter extends BaseAdapter {
    private Context mContext;//上下文
    private List<SStageBean> list;//年级集合
    /**
     * Starts at -1, which matches no row position, so no row is highlighted until setSelectedPos
     * is called.
     */
    private int selectedPos = -1;//选中的位置

    public SpinnerStageAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only stores the reference. getCount and getView read the list directly, so it must be set
     * before the adapter is drawn.
     */
    public void setData(List<SStageBean> list) {
        this.list = list;
    }

    public void setSelectedPos(int pos) {
        this.selectedPos = pos;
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
        // The id is just the position, so it stays with the row slot rather than with a bean if
        // the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            SpinnerHoder hoder = null;
            // A row is inflated and bound only when no recycled view is offered. Otherwise the
            // holder saved in the tag is reused, which works only for views created by this
            // method.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
                hoder = new SpinnerHoder(convertView);
                convertView.setTag(hoder);//将ViewHolder存储在View中
            } else {
                hoder = (SpinnerHoder) convertView.getTag();//重新获取ViewHolder
            }

            String name = list.get(position).getStage_name();
            // The image is hidden on every row, so stage rows show text only.
            hoder.mImageView.setVisibility(View.GONE);
            hoder.mTextView.setText(name);
            // Both colors are set in each branch because a recycled view keeps the colors of its
            // last row. With selectedPos 2, row 2 gets barcolor text on mainbg, and every other
            // row gets gray text on white.
            if (selectedPos == position) {
                hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.barcolor));
                hoder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.mainbg));
            } else {
                hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
                hoder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        static class SpinnerHoder {
            @BindView(R.id.spinner_item_tx)
            TextView mTextView;//年级名字
            @BindView(R.id.spinner_item_img)
            ImageView mImageView;//显示隐藏
            public SpinnerHoder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
