/*
 * Supplies the rows of a grade picker, one grade name per row, drawing the row at selectedPos in
 * the highlight colour and all others in gray. getView reuses recycled rows through the
 * SpinnerHoder kept in their tag. setData must run before the adapter is shown, because getCount
 * reads the list directly.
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
import com.calravia.stu.model.bean.SGradeBean;

import java.util.List;

/**
 * 弹出框选择年级适配器
 */
public class SpinnerGradeAdapter extends BaseAdapter {
    private List<SGradeBean> list;
    private Context mContext;
    /**
     * -1 matches no position, so nothing is highlighted until setSelectedPos is called.
     */
    private int selectedPos = -1;

    public SpinnerGradeAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<SGradeBean> lists) {
        this.list = lists;
    }

    /**
     * Only stores the index; rows already drawn keep their colour until the adapter redraws, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerHoder hoder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
            hoder = new SpinnerHoder(convertView);
            convertView.setTag(hoder);
        } else {
            hoder = (SpinnerHoder) convertView.getTag();
        }

        String gradeName = list.get(position).getGrade_name();
        hoder.mTextView.setText(gradeName);
        hoder.mImageView.setVisibility(View.GONE);
        hoder.mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.mainbg));
        // Both colours are set explicitly because a recycled row may have been the highlighted
        // one; with selectedPos 2, only position 2 gets barcolor.
        if (selectedPos == position) {
            hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.barcolor));
        } else {
            hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        return convertView;
    }

    static class SpinnerHoder {
        @BindView(R.id.spinner_item_tx)
        TextView mTextView;
        @BindView(R.id.spinner_item_img)
        ImageView mImageView;

        public SpinnerHoder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
