/*
 * Lists chapter titles and marks the selected one: a Chapter whose selected field equals 1 gets
 * blue text and a blue arrow, and any other value gets dark text and the plain arrow. Rows are
 * inflated and scaled once, then recycled through a ViewHolder.
 */
package com.lc.tgxm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lc.tgxm.R;
import com.lc.tgxm.model.Chapter;
import com.lc.tgxm.util.Log;
import com.fenrilio.helper.scale.ScaleScreenHelperFactory;

import java.util.List;

public class ChapterListAdapter extends ArrayAdapter<Chapter> {
    private LayoutInflater inflater;
    private Context mContext;

    public ChapterListAdapter(Context context, List<Chapter> objects) {
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Logs every position bound, once per row shown during scrolling.
        Log.e("ChapterListAdapter", "position", position);
        Chapter model = getItem(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_chapter, null);
            // Scaling runs only on inflation, since recycled rows were already scaled.
            ScaleScreenHelperFactory.getInstance().loadView((ViewGroup) convertView);
            viewHolder = new ViewHolder();
            viewHolder.tvChapter = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.iv_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvChapter.setText(model.title);
        // Both branches set colour and icon, so a recycled row never keeps another chapter's
        // highlight; e.g. selected 0 and selected 2 both get the plain style.
        if (model.selected == 1) {
            viewHolder.tvChapter.setTextColor(mContext.getResources().getColor(R.color.blue3b));
            viewHolder.ivRight.setImageResource(R.mipmap.next_blue);
        } else {
            viewHolder.tvChapter.setTextColor(mContext.getResources().getColor(R.color.black33));
            viewHolder.ivRight.setImageResource(R.mipmap.next);
        }
        return convertView;
    }

    private class ViewHolder {

        TextView tvChapter;// 章节名

        ImageView ivRight;

    }
}
