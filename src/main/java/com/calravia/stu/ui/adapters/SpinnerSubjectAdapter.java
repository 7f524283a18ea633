/*
 * Feeds a list of subject beans to a spinner-style list, showing each subject name. The row at the
 * selected position is marked with a highlight color and a visible image. setData and
 * setSelectedPos only store values, and getView reads them each time a row is drawn. Rows reuse
 * recycled views through the holder kept in the view tag.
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
import com.calravia.stu.model.bean.SSubjectBean;

import java.util.List;

public class SpinnerSubjectAdapter extends BaseAdapter {
    private Context mContext;//上下文
    private List<SSubjectBean> list;//课程集合
    /**
     * -1 matches no position, so no row is marked until setSelectedPos runs.
     */
    private int selectedPos = -1;//选中的位置

    public SpinnerSubjectAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the list reference only. getCount dereferences it, so it must be set before the
     * spinner asks for rows.
     */
    public void setData(List<SSubjectBean> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

            SpinnerHoder hoder = null;
            // Inflation and binding happen only when there is no recycled view. A reused view
            // brings its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_spinner, parent, false);
                hoder = new SpinnerHoder(convertView);
                convertView.setTag(hoder);//将ViewHolder存储在View中
            } else {
                hoder = (SpinnerHoder) convertView.getTag();//重新获取ViewHolder
            }

            String name = list.get(position).getSubject_name();
            hoder.mTextView.setText(name);
            // Text color and image visibility are set in both branches, so a recycled row drops
            // the mark of the row it showed before. INVISIBLE, unlike GONE, keeps the image's
            // space in the layout.
            if(selectedPos==position){
                hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.barcolor));
                hoder.mImageView.setVisibility(View.VISIBLE);
            }else{
                hoder.mTextView.setTextColor(mContext.getResources().getColor(R.color.gray));
                hoder.mImageView.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        static class SpinnerHoder {
            @BindView(R.id.spinner_item_tx)
            TextView mTextView;//课程名字
            @BindView(R.id.spinner_item_img)
            ImageView mImageView;//显示隐藏
            public SpinnerHoder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
